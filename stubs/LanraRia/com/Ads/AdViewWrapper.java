// Plain stand-in for the LanraRia ads library's AdViewWrapper (not rebuilt): only constructed by the app.
package LanraRia.com.Ads;

public class AdViewWrapper {
}
