/*
 * An Android full-screen activity that plays the video at _videourl. On create it builds a view
 * stack with a video view, a translucent overlay holding a stream-quality spinner, a corner icon,
 * a centred spinning progress button and a bottom banner ad, then asks the stream finder for the
 * video's streams. When the finder's Ready event arrives, the spinner is filled and the first
 * stream starts. Android callbacks forward to the BA event system, which dispatches by lowercase
 * name to the static underscore methods below. Static fields (mostCurrent, processBA, isFirst,
 * counters) carry state across activity recreations, and setup must run in this order: measure
 * layout, globals, activity_create, activity_resume.
 */
package elneto.imtyom.net;

import SolvoVio.StreamFinder;
import SolvoVio.StreamInfo;
import SolvoVio.VideoInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;

import ice.vvewrap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import uk.co.jalmevik.b4a.progressbutton.ProgressButton;

public class play extends Activity implements B4AActivity{
	/**
	 * The instance the static event handlers act on; onCreate and onResume set it, and onPause
	 * clears it to null.
	 */
	public static play mostCurrent;
	/**
	 * Reset to false by each onCreate so WaitForLayout runs the post-layout setup exactly once per
	 * created instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create has been raised, and passed to it as FirstTime.
	 * Only the first onCreate builds processBA; later ones instead finish any leftover previous
	 * instance.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing; a later onCreate finishes
     * it if it is a different object, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide BA, created once by the first onCreate and reused by later instances;
     * activityBA below is per instance and only exists after the first layout.
     */
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached result of looking up the activity_keypress sub; null means the lookup has not
     * happened yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    /**
     * _activity_create logs this value and requests stream info for it, so it must hold the URL
     * before that event runs.
     */
    public static String _videourl = "";
    
