// Stand-in for the B4A runtime's DialogResponse constants (android.content.DialogInterface button ids).
package anywheresoftware.b4a.keywords.constants;

public class DialogResponse {
    public static final int POSITIVE = -1;
    public static final int CANCEL = -3;
}
