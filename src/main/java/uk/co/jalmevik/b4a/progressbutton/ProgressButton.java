/*
 * Exposes a third-party progress button view to B4A code, with each property getter and setter
 * passing straight through to the wrapped native view. That view is created or adopted during
 * initialization. Checked-state changes reach B4A code only after SetOnCheckedChangedListener
 * links them to an event sub by name.
 */
package uk.co.jalmevik.b4a.progressbutton;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

@BA.ShortName("ProgressButton")
@BA.Version(1.0f)
@BA.Author("Alex Sample")
public class ProgressButton extends ViewWrapper<com.f2prateek.progressbutton.ProgressButton> {
    /**
     * Leaves no view attached, so Initialize must run before any property member, since those all
     * call getObject.
     */
    public ProgressButton() {}

    public ProgressButton(com.f2prateek.progressbutton.ProgressButton progressButton) {
        setObject(progressButton);
    }

    public void Initialize(BA ba) {
        super.Initialize(ba, "");
    }

    @Override
    @BA.Hide
    public void innerInitialize(final BA ba, String eventName, boolean keepOldObject) {
        // A new native view is made only when the caller does not keep an existing one; true is
        // then passed upward because the view is already set here.
        if(keepOldObject == false) {
            setObject(new com.f2prateek.progressbutton.ProgressButton(ba.context));
        }
        super.innerInitialize(ba, eventName, true);
    }
    
    public boolean getChecked() {
        return getObject().isChecked();
    }
    
    public int getCircleColor() {
        return getObject().getCircleColor();
    }
    
    public int getInnerSize() {
        return getObject().getInnerSize();
    }
    
    public int getMax() {
        return getObject().getMax();
    }
    
    public int getProgress() {
        return getObject().getProgress();
    }
    
    public int getProgressColor() {
        return getObject().getProgressColor();
    }
    
    public void SetOnCheckedChangedListener(BA ba, String EventName) {
        // A null name makes the control unclickable and detaches any listener.
        if (EventName == null) {
            getObject().setClickable(false);
            getObject().setOnCheckedChangeListener(null);
        } else {
            // The sub name is built from the prefix, e.g. "Btn" becomes "btn_checkedchanged"; if
            // no such sub exists, the listener and clickable state stay unchanged.
            final String eventName = (EventName + "_CheckedChanged").toLowerCase(BA.cul);
            if (ba.subExists(eventName)) {
                getObject().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                        // Each change raises the event with a fresh wrapper around the sender view
                        // and the new checked state.
                        ba.raiseEvent(this, eventName, new ProgressButton((com.f2prateek.progressbutton.ProgressButton)buttonView), checked);
                    }
                });
                getObject().setClickable(true);
            }
        }
    }

    public void setChecked(boolean Checked) {
        getObject().setChecked(Checked);
    }

    /**
     * The checked and unchecked drawables map to the native view's pinned and unpinned drawables.
     */
    public void setCheckedDrawable(Drawable Drawable1) {
        getObject().setPinnedDrawable(Drawable1);
    }

    public void setCircleColor(int Color) {
        getObject().setCircleColor(Color);
    }                
    
    public void setInnerSize(int Size) {
        getObject().setInnerSize(Size);
    }
    
    public void setMax(int Max) {
        getObject().setMax(Max);
    }
    
    public void setProgress(int Progress) {
        getObject().setProgress(Progress);
    }
    
    public void setProgressColor(int Color) {
        getObject().setProgressColor(Color);
    }
    
    public void setShadowDrawable(Drawable Drawable1) {
        getObject().setShadowDrawable(Drawable1);
    }
    
    public void setUncheckedDrawable(Drawable Drawable1) {
        getObject().setUnpinnedDrawable(Drawable1);
    }
    
    public void Toggle() {
        getObject().toggle();
    }
}
