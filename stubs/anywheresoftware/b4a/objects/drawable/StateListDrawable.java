// Stand-in for the B4A runtime's StateListDrawable wrapper over android.graphics.drawable.StateListDrawable.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.Drawable;
import android.util.StateSet;

import anywheresoftware.b4a.AbsObjectWrapper;

public class StateListDrawable extends AbsObjectWrapper<android.graphics.drawable.StateListDrawable> {
    public void Initialize() { setObject(new android.graphics.drawable.StateListDrawable()); }

    // state: an android.R.attr state, negative for "not in that state".
    public void AddState(int state, Drawable drawable) { getObject().addState(new int[] { state }, drawable); }

    public void AddCatchAllState(Drawable drawable) { getObject().addState(StateSet.WILD_CARD, drawable); }
}
