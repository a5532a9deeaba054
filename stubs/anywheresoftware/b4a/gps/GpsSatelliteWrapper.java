// Stand-in for the B4A GPS library's GpsSatelliteWrapper: wraps an android.location.GpsSatellite.
package anywheresoftware.b4a.gps;

import android.location.GpsSatellite;

@SuppressWarnings("deprecation")
public class GpsSatelliteWrapper {
    private GpsSatellite satellite;

    public void setObject(GpsSatellite s) { satellite = s; }
}
