// Stand-in for the Google Maps extras library's LatLngBounds wrapper: keeps the south-west and north-east corners.
package uk.co.jalmevik.b4a.com.google.android.gms.maps.model;

import anywheresoftware.b4a.objects.MapFragmentWrapper.LatLng;

public class LatLngBounds {
    private LatLng southwest, northeast;

    public void Initialize(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLng getSouthwest() { return southwest; }
    public LatLng getNortheast() { return northeast; }
}
