// Stand-in for the B4A Phone library: only SetScreenOrientation.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import anywheresoftware.b4a.BA;

public class Phone {
    // B4A orientation: 0 landscape, 1 portrait, anything else unspecified. A process BA applies it to
    // its current activity.
    public void SetScreenOrientation(BA ba, int orientation) {
        Activity a = ba.activity;
        if (a == null && ba.sharedProcessBA.activityBA != null && ba.sharedProcessBA.activityBA.get() != null)
            a = ba.sharedProcessBA.activityBA.get().activity;
        if (a == null) return;
        a.setRequestedOrientation(orientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : orientation == 1 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
