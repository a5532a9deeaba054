/*
 * Tests mapv end to end, along with its helper subs. open goes through main as a user would: each
 * point is marked from a simulated fix, then Map starts mapv from main's intent. Route jobs go
 * over HTTP on another thread to a DirectionsServer on this machine. waitJob therefore mixes real
 * sleeps with looper time until the expected number of CheckRoute log lines appears. The tests
 * then compare the map's polylines, markers and polygons, the screen texts, the toasts and the
 * started activities. The decoding, area and distance subs are also called directly with lists
 * built here.
 */
package elneto.imtyom.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.MapFragmentWrapper;
import anywheresoftware.b4a.objects.MapFragmentWrapper.LatLng;
import anywheresoftware.b4a.objects.collections.List;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.DirectionsServer;

public class MapTest extends AppTest {
    /**
     * Created on the first test and shared by all later ones; it is never stopped.
     */
    static DirectionsServer server;
    /**
     * Controller of the most recently opened mapv, kept so a test can pause and resume it.
     */
    static ActivityController<mapv> screen;

    @Before
    public void standIn() throws Exception {
        if (server == null) server = new DirectionsServer();
    }

    // main marks the points from GPS fixes, Map opens mapv; returns it after Map_Ready.
    static mapv open(double[]... points) throws Exception {
        main m = startMain();
        // The directions URL must point at the server before any fix starts a route job.
        main._directionsurl = server.url();
        for (double[] p : points) {
            MainTest.fix(m, p[0], p[1]);
            main._mark_click();
        }
        main._map_click();
        Intent i = shadowOf(m).getNextStartedActivity();
        screen = Robolectric.buildActivity(mapv.class, i).setup();
        // 200 ms of looper time let Map_Ready run before the activity is returned.
        idle(200);
        return screen.get();
    }

    static MapFragmentWrapper.GoogleMapWrapper map() { return mapv.mostCurrent._googlemap; }

    static int jobsDone() {
        // Each finished route job logs one line starting with "JobName = CheckRoute", so this
        // count is the number of jobs done.
        return (int) ShadowLog.getLogsForTag("B4A").stream().filter(l -> l.msg.startsWith("JobName = CheckRoute")).count();
    }

    static void waitJob(int n) throws Exception {
        // Runs up to 300 rounds of a 10 ms real sleep for the HTTP thread and 50 ms of looper time
        // for the reply. The count must then be exactly n, so an extra job also fails.
        for (int i = 0; i < 300 && jobsDone() < n; i++) {
            Thread.sleep(10);
            idle(50);
        }
        assertEquals(n, jobsDone());
    }

    static java.util.List<Object> path() {
        java.util.List<Object> out = new ArrayList<>();
        // Collects the points of all polylines, in drawing order, into one list.
        for (MapFragmentWrapper.PolylineWrapper l : map().getPolylines()) out.addAll(l.getPoints());
        return out;
    }

    static void assertLatLng(double lat, double lon, Object o) {
        // 1e-5 degrees is about one metre.
        assertEquals(lat, ((LatLng) o).latitude, 1e-5);
        assertEquals(lon, ((LatLng) o).longitude, 1e-5);
    }

