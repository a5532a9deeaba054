/*
 * Drives the actiondrawer header on main's screen through real touch events and the main looper.
 * The tests check where the title and action slots are laid out, which actions spill into the
 * overflow spinner, how a hold shows an action's name, and how a title tap opens the drawer. Some
 * tests inspect main's own header; others use fresh to build a second header on main's activity
 * with a chosen title and actions. Positions are compared in pixels through dip, so the checks
 * hold at whatever density the qualifiers give.
 */
package elneto.imtyom.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The header (actiondrawer) on main's screen: actions, overflow list, long press, title and drawer. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeaderTest extends AppTest {

    /**
     * On top of startMain's 100 ms, three more seconds of posted and delayed work run before the
     * header is inspected.
     */
    static main started() {
        main m = startMain();
        idle(3000);
        return m;
    }

    /**
     * Down time, event time and meta state are all 0. The event goes straight to the panel's view,
     * not through its parents.
     */
    static void touch(PanelWrapper p, int action, float x, float y) {
        ((View) p.getObject()).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Down and up at (10, 10), then 100 ms for posted handlers. The up arrives before the hold
     * time, so a tap never shows the action's name; in the hold test, a down kept for 1100 ms does
     * show it.
     */
    static void tap(PanelWrapper p) {
        touch(p, MotionEvent.ACTION_DOWN, 10, 10);
        touch(p, MotionEvent.ACTION_UP, 10, 10);
        idle(100);
    }

    /**
     * Reads every spinner entry in order as a String, trailing spaces included.
     */
    static java.util.List<String> overflow(actiondrawer h) {
        Spinner s = h.overflowSpinner.getObject();
        java.util.List<String> out = new ArrayList<>();
        for (int i = 0; i < s.getCount(); i++) out.add((String) s.getItemAtPosition(i));
        return out;
    }

    static int dip(int d) { return Common.DipToCurrent(d); }

    /**
     * Overflow entries carry trailing spaces, so expected entries are built as the text plus a
     * count of spaces.
     */
    static String pad(String s, int spaces) { return s + " ".repeat(spaces); }

    // A header made by the test on main's activity, its actions added right after _initialize as main does.
    static actiondrawer fresh(main m, String title, String... actions) throws Exception {
        // The overflow list passed to _initialize holds the single entry "More".
        anywheresoftware.b4a.objects.collections.List items = new anywheresoftware.b4a.objects.collections.List();
        items.Initialize();
        items.Add("More");
        actiondrawer h = new actiondrawer();
        h._initialize(m.activityBA, title, "ic_icon.png", true, 0xff263238, "Dark", true, false, false, items, "None", m._activity, main.getObject());
        // Each action's sub name is built from its label, so A1 is bound to A1_Click.
        for (String a : actions) h.addAction(a, a + "_Click", "ic_icon.png");
        idle(100);
        return h;
    }

    @Test
    public void mainsHeaderShowsTitleActionsOverflowAndDrawer() throws Exception {
        main m = started();
        actiondrawer h = m._header;
        // The header sits at the top of the screen and is 48 dp high.
        assertEquals(0, h.getHeaderValue("top", "header"));
        assertEquals(dip(48), h.getHeaderValue("height", "header"));
        assertEquals("Land Meas…", h.titleLabel.getText());
        int w = h.getHeaderValue("width", "header");
        // Slots are 48 dp wide and fill leftwards: slot i starts at width − (96 + 48·i) dp, which
        // leaves 48 dp at the right edge beyond slot 1.
        assertEquals(w - dip(96), h.action1Panel.getLeft());
        assertEquals(w - dip(144), h.action2Panel.getLeft());
        // main shows two actions, so the third slot is never added to a parent.
        assertNull(((View) h.action3Panel.getObject()).getParent());
        // The third action, Video, sits in the overflow list ahead of the list's own entry, while
        // the navigation panel lists all three actions.
        assertEquals(java.util.List.of("Video  ", pad("Unregister push", 14)), overflow(h));
        assertEquals(java.util.List.of("Mark", "Map", "Video"), texts((View) h.navigationPanel.getObject()));
        tap(h.action1Panel);
        // Slot 1 is Mark, which shows a toast when no GPS fix has come yet.
        assertEquals("No GPS fix yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void actionsTakeTheSlotsFromTheRightAndTheSixthGoesToTheOverflowList() throws Exception {
        main m = started();
        actiondrawer h = fresh(m, "T", "A1", "A2", "A3", "A4", "A5", "A6");
        PanelWrapper[] slots = {h.action1Panel, h.action2Panel, h.action3Panel, h.action4Panel, h.action5Panel};
        int w = h.getHeaderValue("width", "header");
        for (int i = 0; i < 5; i++) {
            assertSame(h.headerPanel.getObject(), ((View) slots[i].getObject()).getParent());
            assertEquals(w - dip(96 + 48 * i), slots[i].getLeft());
        }
        assertEquals("T", h.titleLabel.getText());
        assertEquals(java.util.List.of("A6  ", pad("More", 24)), overflow(h));
        // Taps on slots 2 to 5, each followed by 1100 ms, must add no toast. The release comes
        // before the hold time, and none of their subs shows one.
        int shown = ShadowToast.shownToastCount();
        for (int i = 1; i < 5; i++) {
            tap(slots[i]);
            idle(1100);
        }
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void titleIsShortenedToFitBesideTheShownActionsAndAnActionWithoutRoomGoesToTheOverflowList() throws Exception {
        main m = started();
        String title = "Measure the land of the whole valley";
        actiondrawer h = fresh(m, title, "A1", "A2");
        String s = h.titleLabel.getText();
        // The shown title must be a prefix of the full title ending in "…".
        assertTrue(s, s.endsWith("…") && title.startsWith(s.substring(0, s.length() - 1)));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The title is measured as 18 sp antialiased text, the size these width checks rely on.
        p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, m.getResources().getDisplayMetrics()));
        float tw = p.measureText(s);
        // The title's box starts at 58 dp and keeps 10 dp clear of action 1. The shown prefix
        // fits, while one more character plus "…" would not, so it is the longest prefix that
        // fits.
        assertTrue(dip(58) + tw + dip(10) <= h.action1Panel.getLeft());
        assertTrue(dip(58) + p.measureText(title.substring(0, s.length() + 1).trim() + "…") + dip(10) > h.action1Panel.getLeft());
        // titlePanelWidth is the text width plus 58 + 10 = 68 dp, truncated to int.
        assertEquals((int) (tw + dip(68)), h.titlePanelWidth);
        // With the long title there is no room for a second slot, so A2 heads the overflow list.
        assertNull(((View) h.action2Panel.getObject()).getParent());
        assertEquals("A2  ", overflow(h).get(0));
    }

    @Test
    public void overflowActionEntryCallsItsSubAndOtherEntriesCallOverflowClick() throws Exception {
        main m = started();
        actiondrawer h = m._header;
        // Drains the services started during launch, so the next read returns only the one started
        // by the overflow choice.
        while (shadowOf(m.getApplication()).getNextStartedService() != null) { }
        // The overflow panel is tapped first to open the spinner. setSelection fires the item
        // listener through a posted message, hence the idle after each selection.
        tap(h.overflowPanel);
        Spinner s = h.overflowSpinner.getObject();
        s.setSelection(1);
        idle(100);
        // Entry 1 is not an action, so it goes to the overflow click sub, which starts pushservice
        // and no activity. Entry 0 is the Video action, whose sub starts play.
        assertEquals(pushservice.class.getName(), shadowOf(m.getApplication()).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(m).getNextStartedActivity());
        s.setSelection(0);
        idle(100);
        assertEquals(play.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyAHoldShowsTheActionsNameAndLeavingTheBoxAbandonsIt() throws Exception {
        main m = started();
        actiondrawer h = m._header;
        // In two quick taps, Map starts mapv and Mark toasts about the missing fix. The 1100 ms
        // that follow show no name toast.
        tap(h.action1Panel);
        tap(h.action2Panel);
        idle(1100);
        assertEquals(mapv.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertEquals("No GPS fix yet", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        touch(h.action2Panel, MotionEvent.ACTION_DOWN, 10, 10);
        // Moving 60 dp down leaves the 48 dp box, so the press is abandoned and holding for the
        // full time shows nothing.
        touch(h.action2Panel, MotionEvent.ACTION_MOVE, 10, dip(60));
        idle(1100);
        assertEquals(shown, ShadowToast.shownToastCount());
        // A down held for 1100 ms with no up shows the action's name.
        touch(h.action2Panel, MotionEvent.ACTION_DOWN, 10, 10);
        idle(1100);
        assertEquals("Map", ShadowToast.getTextOfLatestToast());
        touch(h.action1Panel, MotionEvent.ACTION_DOWN, 10, 10);
        idle(1100);
        assertEquals("Mark", ShadowToast.getTextOfLatestToast());
        // Only the two holds added toasts.
        assertEquals(shown + 2, ShadowToast.shownToastCount());
    }

    @Test
    public void titleTapOpensAndClosesTheDrawerSwappingTitlesAndAnimatesTheSideMenuOnce() throws Exception {
        main m = started();
        actiondrawer h = m._header;
        String closed = h.titleLabel.getText();
        tap(h.titlePanel);
        // Opening the drawer swaps the title to "Menu", moves the menu icon to −14 dp and shows
        // the navigation panel. Closing it puts the earlier title back.
        assertTrue(h.drawer.IsDrawerOpen());
        assertEquals("Menu", h.titleLabel.getText());
        assertEquals(-dip(14), h.menuIcon.getLeft());
        assertTrue(h.navigationPanel.getVisible());
        tap(h.titlePanel);
        assertFalse(h.drawer.IsDrawerOpen());
        assertEquals(closed, h.titleLabel.getText());
        // Once hidden by hand, the panel stays hidden on the next opening, because it is shown
        // only on the first; the title still swaps.
        h.navigationPanel.setVisible(false);
        tap(h.titlePanel);
        assertEquals("Menu", h.titleLabel.getText());
        assertFalse(h.navigationPanel.getVisible());
    }
}
