// Stand-in for the Google Maps extras library's Polygon wrapper: the polygon added to a map, by its options.
package uk.co.jalmevik.b4a.com.google.android.gms.maps.model;

public class Polygon {
    private PolygonOptions options;

    public void setObject(PolygonOptions options) { this.options = options; }
    public PolygonOptions getObject() { return options; }
}
