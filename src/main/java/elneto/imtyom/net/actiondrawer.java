/*
 * Builds and runs a custom title bar for an Android activity, with an optional side navigation
 * drawer below it. The title bar holds a menu or up icon, an app icon, a title that is cut down to
 * fit, up to five icon action slots on the right, and an overflow spinner. _initialize builds the
 * header once. It also posts Title_Resize, OverflowInit and ShadowSendToBack to run later, and
 * callSub dispatches those three calls back into this instance. addAction must run before the
 * posted OverflowInit, because it counts the header's views to pick a slot. Touches on the header
 * panels highlight them and call subs in the main module. Drawer open, close and slide events move
 * the menu icon between -8 and -14 dip and swap the title.
 */
package elneto.imtyom.net;

import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import com.rootsoft.customtoast.CustomToast;

import de.amberhome.navdrawer.NavigationDrawer;

/**
 * Instances are created per activity header through _initialize, and the framework calls the
 * _-prefixed subs by name through the shared htSubs table.
 */
public class actiondrawer
        extends B4AClass.ImplB4AClass
        implements BA.SubDelegator {
    /**
     * Shared by every instance: sub-name-to-method table, filled from the first instance's class
     * on its first innerInitialize and passed to each later BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    public Common __c = null;
    public NavigationDrawer drawer = null;
    public PanelWrapper navigationPanel = null;
    public PanelWrapper drawerPanel = null;
    public PanelWrapper contentPanel = null;
    /**
     * Title shown while the drawer is open; _drawer_draweropened puts it into titleLabel. It
     * starts empty, and nothing in this class gives it another value.
     */
    public String drawerOpenedTitle = "";
    public String drawerClosedTitle = "";
    /**
     * Holds "Swipe", "cClick" or "oClick". _home_ontouch sets a click value just before it closes
     * or opens the drawer, so _drawer_drawerslide can tell a tap from a finger swipe.
     */
    public String swipeState = "";
    /**
     * Set to "Opened" by the drawer-closed event and to "Closed" by the drawer-opened event, and
     * starts as "Closed". _drawer_drawerslide reads only these values.
     */
    public String drawerState = "";
    /**
     * Fires as "tLongPress" once every 1000 ms when enabled. An action touch enables it, and the
     * up event, a move out of bounds or the first tick disables it.
     */
    public Timer longPressTimer = null;
    public CustomToast toast = null;
    /**
     * Display name of the action slot touched last. _tlongpress_tick matches it against
     * action1Name to action5Name to find the slot to re-add and the text for the toast.
     */
    public String pressedAction = "";
    public LabelWrapper titleLabel = null;
    public PanelWrapper headerPanel = null;
    public ImageViewWrapper divider = null;
    public ImageViewWrapper shadowView = null;
    public ImageViewWrapper appIcon = null;
    public ImageViewWrapper menuIcon = null;
    public ImageViewWrapper overflowIcon = null;
    public ImageViewWrapper action1Icon = null;
    public ImageViewWrapper action2Icon = null;
    public ImageViewWrapper action3Icon = null;
    public ImageViewWrapper action4Icon = null;
    public ImageViewWrapper action5Icon = null;
    public PanelWrapper titlePanel = null;
    public PanelWrapper action1Panel = null;
    public PanelWrapper action2Panel = null;
    public PanelWrapper action3Panel = null;
    public PanelWrapper action4Panel = null;
    public PanelWrapper action5Panel = null;
    public PanelWrapper overflowPanel = null;
    public Reflection reflector = null;
    /**
     * Full, uncut title given to _initialize. addAction compares it with the label text to find
     * whether _title_resize has cut the title yet.
     */
    public String titleText = "";
    /**
     * Width of titlePanel as last computed by _title_resize. _home_ontouch uses it as the right
     * bound of the home touch area and as the width when it re-adds the panel.
     */
    public int titlePanelWidth = 0;
    public boolean isLandscape = false;
    /**
     * action1Sub to action5Sub name subs in the main module that a tap on that slot calls. The
     * matching Name fields hold the text shown in the long-press toast or in the overflow list.
     */
    public String action1Sub = "";
    public String action2Sub = "";
    public String action3Sub = "";
    public String action4Sub = "";
    public String action5Sub = "";
    public String action1Name = "";
    public String action2Name = "";
    public String action3Name = "";
    public String action4Name = "";
    public String action5Name = "";
    public SpinnerWrapper overflowSpinner = null;
    /**
     * Names of actions that did not fit in the header. Each is stored with two trailing spaces,
     * the marker that _soverflow_itemclick uses to route a selection to "<Name>_Click".
     */
    public List overflowItems = null;
    /**
     * Either "white" or "gray", chosen from the theme. It is added to the end of drawable names,
     * for example "ic_drawer_white".
     */
    public String iconColor = "";
    public boolean lightText = false;
    /**
     * Half-transparent fill (alpha 127) painted on a pressed panel: white for the "Dark" theme,
     * black for any other theme.
     */
    public int highlightColor = 0;
    /**
     * Holds "Drawer", "Up" or "None" in the shown code. It is forced to "Drawer" while the drawer
     * is open, and savedHomeType keeps the value to restore when the drawer closes.
     */
    public String homeButtonType = "";
    /**
     * Extra width in pixels allowed for the title on the next _title_resize only. The drawer
     * events set it to 24 dip, and _title_resize puts it back to 0.
     */
    public int titleOffset = 0;
    public String savedHomeType = "";
    public main mainModule = null;
    public myclasses myClassesModule = null;
    public worldmap worldMapModule = null;
    public mapv mapVModule = null;
    public srv srvModule = null;
    public pushservice pushServiceModule = null;
    public play playModule = null;
    public httputils2service httpUtils2ServiceModule = null;

    /**
     * Binds this instance to a BA context once, then resets all globals through class_globals. In
     * shell-mode runtime it raises CREATE and returns early, without running the globals reset.
     */
    private void innerInitialize(BA _ba)
            throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "elneto.imtyom.net.actiondrawer");
            // Only the first instance to reach this point loads the method table. Later instances
            // reuse the static map passed into their BA.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

            if (anywheresoftware.b4a.BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "elneto.imtyom.net.actiondrawer", ba);
                return;
            }
        }
        // Runs on every call, including repeat calls to _initialize. It replaces every view
        // wrapper with a new, uninitialised one.
        ba.raiseEvent2(null, true, "class_globals", false, new Object[0]);
    }

    /**
     * Touch handler for action slot 1, the 48 dip slot just left of the overflow slot. Every event
     * paints the highlight, restarts the long-press timer and records the slot's name. It returns
     * false so the event is not consumed, which lets the panel's click listener still run.
     */
    public boolean _action1_ontouch(Object _sender, int _action, float _x, float _y, Object _motionevent)
            throws Exception {
        action1Panel.setColor(highlightColor);
        longPressTimer.setEnabled(true);
        pressedAction = action1Name;
        switch (_action) {
            // Action code 1 is Android's ACTION_UP: the finger lifted inside the slot. This clears
            // the highlight, stops the long-press and posts the slot's sub to the main module, so
            // the sub runs after this handler returns.
            case 1:
                action1Panel.setColor(Common.Colors.Transparent);
                longPressTimer.setEnabled(false);
                Common.CallSubDelayed(ba, mainModule.getObject(), action1Sub);
                break;
        }

        // When the finger leaves the 48 dip square (below it, right of it or left of it), the
        // panel is detached and added again at its own slot, and the highlight and timer are
        // cleared. A drag out of the slot therefore cancels the press. Only y above the slot is
        // not checked.
        if (Common.Round2(_y, 0) > Common.DipToCurrent(48)) {
            action1Panel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(action1Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(96), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(action1Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(96), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
            }
            action1Panel.setColor(Common.Colors.Transparent);
            longPressTimer.setEnabled(false);
        }

        if (Common.Round2(_x, 0) > Common.DipToCurrent(48)) {
            action1Panel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(action1Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(96), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(action1Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(96), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
            }
            action1Panel.setColor(Common.Colors.Transparent);
            longPressTimer.setEnabled(false);
        }

        if (Common.Round2(_x, 0) < 0.0D) {
            action1Panel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(action1Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(96), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(action1Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(96), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
            }
            action1Panel.setColor(Common.Colors.Transparent);
            longPressTimer.setEnabled(false);
        }
        // Returning false lets Android keep delivering the gesture to the panel's other listeners.
        return false;
    }


    /**
     * Same behaviour as the first slot, for slot 2 at 144 dip from the right edge (48 × 3).
     */
    public boolean _action2_ontouch(Object _sender, int _action, float _x, float _y, Object _motionevent)
            throws Exception {
        action2Panel.setColor(highlightColor);
        longPressTimer.setEnabled(true);
        pressedAction = action2Name;
        switch (_action) {
            case 1:
                action2Panel.setColor(Common.Colors.Transparent);
                longPressTimer.setEnabled(false);
                Common.CallSubDelayed(ba, mainModule.getObject(), action2Sub);
                break;
        }

        if (Common.Round2(_y, 0) > Common.DipToCurrent(48)) {
            action2Panel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(action2Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(144), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(action2Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(144), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
            }
            action2Panel.setColor(Common.Colors.Transparent);
            longPressTimer.setEnabled(false);
        }

        if (Common.Round2(_x, 0) > Common.DipToCurrent(48)) {
            action2Panel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(action2Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(144), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(action2Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(144), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
            }
            action2Panel.setColor(Common.Colors.Transparent);
            longPressTimer.setEnabled(false);
        }

        if (Common.Round2(_x, 0) < 0.0D) {
            action2Panel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(action2Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(144), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(action2Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(144), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
            }
            action2Panel.setColor(Common.Colors.Transparent);
            longPressTimer.setEnabled(false);
        }
        return false;
    }


    /**
     * Touch handler for slot 3, at 192 dip from the right edge (48 × 4). It follows the same
     * cancel-on-leave rules as the first slot.
     */
    public boolean _action3_ontouch(Object _sender, int _action, float _x, float _y, Object _motionevent)
            throws Exception {
        action3Panel.setColor(highlightColor);
        longPressTimer.setEnabled(true);
        pressedAction = action3Name;
        switch (_action) {
            case 1:
                action3Panel.setColor(Common.Colors.Transparent);
                longPressTimer.setEnabled(false);
                Common.CallSubDelayed(ba, mainModule.getObject(), action3Sub);
                break;
        }

        if (Common.Round2(_y, 0) > Common.DipToCurrent(48)) {
            action3Panel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(action3Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(192), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(action3Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(192), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
            }
            action3Panel.setColor(Common.Colors.Transparent);
            longPressTimer.setEnabled(false);
        }

        if (Common.Round2(_x, 0) > Common.DipToCurrent(48)) {
            action3Panel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(action3Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(192), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(action3Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(192), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
            }
            action3Panel.setColor(Common.Colors.Transparent);
            longPressTimer.setEnabled(false);
        }

        if (Common.Round2(_x, 0) < 0.0D) {
            action3Panel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(action3Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(192), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(action3Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(192), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
            }
            action3Panel.setColor(Common.Colors.Transparent);
            longPressTimer.setEnabled(false);
        }
        return false;
    }

    /**
     * Touch handler for slot 4, at 240 dip from the right edge (48 × 5).
     */
    public boolean _action4_ontouch(Object _sender, int _action, float _x, float _y, Object _motionevent)
            throws Exception {
        action4Panel.setColor(highlightColor);
        longPressTimer.setEnabled(true);
        pressedAction = action4Name;
        switch (_action) {
            case 1:
                action4Panel.setColor(Common.Colors.Transparent);
                longPressTimer.setEnabled(false);
                Common.CallSubDelayed(ba, mainModule.getObject(), action4Sub);
                break;
        }

        if (Common.Round2(_y, 0) > Common.DipToCurrent(48)) {
            action4Panel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(action4Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(240), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(action4Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(240), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
            }
            action4Panel.setColor(Common.Colors.Transparent);
            longPressTimer.setEnabled(false);
        }

        if (Common.Round2(_x, 0) > Common.DipToCurrent(48)) {
            action4Panel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(action4Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(240), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(action4Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(240), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
            }
            action4Panel.setColor(Common.Colors.Transparent);
            longPressTimer.setEnabled(false);
        }

        if (Common.Round2(_x, 0) < 0.0D) {
            action4Panel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(action4Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(240), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(action4Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(240), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
            }
            action4Panel.setColor(Common.Colors.Transparent);
            longPressTimer.setEnabled(false);
        }
        return false;
    }

    /**
     * Touch handler for slot 5, at 288 dip from the right edge (48 × 6), the leftmost action slot.
     */
    public boolean _action5_ontouch(Object _sender, int _action, float _x, float _y, Object _motionevent)
            throws Exception {
        action5Panel.setColor(highlightColor);
        longPressTimer.setEnabled(true);
        pressedAction = action5Name;
        switch (_action) {
            case 1:
                action5Panel.setColor(Common.Colors.Transparent);
                longPressTimer.setEnabled(false);
                Common.CallSubDelayed(ba, mainModule.getObject(), action5Sub);
                break;
        }

        if (Common.Round2(_y, 0) > Common.DipToCurrent(48)) {
            action5Panel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(action5Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(288), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(action5Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(288), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
            }
            action5Panel.setColor(Common.Colors.Transparent);
            longPressTimer.setEnabled(false);
        }

        if (Common.Round2(_x, 0) > Common.DipToCurrent(48)) {
            action5Panel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(action5Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(288), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(action5Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(288), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
            }
            action5Panel.setColor(Common.Colors.Transparent);
            longPressTimer.setEnabled(false);
        }

        if (Common.Round2(_x, 0) < 0.0D) {
            action5Panel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(action5Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(288), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(action5Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(288), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
            }
            action5Panel.setColor(Common.Colors.Transparent);
            longPressTimer.setEnabled(false);
        }
        return false;
    }

    /**
     * Places an action icon from the assets folder in the next free header slot, or, when the
     * title leaves no room, adds the action to the overflow list instead. It always returns "".
     */
    public String addAction(String _text, String _subtoraise, String _bmpfilename)
            throws Exception {
        // The title is cut to the number of actions shown before this one. The slot is chosen from
        // the header's view count minus its 7 base views, 2 per shown action: 0 picks slot 1, 2
        // picks slot 2, and so on, and 10 means five are shown. After the posted OverflowInit adds
        // the spinner, the difference is odd, no case matches, and nothing is added.
        _title_resize();

        // the number of views beyond the base header views tells how many actions are already shown
        switch (BA.switchObjectToInt(headerPanel.getNumberOfViews() - 7, 0, 2, 4, 6, 8, 10)) {
            // The Sub and Name fields are set even when the action goes to the overflow. In that
            // case the view count does not grow, so the next addAction lands on this same case and
            // overwrites them.
            case 0:
                action1Sub = _subtoraise;
                action1Name = _text;
                CanvasWrapper _tempcanvas = new CanvasWrapper();
                _tempcanvas.Initialize(headerPanel.getObject());
                // Slots 1 to 3 are used when the title is still uncut, or when the measured title
                // is wider than 200 dip. Otherwise the action goes to the overflow list.
                if ((titleLabel.getText().equals(titleText)) || (_tempcanvas.MeasureStringWidth(titleLabel.getText(), titleLabel.getTypeface(), titleLabel.getTextSize()) > Common.DipToCurrent(200))) {
                    // The 32 dip icon sits 8 dip inside its 48 dip slot. It is 4 dip from the top
                    // in a 40 dip landscape bar and 8 dip from the top in a 48 dip portrait bar,
                    // so it is centred in both. The transparent panel over it is the touch target.
                    if (isLandscape) {
                        headerPanel.AddView(action1Icon.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(88), Common.DipToCurrent(4), Common.DipToCurrent(32), Common.DipToCurrent(32));
                        headerPanel.AddView(action1Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(96), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
                    } else {
                        headerPanel.AddView(action1Icon.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(88), Common.DipToCurrent(8), Common.DipToCurrent(32), Common.DipToCurrent(32));
                        headerPanel.AddView(action1Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(96), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
                    }
                    action1Icon.SetBackgroundImage(Common.LoadBitmap(Common.File.getDirAssets(), _bmpfilename).getObject());
                    action1Icon.setGravity(Common.Gravity.FILL);
                    break;
                }

                // Inserted at index 0, so overflowed actions end up in reverse order of the calls.
                // The two trailing spaces mark the entry as an action.
                overflowItems.InsertAt(0, _text + "  ");
                break;

            case 1:
                action2Sub = _subtoraise;
                action2Name = _text;
                CanvasWrapper _tempcanvas2 = new CanvasWrapper();
                _tempcanvas2.Initialize(headerPanel.getObject());
                if ((titleLabel.getText().equals(titleText)) || (_tempcanvas2.MeasureStringWidth(titleLabel.getText(), titleLabel.getTypeface(), titleLabel.getTextSize()) > Common.DipToCurrent(200))) {
                    if (isLandscape) {
                        headerPanel.AddView(action2Icon.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(136), Common.DipToCurrent(4), Common.DipToCurrent(32), Common.DipToCurrent(32));
                        headerPanel.AddView(action2Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(144), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
                    } else {
                        headerPanel.AddView(action2Icon.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(136), Common.DipToCurrent(8), Common.DipToCurrent(32), Common.DipToCurrent(32));
                        headerPanel.AddView(action2Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(144), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
                    }
                    action2Icon.SetBackgroundImage(Common.LoadBitmap(Common.File.getDirAssets(), _bmpfilename).getObject());
                    action2Icon.setGravity(Common.Gravity.FILL);
                    break;
                }

                overflowItems.InsertAt(0, _text + "  ");
                break;

            case 2:
                action3Sub = _subtoraise;
                action3Name = _text;
                CanvasWrapper _tempcanvas3 = new CanvasWrapper();
                _tempcanvas3.Initialize(headerPanel.getObject());
                if ((titleLabel.getText().equals(titleText)) || (_tempcanvas3.MeasureStringWidth(titleLabel.getText(), titleLabel.getTypeface(), titleLabel.getTextSize()) > Common.DipToCurrent(200))) {
                    if (isLandscape) {
                        headerPanel.AddView(action3Icon.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(184), Common.DipToCurrent(4), Common.DipToCurrent(32), Common.DipToCurrent(32));
                        headerPanel.AddView(action3Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(192), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
                    } else {
                        headerPanel.AddView(action3Icon.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(184), Common.DipToCurrent(8), Common.DipToCurrent(32), Common.DipToCurrent(32));
                        headerPanel.AddView(action3Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(192), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
                    }
                    action3Icon.SetBackgroundImage(Common.LoadBitmap(Common.File.getDirAssets(), _bmpfilename).getObject());
                    action3Icon.setGravity(Common.Gravity.FILL);
                    break;
                }

                overflowItems.InsertAt(0, _text + "  ");
                break;

            // Slots 4 and 5 add a width check: the screen minus the title panel, the overflow slot
            // and the shown slots must leave more than 48 dip. For example, on a 400 dip screen
            // with a 100 dip title panel and 3 slots shown, 400 − 100 − 48 − 144 = 108 dip, so the
            // icon is placed.
            case 3:
                action4Sub = _subtoraise;
                action4Name = _text;
                // The second half of the check is skipped when the title is already cut and has 16
                // characters or fewer; the action then goes to the overflow.
                if ((titleText.equals(titleLabel.getText()) || titleLabel.getText().length() > 16)
                        && Common.PerXToCurrent(100.0F, ba) - titlePanel.getWidth() - Common.DipToCurrent(48) - (headerPanel.getNumberOfViews() - 7) / 2.0D * Common.DipToCurrent(48) > Common.DipToCurrent(48)) {
                    if (isLandscape) {
                        headerPanel.AddView(action4Icon.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(232), Common.DipToCurrent(4), Common.DipToCurrent(32), Common.DipToCurrent(32));
                        headerPanel.AddView(action4Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(240), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
                    } else {
                        headerPanel.AddView(action4Icon.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(232), Common.DipToCurrent(8), Common.DipToCurrent(32), Common.DipToCurrent(32));
                        headerPanel.AddView(action4Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(240), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
                    }
                    action4Icon.SetBackgroundImage(Common.LoadBitmap(Common.File.getDirAssets(), _bmpfilename).getObject());
                    action4Icon.setGravity(Common.Gravity.FILL);
                    break;
                }

                overflowItems.InsertAt(0, _text + "  ");
                break;

            case 4:
                action5Sub = _subtoraise;
                action5Name = _text;
                if ((titleText.equals(titleLabel.getText()) || titleLabel.getText().length() > 16)
                        && Common.PerXToCurrent(100.0F, ba) - titlePanel.getWidth() - Common.DipToCurrent(48) - (headerPanel.getNumberOfViews() - 7) / 2.0D * Common.DipToCurrent(48) > Common.DipToCurrent(48)) {
                    if (isLandscape) {
                        headerPanel.AddView(action5Icon.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(280), Common.DipToCurrent(4), Common.DipToCurrent(32), Common.DipToCurrent(32));
                        headerPanel.AddView(action5Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(288), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
                    } else {
                        headerPanel.AddView(action5Icon.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(280), Common.DipToCurrent(8), Common.DipToCurrent(32), Common.DipToCurrent(32));
                        headerPanel.AddView(action5Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(288), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
                    }
                    action5Icon.SetBackgroundImage(Common.LoadBitmap(Common.File.getDirAssets(), _bmpfilename).getObject());
                    action5Icon.setGravity(Common.Gravity.FILL);
                    break;
                }

                overflowItems.InsertAt(0, _text + "  ");
                break;

            // Five actions are already shown, so any further action always goes to the overflow
            // list.
            case 5:
                overflowItems.InsertAt(0, _text + "  ");
                break;
        }

        return "";
    }

    /**
     * Default values for every field, reached through class_globals from innerInitialize. The
     * drawer starts with swipeState "Swipe" and drawerState "Closed".
     */
    public String _class_globals()
            throws Exception {
        drawer = new NavigationDrawer();
        navigationPanel = new PanelWrapper();
        drawerPanel = new PanelWrapper();
        contentPanel = new PanelWrapper();
        drawerOpenedTitle = "";
        drawerClosedTitle = "";
        swipeState = "Swipe";
        drawerState = "Closed";
        longPressTimer = new Timer();
        toast = new CustomToast();
        pressedAction = "";
        titleLabel = new LabelWrapper();
        headerPanel = new PanelWrapper();
        divider = new ImageViewWrapper();
        shadowView = new ImageViewWrapper();
        appIcon = new ImageViewWrapper();
        menuIcon = new ImageViewWrapper();
        overflowIcon = new ImageViewWrapper();
        action1Icon = new ImageViewWrapper();
        action2Icon = new ImageViewWrapper();
        action3Icon = new ImageViewWrapper();
        action4Icon = new ImageViewWrapper();
        action5Icon = new ImageViewWrapper();
        titlePanel = new PanelWrapper();
        action1Panel = new PanelWrapper();
        action2Panel = new PanelWrapper();
        action3Panel = new PanelWrapper();
        action4Panel = new PanelWrapper();
        action5Panel = new PanelWrapper();
        overflowPanel = new PanelWrapper();
        reflector = new Reflection();
        titleText = "";
        titlePanelWidth = 0;
        isLandscape = false;
        action1Sub = "";
        action2Sub = "";
        action3Sub = "";
        action4Sub = "";
        action5Sub = "";
        action1Name = "";
        action2Name = "";
        action3Name = "";
        action4Name = "";
        action5Name = "";
        overflowSpinner = new SpinnerWrapper();
        overflowItems = new List();
        iconColor = "";
        lightText = false;
        highlightColor = 0;
        homeButtonType = "";
        titleOffset = 0;
        savedHomeType = "";
        return "";
    }

    /**
     * Drawer-closed event. It restores the title and home button saved when the drawer opened,
     * shows the matching icon, then cuts the title again with 24 dip of extra room for this one
     * pass.
     */
    public String _drawer_drawerclosed(int _side)
            throws Exception {
        drawerState = "Opened";

        // drawerClosedTitle holds the uncut title from _initialize, so _title_resize below must
        // cut it again for the current width.
        titleLabel.setText(drawerClosedTitle);

        // If the saved type is "None", no icon is set, and the drawer icon from the open state
        // stays on menuIcon.
        homeButtonType = savedHomeType;
        BitmapDrawable icon = new BitmapDrawable();
        if (homeButtonType.equals("Drawer")) {
            icon.setObject(
                    (android.graphics.drawable.BitmapDrawable) getAppDrawable("ic_drawer_" + iconColor));
            menuIcon.setBitmap(icon.getBitmap());
            menuIcon.setGravity(Common.Gravity.CENTER_VERTICAL);
        } else if (homeButtonType.equals("Up")) {
            icon.setObject((android.graphics.drawable.BitmapDrawable) getAppDrawable("ic_up_" + iconColor));
            menuIcon.setBitmap(icon.getBitmap());
            menuIcon.setGravity(Common.Gravity.CENTER_VERTICAL);
        }

        titleOffset = Common.DipToCurrent(24);
        _title_resize();

        return "";
    }

    /**
     * Drawer-opened event. It saves the current home type and forces "Drawer", so the home panel
     * acts as a close button and the slide handler animates the icon.
     */
    public String _drawer_draweropened(int _side)
            throws Exception {
        drawerState = "Closed";

        titleLabel.setText(drawerOpenedTitle);
        savedHomeType = homeButtonType;
        homeButtonType = "Drawer";

        BitmapDrawable icon = new BitmapDrawable();
        icon.setObject((android.graphics.drawable.BitmapDrawable) getAppDrawable("ic_drawer_" + iconColor));

        menuIcon.setBitmap(icon.getBitmap());
        menuIcon.setGravity(Common.Gravity.CENTER_VERTICAL);

        // -14 dip is the fully-open end of the icon's slide, and -8 dip, set in _initialize, is
        // the closed end.
        menuIcon.setLeft(-Common.DipToCurrent(14));

        titleOffset = Common.DipToCurrent(24);
        _title_resize();

        // A flag owned by main asks for a one-shot side-menu animation. It is cleared here, so
        // later openings do not call AnimateSideMenu again.
        if (main.animateSideMenu) {
            Common.CallSubDelayed(ba, mainModule.getObject(), "AnimateSideMenu");
            main.animateSideMenu = false;
        }
        return "";
    }

    /**
     * Moves menuIcon horizontally as the drawer slides. _offset runs from 0 (closed) to 1 (open),
     * and every formula maps it into the range -8 to -14 dip. Nothing happens while the home type
     * is not "Drawer".
     */
    public String _drawer_drawerslide(float _offset, int _side)
            throws Exception {
        if (homeButtonType.equals("Drawer")) {
            if (savedHomeType.equals("Up")) {
                // For a saved "Up" type, the icon moves only in the closed half. At offset 0.25 it
                // sits at -14 + 12 × 0.25 = -11 dip, and it reaches -8 dip at offset 0.
                if (_offset < 0.5D) {
                    menuIcon.setLeft((int) (-Common.DipToCurrent(14) + Common.DipToCurrent(12) * (0.5D - _offset)));
                }
            } else if (drawerState.equals("Closed")) {
                // A tap-started close moves the icon linearly over the whole range: at offset 0.5
                // it sits at -8 − 6 × 0.5 = -11 dip.
                if (swipeState.equals("cClick")) {
                    menuIcon.setLeft((int) (-Common.DipToCurrent(8) - Common.DipToCurrent(6) * _offset));
                } else {
                    // Any slide not started by a tap is a swipe. The stored state goes back to
                    // "Swipe", so a later tap sets it again.
                    swipeState = "Swipe";
                    if (_offset < 0.5D) {
                        menuIcon.setLeft((int) (-Common.DipToCurrent(14) + Common.DipToCurrent(12) * (0.5D - _offset)));
                    }
                }
            } else if (swipeState.equals("oClick")) {
                menuIcon.setLeft((int) (-Common.DipToCurrent(8) - Common.DipToCurrent(6) * _offset));
            } else {
                // A swipe in this branch moves the icon only in the open half: at offset 0.75 it
                // sits at -8 − 12 × 0.25 = -11 dip, and at 1 it reaches -14 dip.
                swipeState = "Swipe";
                if (_offset > 0.5D) {
                    menuIcon.setLeft((int) (-Common.DipToCurrent(8) - Common.DipToCurrent(12) * (_offset - 0.5D)));
                }
            }
        }

        return "";
    }

    /**
     * Loads one of the app's own drawables by resource name. It reads the id from the package's
     * generated R$drawable class through reflection, then calls getDrawable on the context's
     * resources. It replaces the shared reflector, so any Target set before the call is lost.
     */
    public Object getAppDrawable(String _drawablename)
            throws Exception {
        reflector = new Reflection();
        // The package name is read from BA at run time, so the same code finds the R class of
        // whichever app package includes it.
        String _packagename = BA.ObjectToString(reflector.GetStaticField("anywheresoftware.b4a.BA", "packageName"));

        int _id = (int) BA.ObjectToNumber(reflector.GetStaticField(_packagename + ".R$drawable", _drawablename));
        Object _d = null;
        reflector.Target = reflector.GetContext(ba);
        reflector.Target = reflector.RunMethod("getResources");
        _d = reflector.RunMethod2("getDrawable", BA.NumberToString(_id), "java.lang.int");

        return _d;
    }

    /**
     * Returns the header panel's top, height or width in pixels. Any id other than "header" and
     * any key other than those three give 0.
     */
    public int getHeaderValue(String valueToReturn, String id)
            throws Exception {
        int returnedValue = 0;

        if (id.equals("header")) {//invoking from header

            switch (BA.switchObjectToInt(valueToReturn, "top", "height", "width")) {
                case 0:
                    returnedValue = headerPanel.getTop();
                    break;
                case 1:
                    returnedValue = headerPanel.getHeight();
                    break;
                case 2:
                    returnedValue = headerPanel.getWidth();
                    break;
            }

        }

        return returnedValue;
    }

    /**
     * Touch handler for the home area (menu icon, app icon and title). A lift toggles the drawer
     * or asks main for Up_Click, and a finger that leaves the area cancels the highlight. It
     * returns false so the click listener still runs.
     */
    public boolean _home_ontouch(Object _sender, int _action, float _x, float _y, Object _motionevent)
            throws Exception {
        titlePanel.setColor(highlightColor);
        switch (_action) {

            case 1:
                titlePanel.setColor(Common.Colors.Transparent);
                if (homeButtonType.equals("Drawer")) {
                    if (drawer.IsDrawerOpen()) {
                        // swipeState is set before the drawer call, so the slide events that
                        // follow already see the tap value.
                        swipeState = "cClick";
                        drawer.CloseDrawer();
                    } else {
                        swipeState = "oClick";
                        drawer.OpenDrawer();
                    }
                } else if (homeButtonType.equals("Up")) {
                    // Posted rather than called directly, so main's Up_Click runs after this touch
                    // handler has returned.
                    Common.CallSubDelayed(ba, mainModule.getObject(), "Up_Click");
                }

                break;

            // Action code 2 is ACTION_MOVE. It keeps the highlight while the finger moves inside
            // the area, unless the home type is "None".
            case 2:
                if (!homeButtonType.equals("None")) {
                    titlePanel.setColor(highlightColor);
                }
                break;
        }
        if (Common.Round2(_y, 0) > Common.DipToCurrent(48)) {
            titlePanel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(titlePanel.getObject(), 0, Common.DipToCurrent(0), titlePanelWidth, Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(titlePanel.getObject(), 0, Common.DipToCurrent(0), titlePanelWidth, Common.DipToCurrent(48));
            }
            titlePanel.setColor(Common.Colors.Transparent);
        }

        // The right bound is titlePanelWidth, not a fixed 48 dip, because the home area stretches
        // across the title text.
        if (Common.Round2(_x, 0) > titlePanelWidth) {
            titlePanel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(titlePanel.getObject(), 0, Common.DipToCurrent(0), titlePanelWidth, Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(titlePanel.getObject(), 0, Common.DipToCurrent(0), titlePanelWidth, Common.DipToCurrent(48));
            }
            titlePanel.setColor(Common.Colors.Transparent);
        }

        if (Common.Round2(_x, 0) < 0.0D) {
            titlePanel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(titlePanel.getObject(), 0, Common.DipToCurrent(0), titlePanelWidth, Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(titlePanel.getObject(), 0, Common.DipToCurrent(0), titlePanelWidth, Common.DipToCurrent(48));
            }
            titlePanel.setColor(Common.Colors.Transparent);
        }
        return false;
    }


    /**
     * Builds the whole header on the activity: it sets the theme colours, adds seven base views,
     * hooks up touch listeners, and optionally adds the navigation drawer and a shadow strip.
     * Title_Resize and OverflowInit are posted to run later, so actions added by the caller in the
     * same pass are counted first.
     */
    public String _initialize(BA ba, String _title, String _appiconfilename, boolean _titletextcolorislight, int _headercolor, String _theme, boolean _dimmeddivider, boolean _showcontentshadow, boolean _addnavdrawer, List _overflowitems, String _homebuttontype, ActivityWrapper _activity, Object _targetactivity)
            throws Exception {
        innerInitialize(ba);
        titleLabel.Initialize(this.ba, "");
        headerPanel.Initialize(this.ba, "");
        divider.Initialize(this.ba, "");
        shadowView.Initialize(this.ba, "");
        appIcon.Initialize(this.ba, "");
        menuIcon.Initialize(this.ba, "");
        action1Icon.Initialize(this.ba, "");
        action2Icon.Initialize(this.ba, "");
        action3Icon.Initialize(this.ba, "");
        action4Icon.Initialize(this.ba, "");
        action5Icon.Initialize(this.ba, "");
        overflowIcon.Initialize(this.ba, "");
        titlePanel.Initialize(this.ba, "");
        action1Panel.Initialize(this.ba, "");
        action2Panel.Initialize(this.ba, "");
        action3Panel.Initialize(this.ba, "");
        action4Panel.Initialize(this.ba, "");
        action5Panel.Initialize(this.ba, "");
        overflowPanel.Initialize(this.ba, "");
        int _dw = 0;
        BitmapDrawable _icon = new BitmapDrawable();

        overflowItems.Initialize();

        overflowSpinner.Initialize(this.ba, "sOverflow");
        drawerClosedTitle = _title;
        savedHomeType = _homebuttontype;
        toast.Initialize(this.ba);
        longPressTimer.Initialize(this.ba, "tLongPress", 1000L);
        contentPanel.Initialize(this.ba, "");

        int _orientation = 0;
        PanelWrapper _p = new PanelWrapper();
        _p.setObject(_activity.getObject());
        // Portrait or landscape is chosen from the activity's shape: height divided by width below
        // 1 means landscape (_orientation 1), for example 360 / 640 = 0.56. The value 1 or 0 is
        // also used below to move the title 4 dip up.
        _orientation = ((double) _p.getHeight() / _p.getWidth() < 1.0D) ? 1 : 0;

        if (_orientation == 1) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
        // Only the exact string "Dark" picks white icons and a white highlight. Any other theme
        // string gives gray icons and a black highlight.
        if (_theme.equals("Dark")) {
            iconColor = "white";
            highlightColor = Common.Colors.ARGB(127, 255, 255, 255);
        } else {
            iconColor = "gray";
            highlightColor = Common.Colors.ARGB(127, 0, 0, 0);
        }
        titleLabel.setText(_title);

        titleText = _title;
        lightText = _titletextcolorislight;
        if (!_titletextcolorislight) {
            titleLabel.setTextColor(Common.Colors.Black);
        } else {
            titleLabel.setTextColor(Common.Colors.White);
        }
        titleLabel.setTextSize(18.0F);
        // Reflection calls Android's TextView.setSingleLine(true) on the title label, so a long
        // title stays on one line and the width measurement in _title_resize is valid.
        reflector.Target = titleLabel.getObject();
        reflector.RunMethod2("setSingleLine", BA.ObjectToString(true), "java.lang.boolean");

        appIcon.SetBackgroundImage(Common.LoadBitmap(Common.File.getDirAssets(), _appiconfilename).getObject());

        appIcon.setGravity(Common.Gravity.FILL);

        headerPanel.setColor(_headercolor);
        int _headerheight = 0;
        // The header is 40 dip high in landscape and 48 dip in portrait. Every later height,
        // offset and drawer top follows this value.
        if (isLandscape) {
            _headerheight = Common.DipToCurrent(40);
        } else {
            _headerheight = Common.DipToCurrent(48);
        }
        // -1 is Android's match-parent layout width, so in that case the real pixel width is read
        // from the activity view through reflection.
        _dw = _p.getWidth();
        reflector.Target = _p.getObject();
        if (_dw == -1) {
            _dw = (int) BA.ObjectToNumber(reflector.RunMethod("getWidth"));
        }

        if (_dimmeddivider) {
            divider.setColor(Common.Colors.ARGB(40, 0, 0, 0));
        } else {
            divider.setColor(Common.Colors.Transparent);
        }

        BitmapDrawable overflowIconDrawable = new BitmapDrawable();

        overflowIconDrawable.setObject((android.graphics.drawable.BitmapDrawable) getAppDrawable("ic_overflow_" + iconColor));
        overflowIcon.setBitmap(overflowIconDrawable.getBitmap());
        overflowIcon.setGravity(Common.Gravity.CENTER);

        BitmapDrawable _drawericon = new BitmapDrawable();

        if (_homebuttontype.equals("Drawer")) {
            _drawericon.setObject((android.graphics.drawable.BitmapDrawable) getAppDrawable("ic_drawer_" + iconColor));
            menuIcon.setBitmap(_drawericon.getBitmap());
            menuIcon.setGravity(Common.Gravity.CENTER_VERTICAL);
        } else if (_homebuttontype.equals("Up")) {
            _drawericon.setObject((android.graphics.drawable.BitmapDrawable) getAppDrawable("ic_up_" + iconColor));
            menuIcon.setBitmap(_drawericon.getBitmap());
            menuIcon.setGravity(Common.Gravity.CENTER_VERTICAL);
        }
        // These six views, plus the divider below, are the header's 7 base views, the count that
        // addAction and _title_resize subtract. The title panel and label start 0 wide until
        // Title_Resize sizes them.
        if (isLandscape) {
            headerPanel.AddView(menuIcon.getObject(), -Common.DipToCurrent(8), Common.DipToCurrent(4), Common.DipToCurrent(32), Common.DipToCurrent(32));
            headerPanel.AddView(appIcon.getObject(), Common.DipToCurrent(13), Common.DipToCurrent(4), Common.DipToCurrent(32), Common.DipToCurrent(32));
            headerPanel.AddView(overflowIcon.getObject(), Common.PerXToCurrent(100.0F, this.ba) - Common.DipToCurrent(48), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
            // titlePanel is added after the icons so it can cover them as the touch target for the
            // home area. _title_resize later brings it to the front.
            headerPanel.AddView(titlePanel.getObject(), Common.DipToCurrent(0), Common.DipToCurrent(0), Common.DipToCurrent(0), Common.DipToCurrent(40));
            headerPanel.AddView(overflowPanel.getObject(), Common.PerXToCurrent(100.0F, this.ba) - Common.DipToCurrent(48), 0, Common.DipToCurrent(48), Common.DipToCurrent(40));
            // The title starts 58 dip from the left, just past the app icon, which ends at 45 dip.
            // The text top is 11 dip in portrait and 7 dip in landscape.
            headerPanel.AddView(titleLabel.getObject(), Common.DipToCurrent(58), Common.DipToCurrent(11) - Common.DipToCurrent(4) * _orientation, Common.DipToCurrent(0), Common.DipToCurrent(34));
        } else {
            headerPanel.AddView(menuIcon.getObject(), -Common.DipToCurrent(8), Common.DipToCurrent(8), Common.DipToCurrent(32), Common.DipToCurrent(32));
            headerPanel.AddView(appIcon.getObject(), Common.DipToCurrent(13), Common.DipToCurrent(8), Common.DipToCurrent(32), Common.DipToCurrent(32));
            headerPanel.AddView(overflowIcon.getObject(), Common.PerXToCurrent(100.0F, this.ba) - Common.DipToCurrent(44), Common.DipToCurrent(4), Common.DipToCurrent(40), Common.DipToCurrent(40));
            headerPanel.AddView(titlePanel.getObject(), Common.DipToCurrent(0), Common.DipToCurrent(0), Common.DipToCurrent(0), Common.DipToCurrent(48));
            headerPanel.AddView(overflowPanel.getObject(), Common.PerXToCurrent(100.0F, this.ba) - Common.DipToCurrent(48), 0, Common.DipToCurrent(48), Common.DipToCurrent(48));
            headerPanel.AddView(titleLabel.getObject(), Common.DipToCurrent(58), Common.DipToCurrent(11) - Common.DipToCurrent(4) * _orientation, Common.DipToCurrent(0), Common.DipToCurrent(34));
        }
        // Posted rather than called, so the title is cut only after the caller has added its
        // actions and the view count is final.
        Common.CallSubDelayed(this.ba, this, "Title_Resize");

        // A 2 dip line along the bottom edge of the header. It is dim black when _dimmeddivider is
        // set, and transparent otherwise.
        headerPanel.AddView(divider.getObject(), 0, _headerheight - Common.DipToCurrent(2), _dw, Common.DipToCurrent(2));

        _p.AddView(headerPanel.getObject(), 0, 0, _dw, _headerheight);


        // The home area gets listeners only for "Drawer" or "Up", so with "None" touches on it do
        // nothing.
        if ((_homebuttontype.equals("Drawer")) || (_homebuttontype.equals("Up"))) {
            reflector.Target = titlePanel.getObject();
            reflector.SetOnTouchListener(this.ba, "Home_onTouch");
            reflector.SetOnClickListener(this.ba, "Home_Click");
        }

        // Each panel's listeners are bound to subs by name, for example "Action1_onTouch", which
        // reach _action1_ontouch above. Slots that addAction never fills stay detached from the
        // header and so get no touches.
        reflector.Target = action1Panel.getObject();
        reflector.SetOnTouchListener(this.ba, "Action1_onTouch");
        reflector.SetOnClickListener(this.ba, "Action1_Click");

        reflector.Target = action2Panel.getObject();
        reflector.SetOnTouchListener(this.ba, "Action2_onTouch");
        reflector.SetOnClickListener(this.ba, "Action2_Click");

        reflector.Target = action3Panel.getObject();
        reflector.SetOnTouchListener(this.ba, "Action3_onTouch");
        reflector.SetOnClickListener(this.ba, "Action3_Click");

        reflector.Target = action4Panel.getObject();
        reflector.SetOnTouchListener(this.ba, "Action4_onTouch");
        reflector.SetOnClickListener(this.ba, "Action4_Click");

        reflector.Target = action5Panel.getObject();
        reflector.SetOnTouchListener(this.ba, "Action5_onTouch");
        reflector.SetOnClickListener(this.ba, "Action5_Click");

        reflector.Target = overflowPanel.getObject();
        reflector.SetOnTouchListener(this.ba, "Overflow_onTouch");
        reflector.SetOnClickListener(this.ba, "Overflow_Click");


        // The caller's overflow list is passed to the posted call. It is read and changed later,
        // so the caller must not reuse it in the meantime.
        Common.CallSubDelayed2(this.ba, this, "OverflowInit", _overflowitems);

        // The home type is set only now, after the listeners are bound. The drawer events later
        // swap it with savedHomeType.
        homeButtonType = _homebuttontype;
        if (_addnavdrawer) {
            drawerPanel.Initialize(this.ba, "");
            if (isLandscape) {
                // The drawer area fills the activity below the header, from 40 or 48 dip down to
                // the bottom.
                _p.AddView(drawerPanel.getObject(), 0, Common.DipToCurrent(40), Common.PerXToCurrent(100.0F, this.ba), Common.PerYToCurrent(100.0F, this.ba) - Common.DipToCurrent(40));
            } else {
                _p.AddView(drawerPanel.getObject(), 0, Common.DipToCurrent(48), Common.PerXToCurrent(100.0F, this.ba), Common.PerYToCurrent(100.0F, this.ba) - Common.DipToCurrent(48));
            }
            // 240 dip is the width of the sliding navigation panel. The navigationPanel added
            // below has the same width, and its height matches drawerPanel.
            drawer.Initialize(this.ba, "Drawer", drawerPanel, Common.DipToCurrent(240));

            drawer.setShadowDrawable((Drawable) getAppDrawable("drawer_shadow"));

            navigationPanel.Initialize(this.ba, "");

            drawer.getNavigationPanel().AddView(navigationPanel.getObject(), 0, 0, Common.DipToCurrent(240), drawerPanel.getHeight());

            // The content panel created earlier in this method is dropped here. Callers get the
            // drawer's own content panel, which slides with the drawer.
            contentPanel = drawer.getContentPanel();

            if (_theme.equals("Dark")) {
                drawer.getNavigationPanel().setColor(Common.Colors.RGB(48, 48, 48));
            } else {
                drawer.getNavigationPanel().setColor(Common.Colors.White);
            }
        }

        // Adds a 10 dip shadow strip just below the header, using the app drawable "shadow".
        if (_showcontentshadow) {
            _icon.setObject((android.graphics.drawable.BitmapDrawable) getAppDrawable("shadow"));
            shadowView.setBitmap(_icon.getBitmap());

            shadowView.setGravity(Common.Gravity.FILL);

            // With a drawer, the shadow goes into the content panel, and ShadowSendToBack is
            // posted. It runs after the caller's views are added, so the strip ends up drawn above
            // them.
            if (_addnavdrawer) {
                contentPanel.AddView(shadowView.getObject(), 0, 0, _dw, Common.DipToCurrent(10));
                Common.CallSubDelayed(this.ba, this, "ShadowSendToBack");
            } else if (isLandscape) {
                _p.AddView(shadowView.getObject(), 0, Common.DipToCurrent(40), _dw, Common.DipToCurrent(10));
            } else {
                _p.AddView(shadowView.getObject(), 0, Common.DipToCurrent(48), _dw, Common.DipToCurrent(10));
            }
        }
        return "";
    }

    /**
     * Loads an Android platform drawable by name. Resources.getSystem().getIdentifier looks up the
     * id, which is 0 when no such resource exists, and the app's own resources load it.
     */
    public Object getSystemDrawable(String _drawablename)
            throws Exception {
        reflector = new Reflection();
        Object _d = null;

        reflector.Target = reflector.GetContext(ba);
        reflector.Target = reflector.RunMethod("getResources");
        // getSystem is reached through a Resources instance because the reflector calls methods on
        // its Target.
        reflector.Target = reflector.RunMethod("getSystem");

        int _id = (int) BA.ObjectToNumber(reflector.RunMethod4("getIdentifier", new Object[]{_drawablename, "drawable", "android"}, new String[]{"java.lang.String", "java.lang.String", "java.lang.String"}));

        reflector.Target = reflector.GetContext(ba);
        reflector.Target = reflector.RunMethod("getResources");

        _d = reflector.RunMethod2("getDrawable", BA.NumberToString(_id), "java.lang.int");

        return _d;
    }

    /**
     * Opens the overflow spinner's drop-down list by calling Android's performClick on it. The
     * spinner is 0 wide and behind the other views, so this is how its list gets shown.
     */
    public String performOverflowClick()
            throws Exception {
        reflector = new Reflection();
        reflector.Target = overflowSpinner.getObject();
        reflector.RunMethod("performClick");

        return "";
    }

    /**
     * Touch handler for the 48 dip overflow slot at the right edge. A lift opens the spinner list,
     * and moving out of the slot clears the highlight, as in the action slots.
     */
    public boolean _overflow_ontouch(Object _sender, int _action, float _x, float _y, Object _motionevent)
            throws Exception {
        overflowPanel.setColor(highlightColor);
        switch (_action) {
            case 1:
                overflowPanel.setColor(Common.Colors.Transparent);
                performOverflowClick();
                break;
        }
        if (Common.Round2(_y, 0) > Common.DipToCurrent(48)) {
            overflowPanel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(overflowPanel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(48), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(overflowPanel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(48), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
            }
            overflowPanel.setColor(Common.Colors.Transparent);
        }

        if (Common.Round2(_x, 0) > Common.DipToCurrent(48)) {
            overflowPanel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(overflowPanel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(48), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(overflowPanel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(48), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
            }
            overflowPanel.setColor(Common.Colors.Transparent);
        }

        if (Common.Round2(_x, 0) < 0.0D) {
            overflowPanel.RemoveView();
            if (isLandscape) {
                headerPanel.AddView(overflowPanel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(48), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
            } else {
                headerPanel.AddView(overflowPanel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(48), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
            }
            overflowPanel.setColor(Common.Colors.Transparent);
        }
        return false;
    }

    /**
     * Posted from _initialize. It pads the first given item, puts the overflowed actions in front
     * of the given items, and loads everything into a hidden spinner. The given list must hold at
     * least one item, because its first item is read unconditionally.
     */
    public String _overflowinit(List _overflowitems)
            throws Exception {
        String _tmpitem = "";
        _tmpitem = BA.ObjectToString(_overflowitems.Get(0));

        // A first item shorter than 26 characters gets pairs of spaces, about (28 − length) / 2
        // pairs. For example, 10 characters gives 9 pairs, so 18 spaces are added, which widens
        // the spinner's list. It gets at least two pairs, so it never ends like an action entry.
        if (_tmpitem.length() < 26) {
            int _d = 0;
            _d = (int) Common.Round2((28 - _tmpitem.length()) / 2.0D, 0);
            for (int _i = 1; _i <= _d; _i++) {
                _tmpitem = _tmpitem + "  ";
            }

            _overflowitems.RemoveAt(0);
            _overflowitems.InsertAt(0, _tmpitem);
        }

        // Actions that addAction sent to the overflow (two trailing spaces each) are listed before
        // the caller's items, in reverse of the order they were added.
        _overflowitems.AddAllAt(0, overflowItems);
        for (int _i = 0; _i < _overflowitems.getSize(); _i++) {
            overflowSpinner.Add(BA.ObjectToString(_overflowitems.Get(_i)));
        }

        overflowSpinner.setTextSize(18.0F);
        // Menu text is white for the "Dark" theme or when the title colour is light, and black
        // otherwise.
        if ((iconColor.equals("white")) || (lightText)) {
            overflowSpinner.setTextColor(Common.Colors.White);
        } else {
            overflowSpinner.setTextColor(Common.Colors.Black);
        }
        overflowSpinner.setColor(Common.Colors.Transparent);
        if (isLandscape) {
            // The spinner is 0 wide and anchored near the right edge, so only its drop-down list
            // ever shows, opening below the overflow slot.
            headerPanel.AddView(overflowSpinner.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(40), Common.DipToCurrent(0), Common.DipToCurrent(0), Common.DipToCurrent(40));
        } else {
            headerPanel.AddView(overflowSpinner.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(48), Common.DipToCurrent(0), Common.DipToCurrent(0), Common.DipToCurrent(48));
        }

        // Behind the other header views, the spinner cannot catch touches. It opens only through
        // performOverflowClick.
        overflowSpinner.SendToBack();

        return "";
    }

    /**
     * Despite its name, it brings shadowView to the front of its parent, so the shadow strip is
     * drawn above the content panel's views.
     */
    public String _shadowsendtoback()
            throws Exception {
        shadowView.BringToFront();

        return "";
    }

    /**
     * Handles a choice from the overflow list. An action entry calls main's "<Name>_Click", and
     * any other entry calls main's Overflow_Click with the trimmed text. Both are called right
     * away, not posted.
     */
    public String _soverflow_itemclick(int _position, Object _value)
            throws Exception {
        String _cmd = "";
        _cmd = BA.ObjectToString(_value);
        // The test holds when trim removed exactly two characters. "Share Map  " (11 characters, 9
        // after trim) becomes "Share_Map_Click". A padded first item loses at least four
        // characters, so it goes to Overflow_Click.
        if (_cmd.length() == _cmd.trim().length() + 2) {
            Common.CallSubNew(ba, mainModule.getObject(), _cmd.trim().replace(" ", "_") + "_Click");
        } else {
            Common.CallSubNew2(ba, mainModule.getObject(), "Overflow_Click", _cmd.trim());
        }
        return "";
    }

    /**
     * Measures the title and cuts it with an ellipsis until it fits, then sizes the title label
     * and the home touch panel to match. It is called again after each change in the actions or
     * the drawer state.
     */
    public String _title_resize()
            throws Exception {
        CanvasWrapper _tempcanvas = new CanvasWrapper();
        _tempcanvas.Initialize(headerPanel.getObject());

        float _titletextwidth = 0;
        // The canvas on the header is used only to measure text in the label's typeface and size;
        // nothing is drawn.
        _titletextwidth = _tempcanvas.MeasureStringWidth(titleLabel.getText(), titleLabel.getTypeface(), titleLabel.getTextSize());

        // shorten the title with an ellipsis until it fits beside the shown actions
        while (_titletextwidth > Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(58) - (headerPanel.getNumberOfViews() - 7) / 2.0D * Common.DipToCurrent(48) - Common.DipToCurrent(10) - Common.DipToCurrent(48) + titleOffset) {
            // Room for the title = screen − 58 dip left part − 48 dip per shown action − 10 dip
            // gap − 48 dip overflow slot + titleOffset. For example, 360 dip with 2 actions leaves
            // 360 − 58 − 96 − 10 − 48 = 148 dip. Once the spinner is in the header the count is
            // one higher, so a further 24 dip (half a slot) is reserved.
            titleLabel.setText(titleLabel.getText().substring(0, titleLabel.getText().length() - 2).trim() + "…");

            _titletextwidth = _tempcanvas.MeasureStringWidth(titleLabel.getText(), titleLabel.getTypeface(), titleLabel.getTextSize());
        }

        // Each pass drops two characters and adds "…". After the first pass this takes away the
        // old ellipsis and one letter, so the text shrinks by one character per pass.
        titleLabel.setWidth((int) (Common.DipToCurrent(10) + _titletextwidth));

        // The home touch panel spans the menu icon, the app icon and the title, with 10 dip to
        // spare, so a tap anywhere on them toggles the drawer.
        titlePanel.setWidth((int) (_titletextwidth + Common.DipToCurrent(58) + Common.DipToCurrent(10)));

        // Brought in front of the icons so that it, and not they, gets the touches in the home
        // area.
        titlePanel.BringToFront();
        titlePanelWidth = titlePanel.getWidth();

        titlePanel.setColor(Common.Colors.Transparent);
        // The extra room from a drawer event applies to one resize only.
        titleOffset = 0;
        return "";
    }

    /**
     * Long-press tick, one second after a touch on an action slot. It clears that slot's highlight
     * by re-adding its panel, shows the action's name in a toast near the slot, and stops the
     * timer so only one toast appears per press.
     */
    public String _tlongpress_tick()
            throws Exception {
        String _index = "";

        // The slot is found by name. If two actions share a name, the first slot wins.
        switch (BA.switchObjectToInt(pressedAction, action1Name, action2Name, action3Name, action4Name, action5Name)) {
            case 0:
                _index = BA.NumberToString(1);
                action1Panel.RemoveView();
                if (isLandscape) {
                    headerPanel.AddView(action1Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(96), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
                } else {
                    headerPanel.AddView(action1Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(96), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
                }
                action1Panel.setColor(Common.Colors.Transparent);
                break;

            case 1:
                _index = BA.NumberToString(2);
                action2Panel.RemoveView();
                if (isLandscape) {
                    headerPanel.AddView(action2Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(144), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
                } else {
                    headerPanel.AddView(action2Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(144), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
                }
                action2Panel.setColor(Common.Colors.Transparent);
                break;

            case 2:
                _index = BA.NumberToString(3);
                action3Panel.RemoveView();
                if (isLandscape) {
                    headerPanel.AddView(action3Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(192), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
                } else {
                    headerPanel.AddView(action3Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(192), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
                }
                action3Panel.setColor(Common.Colors.Transparent);
                break;

            case 3:
                _index = BA.NumberToString(4);
                action4Panel.RemoveView();
                if (isLandscape) {
                    headerPanel.AddView(action4Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(240), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
                } else {
                    headerPanel.AddView(action4Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(240), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
                }
                action4Panel.setColor(Common.Colors.Transparent);
                break;

            case 4:
                _index = BA.NumberToString(5);
                action5Panel.RemoveView();
                if (isLandscape) {
                    headerPanel.AddView(action5Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(288), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(40));
                } else {
                    headerPanel.AddView(action5Panel.getObject(), Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(288), Common.DipToCurrent(0), Common.DipToCurrent(48), Common.DipToCurrent(48));
                }
                action5Panel.setColor(Common.Colors.Transparent);
                break;
        }

        // The toast is anchored top-right, moved left by 48 dip × (slot + 0.4) and down by one bar
        // height. For slot 2 that is 48 × 2.4 = 115.2 dip from the right edge, near the slot's
        // middle.
        toast.Show(pressedAction, 250, Bit.Or(Common.Gravity.TOP, Common.Gravity.RIGHT), (int) (Common.DipToCurrent(48) * (Double.parseDouble(_index) + 0.4D)), Common.DipToCurrent(48));

        longPressTimer.setEnabled(false);
        return "";
    }

    /**
     * Entry point for calls posted to this instance by name: OverflowInit (with the list as its
     * one argument), ShadowSendToBack and Title_Resize. Any other name returns SubNotFound.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args)
            throws Exception {
        BA.senderHolder.set(sender);
        // The sender is stored first so the called sub can read it through the runtime's Sender.
        return BA.fastSubCompare(sub, "OVERFLOWINIT") ? _overflowinit((List) args[0])
                : BA.fastSubCompare(sub, "SHADOWSENDTOBACK") ? _shadowsendtoback()
                : BA.fastSubCompare(sub, "TITLE_RESIZE") ? _title_resize() : BA.SubDelegator.SubNotFound;
    }
}
