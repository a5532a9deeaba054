// Stand-in for the B4A runtime's ActivityWrapper: wraps the activity's root BALayout (ba.vg);
// raises activity_click and activity_touch(action, x, y).
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class ActivityWrapper extends PanelWrapper {
    public ActivityWrapper(BA ba, String name) {
        setObject(ba.vg);
        innerInitialize(ba, name.toLowerCase(BA.cul), true);
    }

    public void reinitializeForShell(BA ba, String name) {
    }

    public void Finish() { ba.activity.finish(); }

    @Override
    public int getWidth() { return getObject().getWidth(); }

    @Override
    public int getHeight() { return getObject().getHeight(); }

    public void RemoveAllViews() { getObject().removeAllViews(); }
}
