// Stand-in for the B4A runtime's Msgbox: tracks the open modal dialog (Common.Msgbox2) so that an
// activity pause can dismiss it.
package anywheresoftware.b4a;

import android.app.Dialog;

public class Msgbox {
    public static boolean isDismissing;
    public static Dialog visibleDialog;

    public static void dismiss(boolean onlyIfTheDialogIsModal) {
        if (visibleDialog != null) {
            isDismissing = true;
            visibleDialog.dismiss();
            visibleDialog = null;
        }
    }
}
