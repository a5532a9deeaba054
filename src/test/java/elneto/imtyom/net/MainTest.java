/*
 * Checks main's action subs called directly: Mark adds the latest GPS fix to the points lists,
 * while Map and Video start their activities. The fix helper feeds a location through the shadow
 * LocationManager, so main receives it as if from the GPS provider. MapTest reuses fix to mark
 * points before opening the map.
 */
package elneto.imtyom.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** main's own jobs: marking points from the GPS fix, opening the map and the video. */
public class MainTest extends AppTest {

    /**
     * The fix is stamped with the current wall clock and elapsed realtime, and 10 ms of looper
     * time let main's location listener receive it.
     */
    static void fix(main m, double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) m.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idle(10);
    }

    @Test
    public void markAddsTheFixToBothListsAndNothingWithoutAFix() throws Exception {
        main m = startMain();
        // Before any fix, Mark only shows a toast and stores nothing.
        main._mark_click();
        assertEquals("No GPS fix yet", ShadowToast.getTextOfLatestToast());
        assertEquals(0, main._points.getSize());
        fix(m, 1.0, 2.0);
        main._mark_click();
        fix(m, 1.001, 2.001);
        main._mark_click();
        // _points keeps each fix as "lat,lon" in the default number format, so 1.0 shows as "1".
        assertEquals("1,2", main._points.Get(0));
        assertEquals("1.001,2.001", main._points.Get(1));
        // _markerpoints keeps metres east and north of the first mark, so the first entry is
        // "0,0". For the second mark, 0.001° of latitude is about 111.2 m. 0.001° of longitude at
        // latitude 1.001° is 111.2 m × cos 1.001°, which is still about 111.2 m.
        assertEquals("0,0", main._markerpoints.Get(0));
        String[] xy = ((String) main._markerpoints.Get(1)).split(",");
        assertEquals(111.2, Double.parseDouble(xy[0]), 0.1);   // metres east at latitude 1.001
        assertEquals(111.2, Double.parseDouble(xy[1]), 0.1);   // metres north
    }

    @Test
    public void mapAndVideoOpenTheirActivities() throws Exception {
        main m = startMain();
        main._map_click();
        assertEquals(mapv.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // Video stores the id in play._videourl before starting play.
        main._video_click();
        Intent video = shadowOf(m).getNextStartedActivity();
        assertEquals(play.class.getName(), video.getComponent().getClassName());
        assertEquals("landwalk01", play._videourl);
    }
}
