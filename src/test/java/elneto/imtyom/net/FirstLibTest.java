/*
 * Checks the FirstLib calls one by one: the text between two delimiters, the connection state read
 * from the shadow ConnectivityManager, the area on earth of a polygon of GPS points in either
 * winding, and the doubling in multiplay. The polygon helper turns flat latitude and longitude
 * pairs into Location objects.
 */
package elneto.imtyom.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lanraria.com.apps.FirstLib;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The FirstLib library calls. */
public class FirstLibTest extends AppTest {

    /**
     * Values are read two at a time, latitude then longitude; an odd count throws
     * ArrayIndexOutOfBoundsException on the last value.
     */
    static List<Location> polygon(double... latLon) {
        List<Location> l = new ArrayList<>();
        for (int i = 0; i < latLon.length; i += 2) {
            Location p = new Location("gps");
            p.setLatitude(latLon[i]);
            p.setLongitude(latLon[i + 1]);
            l.add(p);
        }
        return l;
    }

    @Test // the text between the delimiters; "" when either is absent
    public void findString() {
        FirstLib lib = new FirstLib();
        // The result runs from the first opening tag to the nearest closing tag after it, so the
        // second </b> is never reached and the result is "x y".
        assertEquals("x y", lib.FindString("<b>", "</b>", "a<b>x y</b>c</b>"));
        assertEquals("", lib.FindString("<b>", "</b>", "a<b>x"));
        // A closing tag with no opening tag before it counts as absent.
        assertEquals("", lib.FindString("<link>", "</link>", "a</link>"));
    }

    @Test // true only with an active connected network
    public void isConnected() {
        // The call gets a null argument, so the application context is placed in
        // BA.applicationContext first. The connectivity manager shadowed here comes from that same
        // context.
        BA.applicationContext = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) BA.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(FirstLib.isConnected(null));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(FirstLib.isConnected(null));
        // No active network at all is the third case.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(FirstLib.isConnected(null));
    }

    @Test // an L of three 0.001° squares at the equator (fan from a vertex that does not see it all), either way round; <3 points: 0
    public void areaOfGpsPolygon() {
        // The vertices (lat, lon) go round the L. At the equator 0.001° is about 111.19 m, so each
        // square is about 12364 m² and the three make the expected 37093 m².
        List<Location> l = polygon(0.002, 0.001, 0.002, 0, 0, 0, 0, 0.002, 0.001, 0.002, 0.001, 0.001);
        assertEquals(37092.935, FirstLib.calculateAreaOfGPSPolygonOnEarthInSquareMeters(l), 0.01);
        // Reversing the points flips the winding, and the area must stay positive and unchanged.
        Collections.reverse(l);
        assertEquals(37092.935, FirstLib.calculateAreaOfGPSPolygonOnEarthInSquareMeters(l), 0.01);
        assertEquals(0, FirstLib.calculateAreaOfGPSPolygonOnEarthInSquareMeters(polygon(0, 0, 0, 1)), 0);
    }

    @Test
    public void multiplayDoubles() {
        assertEquals(-42, new FirstLib().multiplay(-21));
    }
}
