// Plain stand-in for the B4A AdMob library's AdViewWrapper (no ads SDK, not rebuilt): a grey "Ad"
// label that raises "<name>_receivead" on LoadAd and again every 60 s while attached.
package anywheresoftware.b4a.admobwrapper;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class AdViewWrapper {
    public static final String SIZE_SMART_BANNER = "SMART_BANNER";
    static final long REFRESH_MS = 60000;

    private TextView view;
    private BA ba;
    private String eventName;
    private final Runnable receive = new Runnable() {
        @Override public void run() {
            ba.raiseEvent(view, eventName + "_receivead");
            BA.handler.removeCallbacks(refresh);
            if (view.isAttachedToWindow()) BA.handler.postDelayed(refresh, REFRESH_MS);
        }
    };
    private final Runnable refresh = new Runnable() {
        @Override public void run() {
            if (view.isAttachedToWindow()) receive.run();
        }
    };

    public void Initialize2(BA ba, String eventName, String adUnitId, String adSize) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        view = new TextView(ba.context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View x) { }
            @Override public void onViewDetachedFromWindow(View x) {
                BA.handler.removeCallbacks(refresh);
                BA.handler.removeCallbacks(receive);
            }
        });
    }

    public TextView getObject() {
        return view;
    }

    /**
     * The receivead event is raised on the next main-looper turn with no ad request, and adUnitId
     * and adSize are ignored. The B4A AdMob library raises ReceiveAd only when an ad loads, and
     * FailedToReceiveAd otherwise.
     */
    public void LoadAd() {
        BA.handler.post(receive);
    }

    public void RemoveView() {
        BA.handler.removeCallbacks(refresh);
        BA.handler.removeCallbacks(receive);
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