    /**
     * Once initialized, this raises Timer1 events every 150 ms, handled by _timer1_tick.
     */
    public static Timer _progresstimer = null;
	/**
	 * Counts received ads; _ad_receivead cycles it from 0 to 8 and back to 0.
	 */
	public static int _adcounter = 0;
public static int _reservecounter = 0;
public static int _sparecounter = 0;
/**
 * Progress value shown on the progress button, advanced by 10 on each timer tick.
 */
public static int  _progressposition = 0;
public anywheresoftware.b4a.keywords.Common __c = null;
public uk.co.jalmevik.b4a.progressbutton.ProgressButton _progressbutton = null;
public anywheresoftware.b4a.admobwrapper.AdViewWrapper _adview = null;
public ice.vvewrap _videoview = null;
public anywheresoftware.b4a.phone.Phone _phone = null;
/**
 * Under key 1, this holds the stream collection from the last successful Ready event; both the
 * Ready handler and the spinner click read it from there.
 */
public anywheresoftware.b4a.objects.collections.Map _streamsmap = null;
public SolvoVio.StreamFinder _streamfinder = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _videostreamspinner = null;
public anywheresoftware.b4a.objects.PanelWrapper _layoutpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _iconimagepanel = null;
public elneto.imtyom.net.main _main = null;
public elneto.imtyom.net.myclasses _myclasses = null;
public elneto.imtyom.net.worldmap _worldmap = null;
public elneto.imtyom.net.mapv _mapv = null;
public elneto.imtyom.net.srv _srv = null;
public elneto.imtyom.net.pushservice _pushservice = null;
public elneto.imtyom.net.httputils2service _httputils2service = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFirst) {
            // Created only for the first instance; later instances share it through the static
            // field.
            processBA = new BA(this.getApplicationContext(), null, null, "elneto.imtyom.net", "elneto.imtyom.net.play");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            // The p != this check stops a recreated activity from finishing itself when the
            // reference still points at it.
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (play).");
                p.finish();
            }
        }
        // no title bar, full screen
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mostCurrent = this;
        // The old weak reference to an activity BA is dropped until afterFirstLayout builds a new
        // one for this instance.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // Setup waits for layout: WaitForLayout polls every 5 ms until the layout has a real size.
        BA.handler.postDelayed(new WaitForLayout(), 5);
    }

    private static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            // A width of 0 means the view has not been measured yet, so the check is posted again
            // in 5 ms.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // The layout params are fixed to the measured size before the views are created,
            // because activity_create sizes everything from the activity's dimensions.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    private void afterFirstLayout() {
        // A newer instance may have become current while this one was waiting for layout; only the
        // current instance builds its BA.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "elneto.imtyom.net", "elneto.imtyom.net.play");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "elneto.imtyom.net.play", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals, then globals, must run before activity_create, because _globals creates
        // the wrapper objects that _activity_create dereferences through mostCurrent.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (play) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // If another instance became current while activity_create ran, this one skips the resume
        // event.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (play) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // Uses reflection to call invalidateOptionsMenu on API 11 and later, so that menu
                // items added during activity_create are picked up.
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Menu items are collected here, usually during activity_create, and turned into real menu
     * entries only in onCreateOptionsMenu.
     */
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new java.util.ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning false tells Android not to show a menu when no items were added.
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    if (bmi.addToBar) {
                        // Uses reflection to call setShowAsAction, so items flagged addToBar go to
                        // the action bar when there is room.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lowercased with BA.cul to match the lowercase dispatch names; a
            // click raises "<name>_click".
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
        private final String eventName;
        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }
        public boolean onMenuItemClick(android.view.MenuItem item) {
            // The item title is passed as the event's sender.
            processBA.raiseEvent(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    public static Class<?> getObject() {
        return play.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // The sub lookup is done once per instance and then cached.
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // from API 18 on, the back key is handled after the current event
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // The key is reported as consumed at once, and the handler runs later on the
                // handler queue, where run may still finish the activity.
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                // Other keys are handled synchronously; the key falls through to the default
                // handling only when the handler returns false.
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null or true result counts as consumed. Here _activity_keypress returns true for
            // back and schedules HandleBackKey, so the finish() branch below is reached only if
            // that handler returns false for back.
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            // Same rule as for key down: a null or true result from activity_keyup consumes the
            // event.
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return the latest one and not the
        // one that started the activity.
        this.setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null _activity means afterFirstLayout never ran, so no pause event is raised for an
        // instance that never raised create.
        if (_activity == null)
            return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (play) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // While paused, mostCurrent is null, so ResumeMessage and WaitForLayout ignore this
        // instance until onResume sets it again.
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so that a later onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // A null activityBA means the first layout is still pending; afterFirstLayout raises
        // activity_resume itself, so posting one here would raise it twice.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
    }

    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            // A posted resume is dropped if the activity was paused again or replaced before the
            // message ran.
            if (mostCurrent == null || mostCurrent != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (play) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    public static void initializeProcessGlobals() {
        try {
            // Uses reflection to call main.initializeProcessGlobals under the app's package name;
            // any failure is rethrown wrapped in a RuntimeException.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _icon = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _iconimage = null;
if (_firsttime) { 
// The timer is static and outlives the activity, so it is initialized only on the first create but
// enabled on every create.
_progresstimer.Initialize(processBA,"Timer1",(long) (150));
 };
_progresstimer.setEnabled(true);
mostCurrent._phone.SetScreenOrientation(processBA,(int) (0));
mostCurrent._layoutpanel.Initialize(mostCurrent.activityBA,"LayOutPanel");
mostCurrent._iconimagepanel.Initialize(mostCurrent.activityBA,"IconImagePanel");
// The overlay starts hidden; the menu key and clicks on the icon or the overlay toggle it through
// _togglelayoutpanel.
mostCurrent._layoutpanel.setVisible(false);
mostCurrent._streamsmap.Initialize();
_icon = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_iconimage = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_icon.Initialize(File.getDirAssets(),"ic_icon.png");
// The icon is loaded scaled to fit the full activity size (100%x by 100%y) and then drawn as the
// corner panel's background.
_iconimage.setObject((android.graphics.Bitmap)(Common.LoadBitmapSample(File.getDirAssets(),"ic_icon.png",Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA)).getObject()));
mostCurrent._streamfinder.Initialize("YouTubeStreamFinder1");
mostCurrent._videostreamspinner.Initialize(mostCurrent.activityBA,"VideoStreamSpinner");
Common.Log(_videourl);
// The request is asynchronous; the result arrives as the YouTubeStreamFinder1 Ready event, which
// is handled by _youtubestreamfinder1_ready.
mostCurrent._streamfinder.GetVideoInfo2(processBA,new String[]{_videourl});
mostCurrent._videoview.Initialize(mostCurrent.activityBA,"VideoView1");
mostCurrent._videoview.setMediaControllerEnabled(true);
// The video view fills the whole activity and is added first, so the views added after it are
// drawn on top of it.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._videoview.getObject()),(int) (0),(int) (0),mostCurrent._activity.getWidth(),mostCurrent._activity.getHeight());
// The icon is a 25 dip square in the top-right corner, at x = 100%x - 25dip. For example, a 1080
// px wide screen at density 2 gives a 50 px square at x = 1030.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._iconimagepanel.getObject()),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (25))),(int) (0),Common.DipToCurrent((int) (25)),Common.DipToCurrent((int) (25)));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._layoutpanel.getObject()),(int) (0),(int) (0),mostCurrent._activity.getWidth(),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
// The spinner takes half the width and myclasses' bar height at the top of the overlay.
mostCurrent._layoutpanel.AddView((android.view.View)(mostCurrent._videostreamspinner.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (50),mostCurrent.activityBA),myclasses._getbarheight(mostCurrent.activityBA));
// Alpha 175 out of 255 gives a black that is about 69% opaque, so the video stays visible behind
// the overlay.
mostCurrent._layoutpanel.setColor(Colors.ARGB((int) (175),(int) (0),(int) (0),(int) (0)));
mostCurrent._iconimagepanel.SetBackgroundImage((android.graphics.Bitmap)(_iconimage.getObject()));
mostCurrent._videostreamspinner.setDropdownBackgroundColor(Colors.White);
mostCurrent._videostreamspinner.setDropdownTextColor(Colors.Black);
myclasses._setbackgroundresource(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._videostreamspinner.getObject()))),"slim_spinner_normal");
mostCurrent._progressbutton.Initialize(processBA);
mostCurrent._progressbutton.setChecked(false);
mostCurrent._progressbutton.setInnerSize(Common.DipToCurrent((int) (64)));
mostCurrent._progressbutton.setProgress((int) (50));
mostCurrent._progressbutton.SetOnCheckedChangedListener(processBA,"ProgressButton1");
// The button is centred: x = 50%x - 32dip and y = 50%y - 32dip. For example, a 1080 x 1920 screen
// at density 2 gives a 128 px square at (476, 896).
mostCurrent._activity.AddView((android.view.View)(mostCurrent._progressbutton.getObject()),(int) (Common.PerXToCurrent((float) (50),mostCurrent.activityBA)-(Common.DipToCurrent((int) (64))/(double)2)),(int) (Common.PerYToCurrent((float) (50),mostCurrent.activityBA)-(Common.DipToCurrent((int) (64))/(double)2)),Common.DipToCurrent((int) (64)),Common.DipToCurrent((int) (64)));
mostCurrent._adview.Initialize2(mostCurrent.activityBA,"Ad","ca-app-pub-0000000000000000/0000000001",AdViewWrapper.SIZE_SMART_BANNER);
// The banner sits at the bottom edge, at y = 100%y - bar height, across the full width.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._adview.getObject()),(int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-myclasses._getbarheight(mostCurrent.activityBA)),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),myclasses._getbarheight(mostCurrent.activityBA));
mostCurrent._adview.LoadAd();
return "";
}
/**
 * Back and menu are deferred with CallSubDelayed so that their work runs after the key event
 * returns. True is returned for both, so the wrapper consumes them; any other key returns false
 * and gets the default handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
boolean _handled = false;
_handled = true;
switch (_keycode) {
case  KeyCodes.KEYCODE_BACK: 
Common.CallSubDelayed(mostCurrent.activityBA,(Object)(play.getObject()),"HandleBackKey");
 break;
case  KeyCodes.KEYCODE_MENU:{
Common.CallSubDelayed(mostCurrent.activityBA,(Object)(play.getObject()),"HandleMenuKey");
 break; }
default: {
_handled = false;
 break; }
}
;
return _handled;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _activity_touch(int _action,float _x,float _y) throws Exception{
return "";
}
public static String  _ad_adscreendismissed() throws Exception{
Common.Log("screen dismissed");
return "";
}
public static String  _ad_failedtoreceivead(String _error) throws Exception{
Common.Log("failed: "+_error);
return "";
}
public static String  _ad_receivead() throws Exception{
Common.Log("received");
_adcounter = _adcounter+1;
// after 5 and after 8 received ads the banner is rebuilt with another ad unit
if (_adcounter==5) { 
mostCurrent._adview.RemoveView();
mostCurrent._adview.Initialize2(mostCurrent.activityBA,"Ad","ca-app-pub-0000000000000000/0000000002",AdViewWrapper.SIZE_SMART_BANNER);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._adview.getObject()),(int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-myclasses._getbarheight(mostCurrent.activityBA)),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),myclasses._getbarheight(mostCurrent.activityBA));
mostCurrent._adview.LoadAd();
 };
if (_adcounter==8) { 
mostCurrent._adview.RemoveView();
mostCurrent._adview.Initialize2(mostCurrent.activityBA,"Ad","ca-app-pub-0000000000000000/0000000003",AdViewWrapper.SIZE_SMART_BANNER);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._adview.getObject()),(int) (0),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-myclasses._getbarheight(mostCurrent.activityBA)),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),myclasses._getbarheight(mostCurrent.activityBA));
mostCurrent._adview.LoadAd();
_adcounter = (int) (0);
 };
return "";
}
/**
 * Gives each activity instance fresh view and helper wrappers. It must run before
 * _activity_create, and it resets _progressposition, which _process_globals leaves alone.
 */
