// Stand-in for the B4A GPS library: location updates from LocationManager's GPS provider raised
// as "<name>_locationchanged" (LocationWrapper) and "<name>_userenabled" (boolean).
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

public class GPS {
    private String eventName;
    private LocationListener listener;

    private static LocationManager manager() {
        return (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    public boolean getGPSEnabled() {
        return manager().isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public Intent getLocationSettingsIntent() {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    @SuppressWarnings("MissingPermission")
    public void Start(final BA ba, long minTime, float minDistance) {
        Stop();
        // Only location changes and provider enabled/disabled changes are raised; this stub never
        // raises the satellite status event that B4A's GPS library raises.
        listener = new LocationListener() {
            @Override public void onLocationChanged(Location location) {
                LocationWrapper w = new LocationWrapper();
                w.setObject(location);
                ba.raiseEvent(GPS.this, eventName + "_locationchanged", w);
            }
            @Override public void onProviderEnabled(String provider) {
                ba.raiseEvent(GPS.this, eventName + "_userenabled", true);
            }
            @Override public void onProviderDisabled(String provider) {
                ba.raiseEvent(GPS.this, eventName + "_userenabled", false);
            }
        };
        manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, listener, Looper.getMainLooper());
    }

    public void Stop() {
        if (listener != null) manager().removeUpdates(listener);
        listener = null;
    }
}
