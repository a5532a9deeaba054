/*
 * Gives the app's Robolectric tests a common base. Before each test, it writes the static fields
 * that main, mapv, play, pushservice and httputils2service keep, through reflection, so each
 * activity starts as on a first launch. The other helpers advance the paused main looper, start
 * main through its full lifecycle and collect the visible texts under a view, which the subclasses
 * compare with the expected screen.
 */
package elneto.imtyom.net;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: each test starts a fresh "process" (the modules' static state reset). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static fields outlive a test within one class loader. Without this reset, a later test would
     * find the first-launch flags cleared and an earlier activity still held in mostCurrent and
     * previousOne.
     */
    @Before
    public void freshProcess() throws Exception {
        for (Class<?> c : new Class<?>[] {main.class, mapv.class, play.class}) {
            set(c, "isFirst", true);
            set(c, "afterFirstLayout", false);
            set(c, "mostCurrent", null);
            set(c, "previousOne", null);
        }
        // processBA is cleared on all five classes. pushservice's mostCurrent is cleared
        // separately, since pushservice is not in the first loop.
        for (Class<?> c : new Class<?>[] {main.class, mapv.class, play.class, pushservice.class, httputils2service.class})
            set(c, "processBA", null);
        set(main.class, "processGlobalsRun", false);
        set(pushservice.class, "mostCurrent", null);
    }

    /**
     * Writes a static field by name, even a private one: setAccessible lifts the access check and
     * the null receiver selects the static field. A missing field throws NoSuchFieldException and
     * fails the setup.
     */
    static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Lets posted work and timers run for the given time. */
    static void idle(long ms) {
        // Advances the main looper's clock by ms, running each posted runnable and delayed message
        // that falls due in that span. Work on other threads is not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the launcher activity as Android would and lets its first layout and events run. */
    static main startMain() {
        // setup drives create, start, postCreate, resume and visible, so main's window is attached
        // before the 100 ms of posted work run.
        main m = Robolectric.buildActivity(main.class).setup().get();
        idle(100);
        return m;
    }

    /**
     * Collects depth-first, a parent before its children in child order. A TextView counts only
     * when it is itself VISIBLE and its text is not empty; its ancestors' visibility is not
     * checked.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }
}