public static String  _globals() throws Exception{
_progressposition = (int) (0);
mostCurrent._progressbutton = new uk.co.jalmevik.b4a.progressbutton.ProgressButton();
mostCurrent._adview = new anywheresoftware.b4a.admobwrapper.AdViewWrapper();
mostCurrent._videoview = new ice.vvewrap();
mostCurrent._phone = new anywheresoftware.b4a.phone.Phone();
mostCurrent._streamsmap = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._streamfinder = new SolvoVio.StreamFinder();
mostCurrent._videostreamspinner = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._layoutpanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._iconimagepanel = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
/**
 * Runs once per process. The timer object created here is the one _activity_create initializes on
 * the first create only.
 */
public static String  _process_globals() throws Exception{
_videourl = "";
_progresstimer = new anywheresoftware.b4a.objects.Timer();
_adcounter = 0;
_reservecounter = 0;
_sparecounter = 0;
return "";
}
/**
 * All views are removed and the activity is finished before the transition is applied, because
 * Android requires overridePendingTransition right after finish.
 */
public static String  _handlebackkey() throws Exception{
mostCurrent._activity.RemoveAllViews();
mostCurrent._activity.Finish();
_applytransitionanim("push_left_in","push_left_out");
return "";
}
public static String  _handlemenukey() throws Exception{
_togglelayoutpanel();
return "";
}
public static String  _iconimagepanel_click() throws Exception{
_togglelayoutpanel();
return "";
}
public static String  _layoutpanel_click() throws Exception{
_togglelayoutpanel();
return "";
}
public static String  _progressbutton1_checkedchanged(uk.co.jalmevik.b4a.progressbutton.ProgressButton _progressbutton,boolean _checked) throws Exception{
Common.Log("ProgressButton1_CheckedChanged "+BA.ObjectToString(_checked));
return "";
}
/**
 * A hidden overlay is handed to myclasses._animateview with an Alpha, Accelerate, 500 ms
 * animation; a visible one is hidden at once without animation.
 */
public static String  _togglelayoutpanel() throws Exception{
if (mostCurrent._layoutpanel.getVisible()==false) { 
myclasses._animateview(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._layoutpanel.getObject()))),"Alpha","Accelerate",(int) (500));
 }else {
mostCurrent._layoutpanel.setVisible(false);
 };
