/*
 * Starts main, which shows the start wizard, then drives it through Next and Skip clicks, swipes
 * on its pager and clicks on indicator dots. Each test checks the pager's page, the Next button's
 * text and whether main's wizard panel is still attached. The Next button reads "Finish" on page
 * 2, the last of three. Each action is followed by idle, so posted UI work settles before the
 * asserts. The last test builds a wizard of its own in a full-screen panel.
 */
package elneto.imtyom.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import org.junit.Test;

/** The start wizard (clsstartwizard with clspageindicator) that main shows on the first start. */
public class WizardTest extends AppTest {

    static main started() {
        main m = startMain();
        idle(3000);
        return m;
    }

    static void click(ButtonWrapper b) {
        ((View) b.getObject()).performClick();
        idle(100);
    }

    static String text(ButtonWrapper b) { return ((Button) b.getObject()).getText().toString(); }

    /**
     * A down at fromX and an up at toX 10 ms later, both at y 100. Moving 250 to 50 (right to
     * left) goes forward one page, and 50 to 250 goes back, as
     * nextTextFollowsSwipesAndTheIndicator shows.
     */
    static void swipe(clsstartwizard w, float fromX, float toX) {
        View pager = w._pager.getObject();
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 100, 0));
        idle(100);
    }

    @Test
    public void mainsWizardGoesToTheEndAndFinishClosesItAndTellsMain() throws Exception {
        main m = started();
        clsstartwizard w = m._wizard;
        View panel = m._wizardpanel.getObject();
        // First page: its instruction text with the Skip and Next buttons.
        assertTrue(texts(root(m)).containsAll(java.util.List.of("Walk to each corner of your land and tap Mark.", "Skip", "Next")));
        // Page 0 to 1: the text stays "Next"; the following click reaches page 2 and "Finish".
        click(w._nextbutton);
        assertEquals("Next", text(w._nextbutton));
        click(w._nextbutton);
        assertEquals("Finish", text(w._nextbutton));
        assertTrue(texts(root(m)).contains("Video shows how it works."));
        // Clicking Finish closes the wizard: main's panel is detached from its parent and the
        // button text is gone.
        click(w._nextbutton);
        assertNull(panel.getParent());
        assertFalse(texts(root(m)).contains("Finish"));
    }

    @Test
    public void skipClosesFromTheFirstPage() throws Exception {
        main m = started();
        View panel = m._wizardpanel.getObject();
        assertEquals(0, m._wizard._pager.getCurrentPage());
        click(m._wizard._skipbutton);
        assertNull(panel.getParent());
    }

    @Test
    public void nextTextFollowsSwipesAndTheIndicator() throws Exception {
        main m = started();
        clsstartwizard w = m._wizard;
        swipe(w, 250, 50);
        assertEquals(1, w._pager.getCurrentPage());
        assertEquals("Next", text(w._nextbutton));
        swipe(w, 250, 50);
        assertEquals(2, w._pager.getCurrentPage());
        assertEquals("Finish", text(w._nextbutton));
        // On page 2 the third dot's background is white, marking the current page.
        assertEquals(Common.Colors.White, ((ColorDrawable) ((View) w._pageindicator._dots[2].getObject()).getBackground()).getColor());
        swipe(w, 50, 250);
        assertEquals("Next", text(w._nextbutton));
        // After swiping back to page 1, Next moves to page 2 again.
        click(w._nextbutton);
        assertEquals(2, w._pager.getCurrentPage());
        assertEquals("Finish", text(w._nextbutton));
    }

    @Test
    public void aClickOnADotMovesThePagerThere() throws Exception {
        main m = started();
        clsstartwizard w = m._wizard;
        ((View) w._pageindicator._dots[2].getObject()).performClick();
        idle(100);
        assertEquals(2, w._pager.getCurrentPage());
        assertEquals("Finish", text(w._nextbutton));
        assertEquals(Common.Colors.White, ((ColorDrawable) ((View) w._pageindicator._dots[2].getObject()).getBackground()).getColor());
    }

    @Test
    public void pagesChangeWithoutAnIndicator() throws Exception {
        main m = started();
        // Three pages with false; as the test name says, it has no page indicator.
        clsstartwizard w = new clsstartwizard();
        w._initialize(m.activityBA, 3, false, "Scale");
        PanelWrapper p = new PanelWrapper();
        p.Initialize(m.activityBA, "");
        // The panel covers the whole activity: 100% of its width and of its height.
        m._activity.AddView((View) p.getObject(), 0, 0, Common.PerXToCurrent(100, m.activityBA), Common.PerYToCurrent(100, m.activityBA));
        w._layoutfullscreen(p);
        idle(100);
        // One swipe reaches page 1 and the click reaches page 2, so the text is "Finish" with no
        // indicator involved.
        swipe(w, 250, 50);
        click(w._nextbutton);
        assertEquals(2, w._pager.getCurrentPage());
        assertEquals("Finish", text(w._nextbutton));
    }
}
