// Stand-in for the amberhome ViewPager library's VPager: shows one page of its adapter at a time;
// GotoPage or a horizontal swipe changes the page and raises "<name>_pagechanged"(position).
package de.amberhome.viewpager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;

public class VPager {
    private BA ba;
    private String eventName;
    private PageContainerAdapter adapter;
    private PagerView view;
    private int current;

    public void Initialize(BA ba, PageContainerAdapter adapter, String eventName) {
        this.ba = ba;
        this.adapter = adapter;
        this.eventName = eventName.toLowerCase(BA.cul);
        view = new PagerView(ba.context);
        show(0);
    }

    public View getObject() { return view; }
    public int getCurrentPage() { return current; }

    // Like a ViewPager, the event is raised only when the page actually changes.
    public void GotoPage(int index, boolean smooth) {
        if (index < 0 || index >= adapter.getCount() || index == current) return;
        // The smooth argument is ignored, so the page swaps at once where a ViewPager would
        // animate.
        show(index);
        ba.raiseEvent(this, eventName + "_pagechanged", index);
    }

    private void show(int index) {
        current = index;
        // Only the current page stays attached, unlike a ViewPager, which by default keeps one
        // neighbour on each side.
        view.removeAllViews();
        View page = adapter.GetPage(index);
        if (page.getParent() instanceof ViewGroup) ((ViewGroup) page.getParent()).removeView(page);
        view.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private class PagerView extends FrameLayout {
        private float downX;

        PagerView(Context context) { super(context); }

        // Every touch is seen here, even when a page's child handles it; a lift far enough from the
        // press moves one page (left swipe = next page).
        @Override
        public boolean dispatchTouchEvent(MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downX = e.getX();
            boolean handled = super.dispatchTouchEvent(e);
            if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                float dx = e.getX() - downX;
                int threshold = Math.max(ViewConfiguration.get(getContext()).getScaledPagingTouchSlop(), getWidth() / 5);
                if (Math.abs(dx) > threshold) GotoPage(getCurrentPage() + (dx < 0 ? 1 : -1), true);
            }
            return handled;
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) { return true; }
    }
}