return "";
}
public static String  _activity_click() throws Exception{
return "";
}
/**
 * Reads the package name from BA's static packageName, looks up both animation resource ids by
 * name in that package's R$anim class, then calls overridePendingTransition on the current
 * activity through reflection.
 */
public static String  _applytransitionanim(String _in,String _out) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
String _package = "";
int _enteranim = 0;
int _exitanim = 0;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_package = BA.ObjectToString(_r.GetStaticField("anywheresoftware.b4a.BA","packageName"));
_enteranim = (int)(BA.ObjectToNumber(_r.GetStaticField(_package+".R$anim",_in)));
_exitanim = (int)(BA.ObjectToNumber(_r.GetStaticField(_package+".R$anim",_out)));
_r.Target = _r.GetActivity(processBA);
_r.RunMethod4("overridePendingTransition",new Object[]{(Object)(_enteranim),(Object)(_exitanim)},new String[]{"java.lang.int","java.lang.int"});
return "";
}
public static String  _timer1_tick() throws Exception{
// Trace with a max of 100: 0, 10, ..., 100 are shown, then 110 exceeds the max and wraps to 0.
// This repeats every 150 ms tick.
_progressposition = _progressposition+10;
if (_progressposition>mostCurrent._progressbutton.getMax()) { 
_progressposition = (int) (0);};
mostCurrent._progressbutton.setProgress(_progressposition);
// Once the video position passes 2, the spinning button is hidden; the timer keeps ticking after
// that.
if (mostCurrent._videoview.getPosition()>2) { 
mostCurrent._progressbutton.setVisible(false);
 };
return "";
}
public static String  _videostreamspinner_itemclick(int _position,Object _value) throws Exception{
anywheresoftware.b4a.objects.collections.Map _maps = null;
SolvoVio.StreamInfo _streameditem = null;
try { 
_maps = new anywheresoftware.b4a.objects.collections.Map();
// Streams are read from key 1 of _streamsmap, which is filled by the Ready handler. Any exception
// here, such as from a missing entry or an index of -1, is recorded and logged without reaching
// the user.
_maps.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(mostCurrent._streamsmap.Get((Object)(1))));
_streameditem = new SolvoVio.StreamInfo();
// Spinner position 0 is the "VideoQuality" heading, so row n plays stream n-1.
_streameditem = (SolvoVio.StreamInfo)(_maps.GetValueAt((int) (_position-1)));
mostCurrent._videoview.Invalidate();
mostCurrent._videoview.LoadVideo("http",_streameditem.getStreamUrl());
mostCurrent._videoview.Play();
 } 
       catch (Exception e28) {
			processBA.setLastException(e28);
Common.Log("Play error 168");
 };
