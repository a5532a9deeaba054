/*
 * Main activity: on the first creation in a process it builds the process BA, waits until the
 * layout has a size, then creates the activity BA, runs the process and activity globals, and
 * raises activity_create and activity_resume. activity_create shows a splash and a 2-second timer,
 * whose tick builds the header with its actions and side menu and, once per process, a three-page
 * start wizard. Mark records the latest GPS fix both as lat,lon and as metres from the first
 * point, while Map and Video start other activities. Key, menu, pause and resume callbacks are
 * turned into B4A events on processBA.
 */
package elneto.imtyom.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity {
    public static main mostCurrent;
    /**
     * Becomes true once WaitForLayout sees a measured layout. It is reset in each onCreate, so a
     * new instance waits again.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create in the process has been raised.
     */
    static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the globals of all modules run once per process.
     */
    private static boolean processGlobalsRun = false;
    BALayout layout;
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    /**
     * Set in onPause when the activity is not finishing. The next onCreate finishes that instance
     * if it is still alive and is a different object.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Looked up on the first key press and then cached for this instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    public static String _appname = "";
    public static String _devicename = "";
    public static String _devicepassword = "";
    public static String _generalinfo = "";
    public static String _issfb_path = "";
    public static List _markerpoints = null;
    public static List _points = null;
    public static String _senderid = "";
    public static String _serverurl = "";
    public static String _directionsurl = "";
    public static ahatranslate _translator = null;
    public static String _videoid = "";
    public static anywheresoftware.b4a.gps.GPS _gps1 = null;
    public static anywheresoftware.b4a.gps.LocationWrapper _lastfix = null;
    public static anywheresoftware.b4a.objects.Timer _splashtimer = null;
    public actiondrawer _header = null;
    public clsstartwizard _wizard = null;
    public anywheresoftware.b4a.objects.PanelWrapper _wizardpanel = null;
    // Read and cleared by actiondrawer on the first drawer opening (not a generated name).
    public static boolean animateSideMenu = false;
    /**
     * Reset to false by the process globals, so the wizard appears once per process.
     */
    public static boolean _wizardseen = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first instance in a process creates processBA and sets the device scale; later
        // instances instead finish a surviving previous one.
        if (isFirst) {
            createProcessBA(this.getApplicationContext());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
                p.finish();
            }
        }
        // no title bar
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mostCurrent = this;
        // Clears the shared link to the activity BA until afterFirstLayout sets the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // Polls every 5 ms until the layout has been measured, because the activity BA and the
        // layouts need the final size.
        BA.handler.postDelayed(new WaitForLayout(), 5);
    }

    // Another module may have run the process globals (and so built this BA) before main started.
    private static void createProcessBA(Context context) {
        if (processBA == null) {
            processBA = new BA(context, null, null, "elneto.imtyom.net", "elneto.imtyom.net.main");
            processBA.loadHtSubs(main.class);
        }
    }

    private static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout || mostCurrent == null)
                return;
            // A width of 0 means no measure pass has happened yet, so the check is retried 5 ms
            // later.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Pins the layout params to the measured height and width.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    private void afterFirstLayout() {
        // A newer instance may have become current while this one waited; only the current
        // instance goes on.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "elneto.imtyom.net", "elneto.imtyom.net.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Process globals run at most once per process. The activity globals create this
        // instance's header, wizard and panel, so both must come before activity_create.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // isFirst turns false only after the first create, so _activity_create receives true once
        // per process.
        isFirst = false;
        // If this instance stopped being current during activity_create, the resume event is not
        // raised here.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu so items added during activity_create are shown.
        invalidateOptionsMenu();
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // With no items added, returning false shows no menu.
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (bmi.addToBar)
                mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            // Event names are lower-cased and raised as name_click, with the item title as the
            // sender.
            final String eventName = bmi.eventName.toLowerCase(BA.cul);
            mi.setOnMenuItemClickListener(item -> {
                processBA.raiseEvent(item.getTitle(), eventName + "_click");
                return true;
            });
        }
        return true;
    }

    public static Class<?> getObject() {
        return main.class;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null or true result means the event consumed the key. false lets Back finish the
            // activity and leaves other keys to the default handling.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // Back is posted to the next loop turn and reported as handled at once, while other
            // keys are handled synchronously.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else if (new HandleKeyDelayed().runDirectly(keyCode))
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            // As in onKeyDown, a null or true result consumes the key.
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one.
        this.setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is still null if the activity pauses before its first layout; then no pause
        // event is raised.
        if (_activity == null)
            return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // mostCurrent stays null while paused; WaitForLayout and ResumeMessage both check it.
        mostCurrent = null;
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
        // activityBA is null until afterFirstLayout, which raises the first resume itself.
        if (activityBA != null)
            BA.handler.post(new ResumeMessage(mostCurrent));
    }

    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            // Skips the resume if another instance became current, or if this one paused before
            // the message ran.
            if (mostCurrent == null || mostCurrent != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every result to processBA, which routes it to whoever started the request.
        processBA.onActivityResult(requestCode, resultCode, data);
    }

    private static void initializeGlobals() {
        // Raises the globals sub, _globals, on processBA.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * Runs once per process, from whichever module starts first: the process globals of main and
     * of every module that has them.
     */
    public static void initializeProcessGlobals() {
        // Later calls, from any module, return at once.
        if (processGlobalsRun)
            return;
        processGlobalsRun = true;
        // processBA must exist before the globals below, because main's _process_globals passes it
        // to the translator.
        createProcessBA(BA.applicationContext);
        try {
            // Runs in the order main, mapv, play, pushservice, httputils2service. The first
            // exception stops the rest and is rethrown unchecked.
            main._process_globals();
            mapv._process_globals();
            play._process_globals();
            pushservice._process_globals();
            httputils2service._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public static String  _process_globals() throws Exception{
java.util.Properties _settings = new java.util.Properties();
// settings.txt must be present in the assets. A failed open propagates out of
// initializeProcessGlobals as a RuntimeException.
try (java.io.InputStream _in = BA.applicationContext.getAssets().open("settings.txt")) {
_settings.load(_in);
}
_appname = "Land Measure";
_devicename = Build.MODEL;
_devicepassword = "";
_generalinfo = "Android " + Build.VERSION.RELEASE;
// A missing key gives an empty string.
_serverurl = _settings.getProperty("serverurl", "");
_directionsurl = _settings.getProperty("directionsurl", "");
_senderid = _settings.getProperty("senderid", "");
_videoid = _settings.getProperty("videoid", "");
_wizardseen = false;
_gps1 = new anywheresoftware.b4a.gps.GPS();
_lastfix = new anywheresoftware.b4a.gps.LocationWrapper();
_splashtimer = new anywheresoftware.b4a.objects.Timer();
// getExternalFilesDir can return null when shared storage is unavailable; the internal files
// directory is the fallback. The path ends in a slash so file names can be appended.
java.io.File _dir = BA.applicationContext.getExternalFilesDir(null);
if (_dir == null) {
_dir = BA.applicationContext.getFilesDir();
}
_issfb_path = _dir.getAbsolutePath() + "/";
_points = new List();
_points.Initialize();
_markerpoints = new List();
_markerpoints.Initialize();
_translator = new ahatranslate();
// Loads translations.txt here, so that asset must also exist for the process globals to finish.
_translator._initialize(processBA);
// Set once per process, so only the drawer opening that reads it first animates the side menu.
animateSideMenu = true;
return "";
}
public static String  _globals() throws Exception{
// Each activity instance gets new objects; they are initialized later, in _splashtimer_tick.
mostCurrent._header = new elneto.imtyom.net.actiondrawer();
mostCurrent._wizard = new elneto.imtyom.net.clsstartwizard();
mostCurrent._wizardpanel = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
// The splash layout is shown first; its designer script (LS_splash) centres the image and label.
anywheresoftware.b4a.keywords.LayoutBuilder.LoadLayout("splash",mostCurrent.activityBA,mostCurrent._activity.getObject(),mostCurrent._activity.getWidth(),mostCurrent._activity.getHeight());
// Only on the first create in a process: the GPS, a 2000 ms splash timer raising SplashTimer_Tick,
// and a delayed RegisterDevice(False) call to pushservice.
if (_firsttime) { 
_gps1.Initialize("GPS");
_splashtimer.Initialize(processBA,"SplashTimer",(long) (2000));
Common.CallSubDelayed2(processBA,(Object)(pushservice.getObject()),"RegisterDevice",(Object)(Common.False));
 };
// Enabled on every create, so a recreated activity shows the splash again for 2 s before its main
// screen.
_splashtimer.setEnabled(true);
return "";
}
public static String  _activity_resume() throws Exception{
// Starts only when the device's GPS is enabled. The 0 ms and 0 m limits ask for every update.
if (_gps1.getGPSEnabled()) { 
_gps1.Start(processBA,(long) (0),(float) (0));
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Stops location updates while the activity is paused.
_gps1.Stop();
return "";
}
public static String  _gps_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
// Mark reads this latest fix; before the first update it is the uninitialized wrapper from the
// process globals.
_lastfix = _location1;
return "";
}
public static String  _splashtimer_tick() throws Exception{
anywheresoftware.b4a.objects.collections.List _items = null;
// Disabled first, so the tick runs once per create.
_splashtimer.setEnabled(false);
// Removes the splash views before the header is built.
mostCurrent._activity.RemoveAllViews();
_items = new anywheresoftware.b4a.objects.collections.List();
_items.Initialize();
_items.Add((Object)("Unregister push"));
// The single overflow item is the text that _overflow_click compares against.
mostCurrent._header._initialize(mostCurrent.activityBA,_appname,"ic_icon.png",Common.True,Colors.RGB((int) (38),(int) (50),(int) (56)),"Dark",Common.True,Common.True,Common.True,_items,"Drawer",mostCurrent._activity,(Object)(main.getObject()));
mostCurrent._header.drawerOpenedTitle = "Menu";
mostCurrent._header.addAction("Mark","Mark_Click","6_social_share.png");
mostCurrent._header.addAction("Map","Map_Click","6_social_shareme.png");
mostCurrent._header.addAction("Video","Video_Click","ic_icon.png");
// The side menu lists the same actions; a tap reaches the same subs.
_addsidemenuitem("Mark",0);
_addsidemenuitem("Map",1);
_addsidemenuitem("Video",2);
// Hidden until _animatesidemenu makes it visible and slides it in.
mostCurrent._header.navigationPanel.setVisible(false);
// Once per process, a dark full-screen panel carries a three-page wizard using the Scale
// animation.
if (!_wizardseen) { 
_wizardseen = true;
mostCurrent._wizardpanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._wizardpanel.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._wizardpanel.setColor(Colors.RGB((int) (33),(int) (33),(int) (33)));
// Three pages, which must cover the indices 0 to 2 that _addwizardpage uses below.
mostCurrent._wizard._initialize(mostCurrent.activityBA,(int) (3),Common.True,"Scale");
_addwizardpage(0,"Walk to each corner of your land and tap Mark.");
_addwizardpage(1,"Map shows your land, its area and the way to it.");
_addwizardpage(2,"Video shows how it works.");
mostCurrent._wizard._layoutfullscreen(mostCurrent._wizardpanel);
 };
return "";
}
public static String  _addsidemenuitem(String _text,int _index) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _l = null;
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l.Initialize(mostCurrent.activityBA,"SideMenu");
_l.setText(_text);
// The tag carries the text, so _sidemenu_click can build the sub name from it.
_l.setTag((Object)(_text));
_l.setTextSize((float) (18));
_l.setTextColor(Colors.White);
// Rows are 48 dip high and start 8 dip from the top; index 2 sits at 8+96 = 104 dip.
mostCurrent._header.navigationPanel.AddView((android.view.View)(_l.getObject()),Common.DipToCurrent((int) (16)),Common.DipToCurrent((int) (8+48*_index)),Common.DipToCurrent((int) (200)),Common.DipToCurrent((int) (48)));
return "";
}
public static String  _addwizardpage(int _index,String _text) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _l = null;
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l.Initialize(mostCurrent.activityBA,"");
_l.setText(_text);
_l.setTextSize((float) (20));
_l.setTextColor(Colors.White);
// The label spans the screen width less 24 dip on each side.
mostCurrent._wizard._pagepanels[_index].AddView((android.view.View)(_l.getObject()),Common.DipToCurrent((int) (24)),Common.DipToCurrent((int) (80)),Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (48)),Common.DipToCurrent((int) (120)));
return "";
}
public static String  _sidemenu_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _l = null;
_l = new anywheresoftware.b4a.objects.LabelWrapper();
// Common.Sender gives the label that was tapped.
_l = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(Common.Sender(mostCurrent.activityBA)));
mostCurrent._header.drawer.CloseDrawer();
// The tag plus _Click names the sub, so the Mark row calls Mark_Click, which reaches _mark_click.
// The call is delayed, so it runs after this handler returns.
Common.CallSubDelayed(mostCurrent.activityBA,(Object)(main.getObject()),BA.ObjectToString(_l.getObject().getTag())+"_Click");
return "";
}
public static String  _mark_click() throws Exception{
double _circumference = 0;
double _x = 0;
double _y = 0;
String[] _first = null;
// Without any fix, nothing is recorded.
if (_lastfix.IsInitialized()==false) { 
Common.ToastMessageShow("No GPS fix yet",Common.False);
return "";
 };
// Keeps the raw fix as lat,lon text; the first entry is the origin for the metres below.
_points.Add((Object)(BA.NumberToString(_lastfix.getLatitude())+","+BA.NumberToString(_lastfix.getLongitude())));
// x and y are metres east and north of the first point, on the flat projection FirstLib uses.
_first = anywheresoftware.b4a.keywords.Regex.Split(",",BA.ObjectToString(_points.Get((int) (0))));
// Earth's circumference from a 6371000 m radius, about 40030174 m, so one degree of latitude is
// about 111195 m.
_circumference = 2*Math.PI*6371000;
// Example: a point 0.001° north of the first gives y ≈ 111.2 m. The first point itself always maps
// to 0,0.
_y = (_lastfix.getLatitude()-Double.parseDouble(_first[0]))*_circumference/(double)360;
// East-west metres shrink with the cosine of the current latitude. At 60°, a 0.001° step in
// longitude gives about 111195 × 0.5 × 0.001 ≈ 55.6 m.
_x = (_lastfix.getLongitude()-Double.parseDouble(_first[1]))*_circumference*Math.cos(Math.toRadians(_lastfix.getLatitude()))/(double)360;
// Each mark adds one entry to both lists, at the same index.
_markerpoints.Add((Object)(BA.NumberToString(_x)+","+BA.NumberToString(_y)));
// The size is read after adding, so the first mark reports Point 1.
Common.ToastMessageShow("Point "+BA.NumberToString(_points.getSize())+" marked",Common.False);
return "";
}
public static String  _map_click() throws Exception{
Common.StartActivity(mostCurrent.activityBA,(Object)(mapv.getObject()));
return "";
}
public static String  _video_click() throws Exception{
// Passes the video id to play through its static field before that activity starts.
play._videourl = _videoid;
Common.StartActivity(mostCurrent.activityBA,(Object)(play.getObject()));
return "";
}
public static String  _hideheaderwizard() throws Exception{
// Removes the whole wizard panel from the activity.
mostCurrent._wizardpanel.RemoveView();
return "";
}
public static String  _animatesidemenu() throws Exception{
// Made visible before the slide. The Translate animation moves the panel in from the left over 400
// ms with deceleration.
mostCurrent._header.navigationPanel.setVisible(true);
myclasses._animateview(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._header.navigationPanel.getObject()))),"Translate","Decelerate",(int) (400));
return "";
}
public static String  _overflow_click(String _item) throws Exception{
// The only item handled; it sends a delayed RegisterDevice(True) call to pushservice.
if (_item.equals("Unregister push")) { 
Common.CallSubDelayed2(processBA,(Object)(pushservice.getObject()),"RegisterDevice",(Object)(Common.True));
 };
return "";
}
}
