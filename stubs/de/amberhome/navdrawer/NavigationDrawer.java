// Stand-in for the amberhome NavigationDrawer library: a navigation panel that slides in from the
// left over a content panel, raising "<name>_drawerslide", "_draweropened" and "_drawerclosed".
package de.amberhome.navdrawer;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.PanelWrapper;

public class NavigationDrawer {
    private BA ba;
    private String eventName;
    private int width;
    private boolean open;
    private BALayout nav, content;
    private View shadow;
    private PanelWrapper navPanel, contentPanel;

    public void Initialize(BA ba, String eventName, PanelWrapper parent, int width) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        this.width = width;
        ViewGroup p = parent.getObject();
        content = new BALayout(ba.context);
        nav = new BALayout(ba.context);
        shadow = new View(ba.context);
        shadow.setVisibility(View.GONE);
        p.addView(content, new BALayout.LayoutParams(0, 0, -1, -1));
        p.addView(shadow, new BALayout.LayoutParams(width, 0, width / 12 + 1, -1));
        p.addView(nav, new BALayout.LayoutParams(-width, 0, width, -1));
        navPanel = new PanelWrapper();
        navPanel.setObject(nav);
        contentPanel = new PanelWrapper();
        contentPanel.setObject(content);
    }

    public PanelWrapper getNavigationPanel() { return navPanel; }
    public PanelWrapper getContentPanel() { return contentPanel; }

    public void setShadowDrawable(Drawable d) {
        shadow.setBackground(d);
    }

    public boolean IsDrawerOpen() { return open; }

    public void OpenDrawer() {
        move(true);
    }

    public void CloseDrawer() {
        if (open) move(false);
    }

    /**
     * Jumps at once with one slide event (offset 1 or 0), re-raised by OpenDrawer even when
     * already open; the library's DrawerLayout animates with a slide event per offset and raises
     * opened only on a change.
     */
    private void move(boolean toOpen) {
        open = toOpen;
        ((BALayout.LayoutParams) nav.getLayoutParams()).left = toOpen ? 0 : -width;
        nav.requestLayout();
        shadow.setVisibility(toOpen ? View.VISIBLE : View.GONE);
        ba.raiseEvent(this, eventName + "_drawerslide", toOpen ? 1f : 0f, Gravity.LEFT);
        ba.raiseEvent(this, eventName + (toOpen ? "_draweropened" : "_drawerclosed"), Gravity.LEFT);
    }
}
