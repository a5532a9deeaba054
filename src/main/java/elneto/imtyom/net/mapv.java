/*
 * Shows a map of the points stored in main as a red polygon with markers, tracks the device by
 * GPS, and draws a driving route from each GPS fix to the first stored point. It also shows the
 * remaining distance and the polygon's area, and lets the user share or save a watermarked
 * snapshot of the map. The lifecycle methods at the top raise named events through processBA, and
 * these events run the static underscore handlers below. Those handlers reach the live instance
 * only through mostCurrent. Data flows along one path: map_ready calls movecamera and
 * addoverlaycontrols; each GPS fix starts a "CheckRoute" HTTP job and updates the distance label;
 * jobdone passes the JSON reply to parseroute, which decodes polylines, draws the route and
 * redraws the polygon.
 */
package elneto.imtyom.net;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.GpsSatellite;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.gps.GPS;
import anywheresoftware.b4a.gps.GpsSatelliteWrapper;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.MapFragmentWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import com.madelephantstudios.MESShareLibrary.MESShareLibrary;
import com.rootsoft.imageprocessing.RSImageEffects;

import derez.libs.Navigation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import uk.co.jalmevik.b4a.com.google.android.gms.maps.model.LatLngBounds;
import uk.co.jalmevik.b4a.com.google.android.gms.maps.model.Polygon;
import uk.co.jalmevik.b4a.com.google.android.gms.maps.model.PolygonOptions;
import uk.co.jalmevik.b4a.googlemapsextras.GoogleMapsExtras;

/**
 * Activity that hosts the map screen. The static event handlers must only run while mostCurrent
 * refers to a created instance, because they dereference it without checks.
 */
public class mapv extends Activity implements B4AActivity {
    /**
     * The running instance. onCreate and onResume set it and onPause clears it. WaitForLayout,
     * ResumeMessage and afterFirstLayout compare against it to drop work meant for an instance
     * that is no longer current.
     */
    public static mapv mostCurrent;
    /**
     * Becomes true once WaitForLayout has seen a measured layout. onCreate sets it back to false
     * so that every new instance waits for its own layout.
     */
    static boolean afterFirstLayout;
    /**
     * Stays true until the first activity_create event has been raised. It decides whether
     * onCreate builds processBA or only finishes a stale instance.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    BALayout layout;
    /**
     * Process-wide BA, created only on the very first onCreate and shared by later instances.
     * Every lifecycle and handler event is raised through it.
     */
    public static BA processBA;
    /**
     * Per-instance BA that stays null until afterFirstLayout runs. onResume uses this null to tell
     * a fresh create apart from a real resume.
     */
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing. The next onCreate finishes
     * that instance, so only one copy of the screen stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached answer to whether an activity_keypress handler exists. Null means the check has not
     * run yet; it runs once per instance, on the first key press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    /**
     * Plain x/y pair used only for the area calculation. X and y hold the first and second
     * comma-separated numbers of a marker point string.
     */
    public static class _tpoint {
        public boolean IsInitialized;
        public double X;
        public double y;