    @Test // the map job: marked points give markers, polygon and area; a fix gives the route and distance
    public void mapShowsLandAreaAndRouteFromFix() throws Exception {
        mapv v = open(new double[] {1, 2}, new double[] {1, 2.001}, new double[] {1.001, 2});
        String[] x = ((String) main._markerpoints.Get(1)).split(","), y = ((String) main._markerpoints.Get(2)).split(",");
        // The three marks form a right triangle. Its area is mark 2's distance east times mark 3's
        // distance north, over 2: about 111.2 × 111.2 / 2 ≈ 6182. It is truncated and shown with
        // the ㎡ sign (U+33A1).
        long area = (long) (Double.parseDouble(x[0]) * Double.parseDouble(y[1]) / 2);
        assertTrue(texts(root(v)).toString(), texts(root(v)).contains(area + " \u33a1"));
        // A fix 0.01° north of the first mark starts a route job. The two-point path runs from the
        // fix to that mark, a distance of about 1.11 km.
        MainTest.fix(main.mostCurrent, 1.01, 2);
        waitJob(1);
        assertEquals(2, path().size());
        assertLatLng(1.01, 2, path().get(0));
        assertLatLng(1, 2, path().get(1));
        assertEquals(3, map().getMarkers().size());
        assertEquals("Your land", map().getMarkers().get(2).title);
        assertEquals(1, map().getPolygons().size());
        // The polygon's third vertex is the third mark.
        assertLatLng(1.001, 2, map().getPolygons().get(0).getObject().getPoints().get(2));
        assertTrue(texts(root(v)).stream().anyMatch(t -> t.startsWith("1.11") && t.endsWith(" KM")));
        // 50 s of looper time pass before the second fix, which starts the second job.
        idle(50_000);
        MainTest.fix(main.mostCurrent, 1.02, 2);
        waitJob(2);
        java.util.List<String> km = texts(root(v)).stream().filter(t -> t.endsWith(" KM")).toList();
        // Only one KM label remains: 2.22 km for the fix 0.02° north, replacing the earlier
        // distance.
        assertEquals(km.toString(), 1, km.size());
        assertTrue(km.get(0), km.get(0).startsWith("2.22"));
    }