return "";
}
public static String  _videoview1_complete() throws Exception{
Common.Log("complete");
return "";
}
public static String  _youtubestreamfinder1_ready(String _videourl,SolvoVio.VideoInfo _videoinfo) throws Exception{
SolvoVio.StreamInfo _streameditem = null;
anywheresoftware.b4a.objects.collections.Map _maps = null;
SolvoVio.StreamInfo _firstitem = null;
try { 
// On null info, the map keeps whatever an earlier Ready stored under key 1. The steps below then
// reuse that entry, and if there is none, the resulting exception lands in the catch.
if (_videoinfo== null) { 
Common.ToastMessageShow("oops there was error can not play this video",false);
Common.Log(mostCurrent._streamfinder.GetLastError(_videourl));
 }else {
mostCurrent._streamsmap.Put((Object)(1),(Object)(_videoinfo.getStreams().getObject()));
 };
// Any playing stream is stopped before the spinner is rebuilt and a new stream is loaded.
if (mostCurrent._videoview.IsPlaying()==true) { 
mostCurrent._videoview.Stop();
 };
_maps = new anywheresoftware.b4a.objects.collections.Map();
_maps.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(mostCurrent._streamsmap.Get((Object)(1))));
_streameditem = new SolvoVio.StreamInfo();
mostCurrent._videostreamspinner.Clear();
// Row 0 is a translated heading, and each stream then adds a row such as "1280 x 720 (22)" from
// its width, height and format id, so row n matches stream n-1 in _videostreamspinner_itemclick.
mostCurrent._videostreamspinner.Add(main._translator._gettranslation("VideoQuality"));
{
final int lastIndex15 = _maps.getSize()-1;
int index15 = 0;
;
for (; index15 <= lastIndex15;index15++){
_streameditem = (SolvoVio.StreamInfo)(_maps.GetValueAt(index15));
mostCurrent._videostreamspinner.Add(BA.NumberToString(_streameditem.getWidth())+" x "+BA.NumberToString(_streameditem.getHeight())+" ("+BA.NumberToString(_streameditem.getFormatId())+")");
 }
};
_maps = new anywheresoftware.b4a.objects.collections.Map();
_maps.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(mostCurrent._streamsmap.Get((Object)(1))));
_firstitem = new SolvoVio.StreamInfo();
// The first stream in the map starts playing automatically; the user can switch streams later
// through the spinner.
_firstitem = (SolvoVio.StreamInfo)(_maps.GetValueAt((int) (0)));
mostCurrent._videoview.LoadVideo("http",_firstitem.getStreamUrl());
mostCurrent._videoview.Play();
Common.Log(_firstitem.getStreamUrl());
 } 
       catch (Exception e52) {
			processBA.setLastException(e52);
Common.Log("Play error 111");
 };
return "";
}
}