        public void Initialize() {
            IsInitialized = true;
            X = 0;
            y = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * One decoded route point, with its latitude and longitude in degrees. The decoder always sets
     * iPassed to 0.
     */
    public static class _mapspointitem {
        public boolean IsInitialized;
        public double dLatitude;
        public double dLongitude;
        public int iPassed;

        public void Initialize() {
            IsInitialized = true;
            dLatitude = 0;
            dLongitude = 0;
            iPassed = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    public Common __c = null;
    /**
     * Destination of the route and centre of the camera. _drawpolygon copies it from the first
     * entry of main._points, and it stays 0 until that happens.
     */
    public static double _targetlatitude = 0;
    public static double _targetlongitude = 0;
    /**
     * The latest GPS fix, kept as strings in the form in which it goes into the directions request
     * URL.
     */
    public static String _currentlatitude = "";
    public static String _currentlongitude = "";
    public static MediaPlayerWrapper _mediaplayer = null;
    /**
     * Counts received ads so that _ad_receivead can switch ad units. _globals resets it, and so
     * does the 8th ad.
     */
    public static int _adcounter = 0;
    /**
     * Keeps the arrival sound to one play per instance. Only _globals resets it.
     */
    public static boolean _mediaplayed = false;
    public MapFragmentWrapper _fragmentmap = null;
    public MapFragmentWrapper.GoogleMapWrapper _googlemap = null;
    public PanelWrapper _panel = null;
    public GoogleMapsExtras _googlemapsextra1 = null;
    public AdViewWrapper _adview = null;
    public LanraRia.com.Ads.AdViewWrapper _natchadview = null;
    public GPS _gps1 = null;
    public LabelWrapper _distancelabel = null;
    /**
     * Route points filled by _parseroute through _decodepolyline. Each parse re-initializes the
     * list, so it only ever holds the latest route.
     */
    public List _decodedpoints = null;
    public MapFragmentWrapper _fragmentmap2 = null;
    public Polygon _polygon = null;
    public main _main = null;
    public myclasses _myclasses = null;
    public worldmap _worldmap = null;
    public srv _srv = null;
    public pushservice _pushservice = null;
    public play _play = null;
    public httputils2service _httputils2service = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On the first create the process BA is built and handler subs are loaded. Later creates
        // skip that and instead finish a stale paused instance, if one exists.
        if (isFirst) {
            processBA = new BA(this.getApplicationContext(), null, null, "elneto.imtyom.net", "elneto.imtyom.net.mapv");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (mapv).");
                p.finish();
            }
        }
        mostCurrent = this;
        // Drops the old activity BA reference until afterFirstLayout installs the new one, so
        // events don't reach a stale instance's views.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // The layout has not been measured yet. Setup is deferred to WaitForLayout, which checks
        // again every 5 ms.
        BA.handler.postDelayed(new WaitForLayout(), 5);
    }

    // Polls until the layout has been measured, then finishes the activity setup.
    private static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Stops polling once setup has run, or when the instance was paused before its layout
            // was measured.
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;

            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Pins the layout params to the measured size before any views are added to it.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    private void afterFirstLayout() {
        // A newer instance became current while this one waited for layout, so this one does no
        // setup.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "elneto.imtyom.net", "elneto.imtyom.net.mapv");

        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "elneto.imtyom.net.mapv", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals, then instance globals, then activity_create: this order matters.
        // _activity_create calls Initialize on the wrappers that _globals constructs, so running
        // it first would hit null fields.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (mapv) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // isFirst is cleared only after the create event, so the handler sees true on the first
        // create alone.
        isFirst = false;
        // The create handler may have started another activity; if this instance is no longer
        // current, the resume event is skipped.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mapv) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // invalidateOptionsMenu is called through reflection so that older platform
                // levels, which lack the method, still run this code. The menu then picks up items
                // added during create.
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // The list is created lazily, because items can arrive before onCreateOptionsMenu runs.
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // When no items were added, returning false means no menu is shown.
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null) {
                mi.setIcon(bmi.drawable);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    if (bmi.addToBar) {
                        // Done through reflection so it runs only where setShowAsAction exists;
                        // items flagged addToBar go to the action bar if there is room.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lower-cased with BA.cul, so an item named "Save" raises
            // "save_click".
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Raises "<eventName>_click" with the item title as the sender.
            processBA.raiseEvent(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    public static Class<?> getObject() {
        return mapv.class;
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
            // A missing (null) or true handler result consumes the key. A false result on Back
            // finishes the activity; other keys fall through to the default handling.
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
            // On API 18 and later, Back is raised later on the handler and reported as consumed
            // right away, so the framework's default back action doesn't run here. Finishing is
            // then left to runDirectly and the handler.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            // Same rule as key-down: a null or true result consumes the key-up event.
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls return the newest one.
        this.setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is still null if the instance was paused before its layout finished; in that
        // case no pause event is raised.
        if (_activity == null)
            return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (mapv) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // After this, static handlers and posted runnables treat the instance as gone. A paused
        // instance that is not finishing is remembered so the next onCreate can close it.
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
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            // The resume event is posted rather than raised inline; ResumeMessage checks again
            // that this instance is still current when the message runs.
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
    }

    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            // Skips the event if another instance took over, or if this one was paused before the
            // message ran.
            if (mostCurrent == null || mostCurrent != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (mapv) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to BA, which delivers it to whichever wrapper started the request.
        processBA.onActivityResult(requestCode, resultCode, data);
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    public static void initializeProcessGlobals() {
        try {
            // Process globals live in the app's main class, found through the package name. Any
            // failure is rethrown as a RuntimeException, which aborts the create.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        // Initializes the panel that will host the map fragment.
        mostCurrent._panel.Initialize(mostCurrent.activityBA, "");
        mostCurrent._gps1.Initialize("GPS");
        // With GPS off, a toast is shown and location settings are opened, and no updates start.
        // Otherwise updates start with a 50000 ms minimum interval and a 50 m minimum distance.
        if (!mostCurrent._gps1.getGPSEnabled()) {
            Common.ToastMessageShow(main._translator._gettranslation("turngpson"), true);
            Common.StartActivity(mostCurrent.activityBA, mostCurrent._gps1.getLocationSettingsIntent());
        } else {
            mostCurrent._gps1.Start(processBA, 50000L, 50.0F);
        }
        // The panel takes the full width and the height minus the adaptive ad height, and the ad
        // fills that strip below it. For example, with a 1920 px screen and a 150 px ad height,
        // the panel spans 0–1770 and the ad sits at y=1770 with height 150.
        mostCurrent._activity.AddView(mostCurrent._panel.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - myclasses._getadaptiveheight(mostCurrent.activityBA));
        // The map fragment is initialized only when Play services are present; its "Map" prefix
        // routes readiness to _map_ready.
        if (!mostCurrent._fragmentmap.IsGooglePlayServicesAvailable(mostCurrent.activityBA)) {
            Common.ToastMessageShow("Google Play services not available.", true);
        } else {
            mostCurrent._fragmentmap.Initialize(mostCurrent.activityBA, "Map", mostCurrent._panel.getObject());
        }
        // The "Ad" event prefix routes this view's callbacks to the _ad_* handlers below.
        mostCurrent._adview.Initialize2(mostCurrent.activityBA, "Ad", "YOUR_AD_UNIT_ID_1", AdViewWrapper.SIZE_SMART_BANNER);
        mostCurrent._activity.AddView(mostCurrent._adview.getObject(), 0,
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - myclasses._getadaptiveheight(mostCurrent.activityBA),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                myclasses._getadaptiveheight(mostCurrent.activityBA));
        mostCurrent._adview.LoadAd();
        return "";
    }

    public static boolean _activity_keypress(int _keycode) throws Exception {
        if (_keycode == KeyCodes.KEYCODE_BACK) {
            // Back is handled later, in _handlebackkey, so that the finish can be paired with a
            // transition animation. Returning true stops runDirectly from finishing the activity
            // itself.
            Common.CallSubDelayed(mostCurrent.activityBA, getObject(), "HandleBackKey");
            return true;
        }
        return false;
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        // The HTTP service is stopped only when the user closed the screen, not on a plain pause.
        if (_userclosed) {
            Common.StopService(mostCurrent.activityBA, httputils2service.getObject());
        }
        // Updates start again in activity_resume.
        mostCurrent._gps1.Stop();
        return "";
    }

    public static String _activity_resume() throws Exception {
        // This runs on every resume, including the first one right after _activity_create has
        // started GPS. Stop comes before Start so the listener is registered only once.
        if (!mostCurrent._gps1.getGPSEnabled()) {
            Common.ToastMessageShow(main._translator._gettranslation("turngpson"), true);
            Common.StartActivity(mostCurrent.activityBA, mostCurrent._gps1.getLocationSettingsIntent());
        } else {
            mostCurrent._gps1.Stop();
            mostCurrent._gps1.Start(processBA, 50000L, 50.0F);
        }
        return "";
    }

    public static String _ad_adscreendismissed() throws Exception {
        Common.Log("screen dismissed");
        return "";
    }

    public static String _ad_failedtoreceivead(String _errorcode) throws Exception {
        Common.Log("failed: " + _errorcode);
        return "";
    }

    // Switches between the two ad units on the 4th and 8th received ad, then restarts the count.
    public static String _ad_receivead() throws Exception {
        Common.Log("received");
        _adcounter++;
        if (_adcounter == 4) {
            // The current ad view is removed before it is re-initialized, so only one banner
            // occupies the bottom strip; the strip geometry matches _activity_create.
            mostCurrent._adview.RemoveView();
            mostCurrent._adview.Initialize2(mostCurrent.activityBA, "Ad", "YOUR_AD_UNIT_ID_2", AdViewWrapper.SIZE_SMART_BANNER);
            mostCurrent._activity.AddView(mostCurrent._adview.getObject(), 0,
                    Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - myclasses._getadaptiveheight(mostCurrent.activityBA),
                    Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                    myclasses._getadaptiveheight(mostCurrent.activityBA));
            mostCurrent._adview.LoadAd();
        }
        if (_adcounter == 8) {
            mostCurrent._adview.RemoveView();
            mostCurrent._adview.Initialize2(mostCurrent.activityBA, "Ad", "YOUR_AD_UNIT_ID_1", AdViewWrapper.SIZE_SMART_BANNER);
            mostCurrent._activity.AddView(mostCurrent._adview.getObject(), 0,
                    Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - myclasses._getadaptiveheight(mostCurrent.activityBA),
                    Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                    myclasses._getadaptiveheight(mostCurrent.activityBA));
            mostCurrent._adview.LoadAd();
            // The reset makes the switching repeat every 8 ads: after this, the next 4th received
            // ad switches to the second unit again.
            _adcounter = 0;
        }
        return "";
    }

    public static String _drawpolygon() throws Exception {
        try {
            List _listhole = new List();
            _listhole.Initialize();
            List _listpoints = new List();
            _listpoints.Initialize();
            // Each main._points entry is a "lat,lng" string. An empty list gives limit -1, so no
            // markers are added and the target keeps its old value.
            final int limit = main._points.getSize() - 1;
            for (int _i = 0; _i <= limit; _i++) {
                // An entry without a comma or with a non-numeric part throws. The catch below then
                // logs it, and no polygon is added.
                String[] _point = Regex.Split(",", BA.ObjectToString(main._points.Get(_i)));
                mostCurrent._googlemap.AddMarker(Double.parseDouble(_point[0]), Double.parseDouble(_point[1]),
                        main._translator._gettranslation("urland"));
                MapFragmentWrapper.LatLngWrapper _latlng = new MapFragmentWrapper.LatLngWrapper();
                _latlng.Initialize(Double.parseDouble(_point[0]), Double.parseDouble(_point[1]));
                _listhole.Add(_latlng.getObject());
                _listpoints.Add(_latlng.getObject());
                // The first point becomes the route destination and the camera target.
                if (_i == 0) {
                    _targetlatitude = Double.parseDouble(_point[0]);
                    _targetlongitude = Double.parseDouble(_point[1]);
                }
            }
            PolygonOptions _pl = new PolygonOptions();
            _pl.Initialize();
            _pl.AddHole(_listhole);
            _pl.AddPoints(_listpoints);
            _pl.setFillColor(Colors.Red);
            _pl.setStrokeColor(Colors.Black);
            _pl.setStrokeWidth(3.0F);
            // Adds the polygon through GoogleMapsExtras, with red fill, black stroke and 3 px
            // width, and keeps it in _polygon.
            mostCurrent._polygon = GoogleMapsExtras.AddPolygon(mostCurrent._googlemap.getObject(), _pl.getObject());
            return "";
        } catch (Exception e) {
            // Errors are recorded as the last exception and logged; the method still returns "".
            processBA.setLastException(e);
            Common.Log("error num 2232" + Common.LastException(mostCurrent.activityBA).getMessage());
        }
        return "";
    }

    public static String _globals() throws Exception {
        // _globals runs on every create through initializeGlobals, so each instance gets fresh
        // wrappers and counters. Process fields such as the targets are left as they are.
        mostCurrent._fragmentmap = new MapFragmentWrapper();
        mostCurrent._googlemap = new MapFragmentWrapper.GoogleMapWrapper();
        mostCurrent._panel = new PanelWrapper();
        mostCurrent._googlemapsextra1 = new GoogleMapsExtras();
        mostCurrent._adview = new AdViewWrapper();
        mostCurrent._natchadview = new LanraRia.com.Ads.AdViewWrapper();
        _adcounter = 0;
        mostCurrent._gps1 = new GPS();
        mostCurrent._distancelabel = new LabelWrapper();
        mostCurrent._decodedpoints = new List();
        mostCurrent._fragmentmap2 = new MapFragmentWrapper();
        mostCurrent._polygon = new Polygon();
        _mediaplayed = false;
        return "";
    }

    public static String _gps_gpsstatus(List _satellites) throws Exception {
        final int limit = _satellites.getSize() - 1;
        for (int _i = 0; _i <= limit; _i++) {
            GpsSatelliteWrapper _p = new GpsSatelliteWrapper();
            _p.setObject((GpsSatellite) _satellites.Get(_i));
        }
        return "";
    }

    public static String _gps_locationchanged(LocationWrapper _location1) throws Exception {
        // Stores the fix as strings, the form in which it is placed into the request URL.
        _currentlatitude = BA.NumberToString(_location1.getLatitude());
        _currentlongitude = BA.NumberToString(_location1.getLongitude());
        httpjob _hc = new httpjob();
        // The job is named "CheckRoute" and targets this activity, so its result arrives in
        // _jobdone.
        _hc._initialize(processBA, "CheckRoute", getObject());
        // Asks for directions from the current fix (origin) to the stored target (destination).
        _hc._download(main._directionsurl + "?origin=" + _currentlatitude + ","
                + _currentlongitude + "&destination=" + BA.NumberToString(_targetlatitude) + ","
                + BA.NumberToString(_targetlongitude) + "&sensor=false&language=en");
        _hc._getrequest().setTimeout(30000);
        List _li = new List();
        _li.Initialize();
        // The list holds the target first and the current position second. Two points form a
        // single segment, so the length shown is the straight-line distance between them.
        _li.Add(BA.NumberToString(_targetlatitude) + "," + BA.NumberToString(_targetlongitude));
        _li.Add(BA.NumberToString(_location1.getLatitude()) + "," + BA.NumberToString(_location1.getLongitude()));
        _showdistance(_li);
        return "";
    }

    public static String _gps_userenabled(boolean _enabled) throws Exception {
        return "";
    }

    public static String _handlebackkey() throws Exception {
        // Finish comes first, because the platform applies overridePendingTransition to the
        // transition started by the finish call just before it.
        mostCurrent._activity.Finish();
        _applytransitionanim("push_left_in", "push_left_out");
        return "";
    }

    public static String _jobdone(httpjob _job) throws Exception {
        Common.Log("JobName = " + _job._jobname + ", Success = " + BA.ObjectToString(_job._success));
        // The body is read before the success check, so it is read even for a failed job.
        String _jsonstring = _job._getstring().trim();
        if (_job._success) {
            // switchObjectToInt gives 0 for "CheckRoute" and -1 for any other name, which falls to
            // default.
            switch (BA.switchObjectToInt(_job._jobname, "CheckRoute")) {
                case 0: {
                    // Clearing the map removes the old route, markers and polygon; _parseroute
                    // redraws the polygon after drawing the new line.
                    mostCurrent._googlemap.Clear();
                    _parseroute(_jsonstring);
                    break;
                }
                default:
                    break;
            }
        } else {
            Common.Log("Error: " + _job._errormessage);
            Common.ToastMessageShow("Error: number 2 ", true);
        }
        // The job is released and the progress dialog is hidden in every case. The "searching"
        // dialog from _map_ready therefore stays until the first route reply arrives.
        _job._release();
        Common.ProgressDialogHide();
        return "";
    }

    public static String _map_ready() throws Exception {
        // A cancelable progress dialog stays open until _jobdone hides it.
        Common.ProgressDialogShow2(mostCurrent.activityBA, main._translator._gettranslation("SearchingForGPS"), true);
        mostCurrent._googlemap = mostCurrent._fragmentmap.GetMap();
        if (!mostCurrent._googlemap.IsInitialized()) {
            Common.ToastMessageShow("Error initializing map.", true);
        } else {
            // The camera and polygon come first, then the overlay labels and buttons that sit on
            // top of the map.
            _movecamera();
            _addoverlaycontrols();
        }
        return "";
    }

    // Decodes a Google encoded polyline string and appends the points to the list as mapspointitem.
    public static String _decodepolyline(String _encoded, List _list) throws Exception {
        // Each point is two variable-length numbers: latitude, then longitude. Each character
        // minus 63 carries 5 data bits in its low bits, and a value of 32 or more means another
        // chunk follows.
        try {
            int _lng = 0;
            int _lat = 0;
            int _index = 0;
            while (_index < _encoded.length()) {
                int _result = 0;
                int _shift = 0;
                int _b;
                do {
                    // One character is read per step. If the string ends in the middle of a
                    // number, substring throws and the catch logs it, but the points decoded so
                    // far stay in the list.
                    _b = Common.Asc(BA.ObjectToChar(_encoded.substring(_index, _index + 1))) - 63;
                    _index++;
                    _result = Bit.Or(_result, Bit.ShiftLeft(Bit.And(_b, 31), _shift));
                    _shift += 5;
                } while (_b >= 32);
                int _dlat;
                // Odd results are negative: ~(r>>1). For example "@" gives 1, which is odd, so ~0
                // = -1 and the step is -0.00001 degrees; "A" gives 2, which is even, so 1 and the
                // step is +0.00001.
                if (Bit.And(_result, 1) == 1) {
                    _dlat = Bit.Not(Bit.ShiftRight(_result, 1));
                } else {
                    _dlat = Bit.ShiftRight(_result, 1);
                }
                // Values are deltas added to a running total that starts at 0, so each point is
                // relative to the one before it.
                _lat += _dlat;
                _result = 0;
                _shift = 0;
                do {
                    _b = Common.Asc(BA.ObjectToChar(_encoded.substring(_index, _index + 1))) - 63;
                    _index++;
                    _result = Bit.Or(_result, Bit.ShiftLeft(Bit.And(_b, 31), _shift));
                    _shift += 5;
                } while (_b >= 32);
                int _dlng;
                if (Bit.And(_result, 1) == 1) {
                    _dlng = Bit.Not(Bit.ShiftRight(_result, 1));
                } else {
                    _dlng = Bit.ShiftRight(_result, 1);
                }
                // Longitude uses the same decoding and accumulation as latitude.
                _lng = _dlng + _lng;
                float _latf = _lat;
                float _lngf = _lng;
                _mapspointitem _point = new _mapspointitem();
                _point.Initialize();
                _point.iPassed = 0;
                // Integer values in units of 1e-5 degrees are converted to degrees; for example,
                // 3850000 becomes 38.5.
                _point.dLatitude = _latf / 100000.0;
                _point.dLongitude = _lngf / 100000.0;
                _list.Add(_point);
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.Log("error num 149" + Common.LastException(mostCurrent.activityBA).getMessage());
        }
        return "";
    }

    public static String _showdistance(List _li) throws Exception {
        try {
            // GeoRouteLength measures the length of the listed points, and the label prints that
            // length followed by "KM".
            Navigation _navigation = new Navigation();
            // The label of the previous fix is removed, so only the newest distance shows.
            if (mostCurrent._distancelabel.IsInitialized()) {
                // Removing the previous label keeps only one distance label on screen.
                mostCurrent._distancelabel.RemoveView();
            }
            LabelWrapper _obj = new LabelWrapper();
            _obj.Initialize(mostCurrent.activityBA, "");
            mostCurrent._distancelabel = _obj;
            _obj.setTypeface(TypefaceWrapper.LoadFromAssets("jannalt-regular.ttf"));
            _obj.setTextSize(16.0F);
            _obj.setTextColor(Colors.White);
            _obj.setColor(Colors.ARGB(150, 0, 0, 0));
            _obj.setText(BA.NumberToString(_navigation.GeoRouteLength(_li.getObject())) + " KM");
            // Placed at 5 dip from the left and 25 dip from the top, just below the area label
            // that _addoverlaycontrols puts at the top.
            mostCurrent._activity.AddView(_obj.getObject(), Common.DipToCurrent(5), Common.DipToCurrent(25),
                    Common.PerXToCurrent(25.0F, mostCurrent.activityBA), Common.DipToCurrent(20));
            _obj.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A length of 0.01 or less (10 m, given that the label reads KM) counts as arrival.
            // The sound plays once, because _mediaplayed is only cleared in _globals;
            // _process_globals creates the player it uses.
            if (_navigation.GeoRouteLength(_li.getObject()) <= 0.01 && !_mediaplayed) {
                _mediaplayer.Initialize2(processBA, "MP");
                _mediaplayer.Load(File.getDirAssets(), "035831087_prev.mp3");
                _mediaplayer.Play();
                _mediaplayed = true;
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.Log("error num ww22" + Common.LastException(mostCurrent.activityBA).getMessage());
        }
        return "";
    }

    public static String _addoverlaycontrols() throws Exception {
        try {
            List _li = new List();
            _li.Initialize();
            // The array is sized to main._markerpoints. Each entry is split on its comma into X
            // and y.
            _tpoint[] _points = new _tpoint[main._markerpoints.getSize()];
            for (int i0 = 0; i0 < _points.length; i0++) {
                _points[i0] = new _tpoint();
            }
            final int limit = main._markerpoints.getSize() - 1;
            for (int _i = 0; _i <= limit; _i++) {
                String[] _m = Regex.Split(",", BA.ObjectToString(main._markerpoints.Get(_i)));
                _points[_i].Initialize();
                _points[_i].X = Double.parseDouble(_m[0]);
                _points[_i].y = Double.parseDouble(_m[1]);
            }
            // The points are copied into a list because _calculatearea takes a List and may append
            // the closing point to it.
            final int limit2 = _points.length - 1;
            for (int _i = 0; _i <= limit2; _i++) {
                _li.Add(_points[_i]);
            }
            LabelWrapper _label1 = new LabelWrapper();
            _label1.Initialize(mostCurrent.activityBA, "");
            _label1.setTypeface(TypefaceWrapper.LoadFromAssets("jannalt-regular.ttf"));
            _label1.setTextSize(16.0F);
            _label1.setTextColor(Colors.White);
            _label1.setColor(Colors.ARGB(150, 0, 0, 0));
            // Shows the area with the square-metre sign (U+33A1). The area is computed from the
            // raw marker numbers.
            _label1.setText(BA.NumberToString(_calculatearea(_li)) + " \u33a1");
            mostCurrent._activity.AddView(_label1.getObject(), Common.DipToCurrent(5), 0,
                    Common.PerXToCurrent(25.0F, mostCurrent.activityBA), Common.DipToCurrent(20));
            _label1.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

            ImageViewWrapper _l2 = new ImageViewWrapper();
            // The event name "shareimage2" routes taps on this view to _shareimage2_click.
            _l2.Initialize(mostCurrent.activityBA, "shareimage2");
            _l2.SetBackgroundImage(Common.LoadBitmapSample(File.getDirAssets(), "6_social_shareme.png",
                    Common.DipToCurrent(25), Common.DipToCurrent(25)).getObject());
            // Both buttons sit 53 dip from the right edge. Their vertical positions are 3 and 6
            // times the area label's height, so the two stack one above the other.
            mostCurrent._activity.AddView(_l2.getObject(),
                    Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(53),
                    _label1.getHeight() * 3, Common.DipToCurrent(42), Common.DipToCurrent(42));
            _l2.setHeight(Common.DipToCurrent(42));
            _l2.setWidth(Common.DipToCurrent(42));

            ImageViewWrapper _l = new ImageViewWrapper();
            // The event name "shareimage" routes taps on this view to _shareimage_click.
            _l.Initialize(mostCurrent.activityBA, "shareimage");
            _l.SetBackgroundImage(Common.LoadBitmapSample(File.getDirAssets(), "6_social_share.png",
                    Common.DipToCurrent(25), Common.DipToCurrent(25)).getObject());
            mostCurrent._activity.AddView(_l.getObject(),
                    Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(53),
                    _label1.getHeight() * 6, Common.DipToCurrent(42), Common.DipToCurrent(42));
            _l.setHeight(Common.DipToCurrent(42));
            _l.setWidth(Common.DipToCurrent(42));
            return "";
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.Log("error num 244" + Common.LastException(mostCurrent.activityBA).getMessage());
        }
        return "";
    }

    // Polygon area with the shoelace formula; closes the polygon by appending the first point if needed.
    public static int _calculatearea(List _points) throws Exception {
        try {
            // An empty list makes Get(0) throw, and the method returns 0 through the catch.
            _tpoint _first = (_tpoint) _points.Get(0);
            // _tpoint does not override equals, so this is an identity check; the first point
            // object is appended unless it is already the last entry. The caller's list is
            // modified in place.
            if (!((_tpoint) _points.Get(_points.getSize() - 1)).equals(_first)) {
                _points.Add(_first);
            }
            final int limit = _points.getSize() - 2;
            double _sum1 = 0.0;
            double _sum2 = 0.0;
            // Worked example for the square (0,0),(4,0),(4,4),(0,4) plus the closing (0,0): sum1 =
            // 0+16+16+0 = 32 and sum2 = 0, so the area is |32−0|/2 = 16.
            for (int _i = 0; _i <= limit; _i++) {
                _tpoint _current = (_tpoint) _points.Get(_i);
                _tpoint _next = (_tpoint) _points.Get(_i + 1);
                _sum1 += _current.X * _next.y;
                _sum2 += _next.X * _current.y;
            }
            // The cast truncates toward zero, so an area of 16.9 is shown as 16.
            return (int) (Common.Abs(_sum1 - _sum2) / 2.0);
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.Log("error num s33" + Common.LastException(mostCurrent.activityBA).getMessage());
        }
        return 0;
    }

    public static String _process_globals() throws Exception {
        _targetlatitude = 0;
        _targetlongitude = 0;
        _currentlatitude = "";
        _currentlongitude = "";
        // Creates the media player that _showdistance initializes and plays on arrival.
        _mediaplayer = new MediaPlayerWrapper();
        return "";
    }

    public static String _applytransitionanim(String _tag1, String _tag2) throws Exception {
        Reflection _reflection = new Reflection();
        // The package name is read from BA's static field, and the two animation ids are looked up
        // by name in the app's R$anim class. A name that doesn't exist throws.
        String _packagename = BA.ObjectToString(_reflection.GetStaticField("anywheresoftware.b4a.BA", "packageName"));
        int _anima = (int) BA.ObjectToNumber(_reflection.GetStaticField(_packagename + ".R$anim", _tag1));
        int _animb = (int) BA.ObjectToNumber(_reflection.GetStaticField(_packagename + ".R$anim", _tag2));
        _reflection.Target = _reflection.GetActivity(processBA);
        // Calls overridePendingTransition on the current activity, matching its two int
        // parameters.
        _reflection.RunMethod4("overridePendingTransition", new Object[]{_anima, _animb},
                new String[]{"java.lang.int", "java.lang.int"});
        return "";
    }

    public static String _movecamera() throws Exception {
        try {
            // Turns on the my-location layer, then draws the polygon, which also sets the target
            // that the camera centres on at zoom 14.
            mostCurrent._googlemap.setMyLocationEnabled(true);
            _drawpolygon();
            MapFragmentWrapper.CameraPositionWrapper _cameraposition = new MapFragmentWrapper.CameraPositionWrapper();
            _cameraposition.Initialize(_targetlatitude, _targetlongitude, 14.0F);
            mostCurrent._googlemap.AnimateCamera(_cameraposition.getObject());
            // If a location fix is already known, the polygon is drawn again and the camera moves
            // to the target at zoom 13.
            if (mostCurrent._googlemap.getMyLocation().IsInitialized()) {
                _drawpolygon();
                MapFragmentWrapper.CameraPositionWrapper _cameraposition2 = new MapFragmentWrapper.CameraPositionWrapper();
                _cameraposition2.Initialize(_targetlatitude, _targetlongitude, 13.0F);
                mostCurrent._googlemap.AnimateCamera(_cameraposition2.getObject());
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.Log("error num x23" + Common.LastException(mostCurrent.activityBA).getMessage());
        }
        return "";
    }

    public static String _shareimage_click() throws Exception {
        // The dialog cannot be cancelled. The "snap" prefix sends the bitmap to
        // _snap_snapshotready, which hides the dialog.
        Common.ProgressDialogShow2(mostCurrent.activityBA, "Please wait...", false);
        GoogleMapsExtras.Snapshot(processBA, mostCurrent._googlemap.getObject(), "snap");
        return "";
    }

    public static String _shareimage2_click() throws Exception {
        MapFragmentWrapper.CameraPositionWrapper _cameraposition = new MapFragmentWrapper.CameraPositionWrapper();
        // The map is re-centred on the target at zoom 13 before the snapshot; the result goes to
        // _snap2_snapshotready.
        _cameraposition.Initialize(_targetlatitude, _targetlongitude, 13.0F);
        mostCurrent._googlemap.AnimateCamera(_cameraposition.getObject());
        Common.ProgressDialogShow2(mostCurrent.activityBA, "Please wait...", false);
        GoogleMapsExtras.Snapshot(processBA, mostCurrent._googlemap.getObject(), "snap2");
        return "";
    }

    public static String _snap_snapshotready(CanvasWrapper.BitmapWrapper _bmp) throws Exception {
        Common.ProgressDialogHide();
        RSImageEffects _image2 = new RSImageEffects();
        CanvasWrapper.BitmapWrapper _b = new CanvasWrapper.BitmapWrapper();
        // Draws watermark text onto a copy of the snapshot before it is saved.
        _b.setObject(_image2.Watermark(_bmp.getObject(), "www.landmarker.example", 0.0F, 30.0F, Colors.DarkGray, 150, 40, false));
        final int limit = main._points.getSize() - 1;
        String _t = "";
        for (int _i = 0; _i <= limit; _i++) {
            // Builds the share text from one block per point, for example "\nPoint 0:\n<entry>".
            _t = _t + "\nPoint " + BA.NumberToString(_i) + ":\n" + BA.ObjectToString(main._points.Get(_i));
        }
        // The fixed file name means each share overwrites the previous screenshot.
        File.OutputStreamWrapper _o = File.OpenOutput(main._issfb_path, "screenshot.jpg", false);
        // Written as JPEG at quality 100; the stream is closed before sharing, so the file is
        // complete.
        _b.WriteToStream(_o.getObject(), 100, BA.getEnumFromString(Bitmap.CompressFormat.class, "JPEG"));
        _o.Close();
        MESShareLibrary _share = new MESShareLibrary();
        _share.sharebinary(mostCurrent.activityBA, "file://" + main._issfb_path + "screenshot.jpg", "image/*",
                _t + "\nhttps://play.google.com/store/apps/details?id=elneto.imtyom.net",
                _t + "\nhttps://play.google.com/store/apps/details?id=elneto.imtyom.net");
        return "";
    }

    public static String _snap2_snapshotready(CanvasWrapper.BitmapWrapper _bmp) throws Exception {
        try {
            // The current time in milliseconds makes each saved file name unique, unlike the fixed
            // name used for sharing.
            String _id = BA.NumberToString(DateTime.getNow());
            Common.ProgressDialogHide();
            RSImageEffects _image = new RSImageEffects();
            CanvasWrapper.BitmapWrapper _b = new CanvasWrapper.BitmapWrapper();
            _b.setObject(_image.Watermark(_bmp.getObject(), "www.landmarker.example", 0.0F, 30.0F, Colors.DarkGray, 150, 40, false));
            File.OutputStreamWrapper _o = File.OpenOutput(main._issfb_path, "screenshot" + _id + ".jpg", false);
            _b.WriteToStream(_o.getObject(), 100, BA.getEnumFromString(Bitmap.CompressFormat.class, "JPEG"));
            _o.Close();
            // Msgbox2 blocks until the user answers. Only the positive answer opens the saved
            // image with a VIEW intent.
            int _re = Common.Msgbox2(main._translator._gettranslation("SavedToSD"), "", main._translator._gettranslation("YES"), "",
                    main._translator._gettranslation("NO"), (Bitmap) Common.Null, mostCurrent.activityBA);
            if (_re == DialogResponse.POSITIVE) {
                IntentWrapper _s = new IntentWrapper();
                String _uri = "file://" + File.Combine(main._issfb_path, "screenshot" + _id + ".jpg");
                Common.Log(_uri);
                _s.Initialize("android.intent.action.VIEW", _uri);
                _s.SetType("image/*");
                Common.StartActivity(mostCurrent.activityBA, _s.getObject());
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            // Any failure while saving or opening the file shows a short toast and nothing else.
            Common.ToastMessageShow("error #879", false);
        }
        return "";
    }

    public static String _parseroute(String _jsonstring) throws Exception {
        try {
            // Re-initializing empties the list, so the line drawn below holds only this reply's
            // points.
            mostCurrent._decodedpoints.Initialize();
            JSONParser _jsonparser = new JSONParser();
            _jsonparser.Initialize(_jsonstring);
            Map _response = _jsonparser.NextObject();
            // Expects a directions-style JSON reply: status, then routes[] with bounds, and legs[]
            // whose steps[] each carry polyline.points. Any status other than "OK" is only logged,
            // and the empty path and the polygon are still drawn.
            if (_response.Get("status").equals("OK")) {
                List _routes = new List();
                _routes.setObject((java.util.List) _response.Get("routes"));
                Map _route = new Map();
                final int routeCount = _routes.getSize();
                for (int _q = 0; _q < routeCount; _q++) {
                    _route.setObject((Map.MyMap) _routes.Get(_q));
                    Map _bounds = new Map();
                    _bounds.setObject((Map.MyMap) _route.Get("bounds"));
                    Map _southwest = new Map();
                    _southwest.setObject((Map.MyMap) _bounds.Get("southwest"));
                    double _sw_lat = BA.ObjectToNumber(_southwest.Get("lat"));
                    double _sw_lng = BA.ObjectToNumber(_southwest.Get("lng"));
                    MapFragmentWrapper.LatLngWrapper _swpoint = new MapFragmentWrapper.LatLngWrapper();
                    _swpoint.Initialize(_sw_lat, _sw_lng);
                    Map _northeast = new Map();
                    _northeast.setObject((Map.MyMap) _bounds.Get("northeast"));
                    double _ne_lat = BA.ObjectToNumber(_northeast.Get("lat"));
                    double _ne_lng = BA.ObjectToNumber(_northeast.Get("lng"));
                    MapFragmentWrapper.LatLngWrapper _nepoint = new MapFragmentWrapper.LatLngWrapper();
                    _nepoint.Initialize(_ne_lat, _ne_lng);
                    new LatLngBounds().Initialize(_swpoint.getObject(), _nepoint.getObject());
                    List _legs = new List();
                    _legs.setObject((java.util.List) _route.Get("legs"));
                    Map _leg = new Map();
                    final int legCount = _legs.getSize();
                    for (int _u = 0; _u < legCount; _u++) {
                        _leg.setObject((Map.MyMap) _legs.Get(_u));
                        List _steps = new List();
                        _steps.setObject((java.util.List) _leg.Get("steps"));
                        Map _step = new Map();
                        final int stepCount = _steps.getSize();
                        for (int _i = 0; _i < stepCount; _i++) {
                            _step.setObject((Map.MyMap) _steps.Get(_i));
                            Map _polyline = new Map();
                            _polyline.setObject((Map.MyMap) _step.Get("polyline"));
                            // Each step's encoded polyline is appended to _decodedpoints, so the
                            // points follow route, leg and step order.
                            Common.Log(_decodepolyline(BA.ObjectToString(_polyline.Get("points")), mostCurrent._decodedpoints));
                        }
                    }
                }
            } else {
                Common.Log("Status: " + BA.ObjectToString(_response.Get("status")));
            }
            MapFragmentWrapper.LatLngWrapper _pt = new MapFragmentWrapper.LatLngWrapper();
            List _path = new List();
            _path.Initialize();
            final int limit = mostCurrent._decodedpoints.getSize() - 1;
            // Converts every decoded point into a LatLng for the polyline path.
            for (int _y = 0; _y <= limit; _y++) {
                _mapspointitem _p = (_mapspointitem) mostCurrent._decodedpoints.Get(_y);
                _pt.Initialize(_p.dLatitude, _p.dLongitude);
                _path.Add(_pt.getObject());
            }
            // Draws the route line in light blue (RGB 59,157,242).
            MapFragmentWrapper.PolylineWrapper _line = mostCurrent._googlemap.AddPolyline();
            _line.setPoints(_path);
            _line.setColor(Colors.RGB(59, 157, 242));
            // The polygon is redrawn because _jobdone cleared the map before this parse.
            _drawpolygon();
            return "";
        } catch (Exception e) {
            processBA.setLastException(e);
            // Parse errors such as a missing key or a failed cast are logged; the map keeps
            // whatever was drawn before the failure.
            Common.Log("error num 271" + Common.LastException(mostCurrent.activityBA).getMessage());
        }
        return "";
    }
}