    @Test // leaving the map stops its GPS updates, and coming back starts them again
    public void gpsUpdatesStopWhileTheMapIsAway() throws Exception {
        open(new double[] {1, 2});
        LocationManager lm = (LocationManager) main.mostCurrent.getSystemService(Context.LOCATION_SERVICE);
        // Pausing the map drops exactly one GPS request, and resuming adds it back.
        int running = shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size();
        screen.pause();
        assertEquals(running - 1, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        screen.resume();
        idle(50);
        assertEquals(running, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void decodesKnownPolyline() throws Exception {
        List l = new List();
        l.Initialize();
        // Three points come out, with latitude and longitude correct to 1e-5.
        mapv._decodepolyline("_p~iF~ps|U_ulLnnqC_mqNvxq`@", l);
        double[][] want = {{38.5, -120.2}, {40.7, -120.95}, {43.252, -126.453}};
        assertEquals(3, l.getSize());
        for (int i = 0; i < 3; i++) {
            mapv._mapspointitem p = (mapv._mapspointitem) l.Get(i);
            assertEquals(want[i][0], p.dLatitude, 1e-5);
            assertEquals(want[i][1], p.dLongitude, 1e-5);
        }
    }

    /**
     * Builds _tpoint items from x, y pairs, using the fields X and y as they are named.
     */
    static List ring(double... xy) {
        List l = new List();
        l.Initialize();
        for (int i = 0; i < xy.length; i += 2) {
            mapv._tpoint p = new mapv._tpoint();
            p.Initialize();
            p.X = xy[i];
            p.y = xy[i + 1];
            l.Add(p);
        }
        return l;
    }

    @Test // unclosed and closed rings give the same area; fewer than three points give 0
    public void shoelaceArea() throws Exception {
        // Shoelace sum for (0,0), (4,0), (4,3): 0·0 − 4·0 + 4·3 − 4·0 + 4·0 − 0·3 = 12, halved to
        // 6. A repeated first point adds the term 0·0 − 0·0 = 0, so the closed ring also gives 6,
        // and the 4 × 3 rectangle gives 12.
        assertEquals(6, mapv._calculatearea(ring(0, 0, 4, 0, 4, 3)));
        assertEquals(6, mapv._calculatearea(ring(0, 0, 4, 0, 4, 3, 0, 0)));
        assertEquals(12, mapv._calculatearea(ring(0, 0, 4, 0, 4, 3, 0, 3)));
        assertEquals(0, mapv._calculatearea(ring(0, 0, 4, 3)));
        assertEquals(0, mapv._calculatearea(ring(5, 5)));
    }

    @Test // a reply whose status is not OK replaces the drawn route by no path; the polygon stays
    public void nonOkStatusDrawsNoPath() throws Exception {
        open(new double[] {1, 2});
        MainTest.fix(main.mostCurrent, 1.01, 2);
        waitJob(1);
        assertEquals(2, path().size());
        httpjob j = new httpjob();
        // A CheckRoute job on mapv's processBA, with mapv as its target, reaches the same job-done
        // handling as the jobs started by a fix. The URL carries only an origin, so the reply's
        // status is not OK.
        j._initialize(mapv.processBA, "CheckRoute", mapv.getObject());
        j._download(server.url() + "?origin=1.01,2");
        waitJob(2);
        assertEquals(0, path().size());
        assertEquals(1, map().getPolygons().size());
    }

    @Test // an unreachable route service: the error toast, and the searching dialog is hidden
    public void failedJobToastsAndHidesDialog() throws Exception {
        open(new double[] {1, 2});
        // The searching dialog is up as soon as the map opens.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        DirectionsServer gone = new DirectionsServer();
        // The server is stopped at once, so its URL refuses connections and the route job fails.
        gone.stop();
        main._directionsurl = gone.url();
        MainTest.fix(main.mostCurrent, 1.01, 2);
        waitJob(1);
        assertEquals("Error: number 2 ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, path().size());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A leg is the target, then the fix, each as "lat,lon".
     */
    static List leg(String target, String fix) {
        List l = new List();
        l.Initialize();
        l.Add(target);
        l.Add(fix);
        return l;
    }

    @Test // the sound starts within 10 m of the target, and only the first time
    public void arrivalSoundPlaysOnce() throws Exception {
        open(new double[] {1, 2});
        // Every MediaPlayer created from here on gets 1000 ms of media info for any source, so it
        // can prepare and start.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0)));
        // At 0.001°, about 111 m from the target, there is no player. At 0.00005°, about 5.6 m,
        // the sound starts. Standing on the target afterwards keeps the same player.
        mapv._showdistance(leg("1,2", "1.001,2"));
        assertNull(mapv._mediaplayer.getObject());
        mapv._showdistance(leg("1,2", "1.00005,2"));
        MediaPlayer first = mapv._mediaplayer.getObject();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
        mapv._showdistance(leg("1,2", "1,2"));
        assertSame(first, mapv._mediaplayer.getObject());
    }

    static Intent snapshotAnswered(int button) throws Exception {
        mapv._shareimage2_click();
        // The button click is posted to BA.handler so that it runs after the dialog is shown, and
        // 100 ms of idle run both. The next started activity is returned, or null if there is
        // none.
        BA.handler.post(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick());
        idle(100);
        return shadowOf(mapv.mostCurrent).getNextStartedActivity();
    }

    @Test // the saved snapshot: YES opens it in a viewer, NO opens nothing
    public void savedSnapshotYesOpensViewerNoDoesNothing() throws Exception {
        open(new double[] {1, 2}, new double[] {1, 2.001}, new double[] {1.001, 2});
        Intent view = snapshotAnswered(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        File saved = new File(view.getData().getPath());
        // The snapshot is saved as screenshot followed by digits and .jpg, and the file decodes as
        // a bitmap.
        assertTrue(saved.getName().matches("screenshot\\d+\\.jpg"));
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
        assertNull(snapshotAnswered(AlertDialog.BUTTON_NEGATIVE));
    }

    @Test // share: the snapshot is written to screenshot.jpg and sent with the points listed
    public void shareSendsPointsAndScreenshot() throws Exception {
        open(new double[] {1, 2}, new double[] {1, 2.001});
        mapv._shareimage_click();
        idle(100);
        Intent chooser = shadowOf(mapv.mostCurrent).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text lists each point as "Point n:" followed by its lat,lon, then a Google Play
        // link. The stream is the file URI of screenshot.jpg in main._issfb_path.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("\nPoint 0:\n1,2\nPoint 1:\n1,2.001\nhttps://play.google.com/"));
        File shot = new File(main._issfb_path, "screenshot.jpg");
        assertEquals(Uri.fromFile(shot).toString(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertNotNull(BitmapFactory.decodeFile(shot.getPath()));
    }
}
