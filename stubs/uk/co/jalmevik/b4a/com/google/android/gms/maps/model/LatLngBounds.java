// Stand-in for the Google Maps extras library's LatLngBounds wrapper: only initialised by the app, which never reads it.
package uk.co.jalmevik.b4a.com.google.android.gms.maps.model;

import anywheresoftware.b4a.objects.MapFragmentWrapper.LatLng;

public class LatLngBounds {
    /**
     * Nothing is kept or checked, unlike Google's LatLngBounds, which throws when southwest
     * latitude exceeds northeast.
     */
    public void Initialize(LatLng southwest, LatLng northeast) { }
}
