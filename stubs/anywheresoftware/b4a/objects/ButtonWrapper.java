// Stand-in for the B4A runtime's ButtonWrapper: an android.widget.Button; raises <name>_click.
package anywheresoftware.b4a.objects;

import android.widget.Button;

import anywheresoftware.b4a.BA;

public class ButtonWrapper extends ViewWrapper<Button> {
    @Override
    public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        if (!keepOldObject) setObject(new Button(ba.context));
        super.innerInitialize(ba, eventName, true);
    }

    /**
     * Setters only; B4A's Button also reads Text and TextColor back.
     */
    public void setText(String text) { getObject().setText(text); }

    public void setTextColor(int color) { getObject().setTextColor(color); }
}
