// Stand-in for the rootsoft CustomToast library: a Toast shown with a gravity and offsets.
package com.rootsoft.customtoast;

import android.content.Context;
import android.widget.Toast;

import anywheresoftware.b4a.BA;

public class CustomToast {
    private Context context;

    public void Initialize(BA ba) {
        context = ba.context;
    }

    public void Show(String text, int duration, int gravity, int x, int y) {
        Toast t = Toast.makeText(context, text, duration);
        t.setGravity(gravity, x, y);
        t.show();
    }
}
