// Stand-in for the B4A runtime's LabelWrapper: an android.widget.TextView (text size in sp).
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class LabelWrapper extends ViewWrapper<TextView> {
    @Override
    public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        if (!keepOldObject) setObject(new TextView(ba.context));
        super.innerInitialize(ba, eventName, true);
    }

    public String getText() { return getObject().getText().toString(); }

    public void setText(String text) { getObject().setText(text); }

    public void setTextColor(int color) { getObject().setTextColor(color); }

    public float getTextSize() {
        return TypedValue.deriveDimension(TypedValue.COMPLEX_UNIT_SP, getObject().getTextSize(),
                getObject().getResources().getDisplayMetrics());
    }

    public void setTextSize(float size) { getObject().setTextSize(size); }

    public Typeface getTypeface() { return getObject().getTypeface(); }

    public void setTypeface(Typeface typeface) { getObject().setTypeface(typeface); }
}
