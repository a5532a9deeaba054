/*
 * Checks the B4A ProgressButton wrapper against the view it wraps. Before each test, button()
 * builds a fresh BA whose subs are this class's underscore methods and marks the activity as not
 * paused, so events are raised. The sub _pb_checkedchanged records each raised checked change into
 * events, which button() clears first. The first test compares wrapper getters and setters with
 * the view. The second reads events to see which checked changes reached the sub under each
 * listener setting.
 */
package elneto.imtyom.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import uk.co.jalmevik.b4a.progressbutton.ProgressButton;

public class ProgressButtonTest extends AppTest {
    /**
     * Static because the sub that fills it is static; it collects sender view and checked flag in
     * pairs, in the order events arrive.
     */
    static final List<Object> events = new ArrayList<>();
    BA ba;
    ProgressButton pb;

    /**
     * Must be static: this BA has a null eventsTarget, so raiseEvent2 invokes the sub without an
     * instance. loadHtSubs keys it as "pb_checkedchanged", and raiseEvent2 lowercases the
     * requested event name, so the prefix "Pb" reaches it.
     */
    public static String _pb_checkedchanged(ProgressButton sender, boolean checked) {
        events.add(sender.getObject());
        events.add(checked);
        return "";
    }

    @Before
    public void button() {
        events.clear();
        // With no layout and no process BA, this BA is its own process BA with a new
        // SharedProcessBA; htSubs stays null until loadHtSubs fills it.
        ba = new BA(RuntimeEnvironment.getApplication(), null, null, "elneto.imtyom.net", "test");
        ba.loadHtSubs(ProgressButtonTest.class);
        // A new SharedProcessBA starts paused, and raiseEvent2 returns null without calling the
        // sub while paused, so no event would be recorded without this.
        ba.setActivityPaused(false);
        pb = new ProgressButton();
        pb.Initialize(ba);
    }

    @Test // defaults come from the resources R names; values and drawables land on the view; Toggle flips
    public void initializeTakesResourceDefaultsAndSettersReachTheView() {
        com.f2prateek.progressbutton.ProgressButton v = pb.getObject();
        float dp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        assertEquals(0xFF9E9E9E, pb.getCircleColor());
        assertEquals(0xFF1976D2, pb.getProgressColor());
        // The default inner size is 48 dp in pixels, rounded; at density 1.5 that is 72.
        assertEquals(Math.round(48 * dp), pb.getInnerSize());
        assertTrue(v.getPinnedDrawable() != null && v.getUnpinnedDrawable() != null && v.getShadowDrawable() != null);
        pb.setMax(40);
        pb.setProgress(30);
        pb.setCircleColor(Color.RED);
        pb.setProgressColor(Color.BLUE);
        // The setter takes pixels as given: 12 is read back as 12 from the view, with no density
        // scaling.
        pb.setInnerSize(12);
        // All five values are compared as one string, so a failure shows every value at once.
        assertEquals("40 30 " + Color.RED + " " + Color.BLUE + " 12", v.getMax() + " " + v.getProgress() + " "
                + v.getCircleColor() + " " + v.getProgressColor() + " " + v.getInnerSize());
        // Distinct colours give three distinct objects, so assertSame shows which slot each setter
        // filled.
        Drawable a = new ColorDrawable(1), b = new ColorDrawable(2), c = new ColorDrawable(3);
        pb.setCheckedDrawable(a);
        pb.setUncheckedDrawable(b);
        pb.setShadowDrawable(c);
        assertSame(a, v.getPinnedDrawable());
        assertSame(b, v.getUnpinnedDrawable());
        assertSame(c, v.getShadowDrawable());
        pb.Toggle();
        assertTrue(pb.getChecked() && v.isChecked());
        pb.setChecked(false);
        assertFalse(v.isChecked());
    }

    @Test // existing sub: raised with the view and state; missing sub: old listener kept; null: detached
    public void checkedChangedListenerCases() {
        // Cleared first, so the next assertion shows that attaching a listener makes the view
        // clickable again.
        pb.getObject().setClickable(false);
        pb.SetOnCheckedChangedListener(ba, "Pb");
        assertTrue(pb.getObject().isClickable());
        pb.getObject().performClick();
        assertEquals(List.of(pb.getObject(), true), events);
        pb.SetOnCheckedChangedListener(ba, "NoSuchSub");
        // The toggle goes from checked to unchecked, so the kept listener appends the view and
        // false.
        pb.Toggle();
        assertEquals(List.of(pb.getObject(), true, pb.getObject(), false), events);
        pb.SetOnCheckedChangedListener(ba, null);
        assertFalse(pb.getObject().isClickable());
        // With the listener detached this toggle raises nothing, so the four entries stay.
        pb.Toggle();
        assertEquals(4, events.size());
    }
}
