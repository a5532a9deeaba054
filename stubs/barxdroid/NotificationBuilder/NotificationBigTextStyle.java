// Stand-in for the barxdroid NotificationBuilder library's big-text style (only constructed by the app).
package barxdroid.NotificationBuilder;

public class NotificationBigTextStyle {
}
