// Stand-in for the B4A GPS library's LocationWrapper: wraps an android.location.Location.
package anywheresoftware.b4a.gps;

import android.location.Location;

public class LocationWrapper {
    private Location location;

    public void setObject(Location l) { location = l; }
    public boolean IsInitialized() { return location != null; }
    public double getLatitude() { return location.getLatitude(); }
    public double getLongitude() { return location.getLongitude(); }
}
