// Stand-in for the Google Maps extras library's PolygonOptions wrapper: keeps points, holes, colours
// and stroke width (the points are MapFragmentWrapper.LatLng values).
package uk.co.jalmevik.b4a.com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions {
    private List<Object> points;
    private List<List<Object>> holes;
    private int fillColor, strokeColor = 0xFF000000;
    private float strokeWidth = 10;

    public void Initialize() {
        points = new ArrayList<>();
        holes = new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    public void AddPoints(anywheresoftware.b4a.objects.collections.List list) {
        points.addAll((List<Object>) list.getObject());
    }

    @SuppressWarnings("unchecked")
    public void AddHole(anywheresoftware.b4a.objects.collections.List list) {
        holes.add(new ArrayList<>((List<Object>) list.getObject()));
    }

    public void setFillColor(int c) { fillColor = c; }
    public void setStrokeColor(int c) { strokeColor = c; }
    public void setStrokeWidth(float w) { strokeWidth = w; }

    public int getFillColor() { return fillColor; }
    public int getStrokeColor() { return strokeColor; }
    public float getStrokeWidth() { return strokeWidth; }
    public List<Object> getPoints() { return points; }
    public List<List<Object>> getHoles() { return holes; }

    /**
     * Returns this stub, whereas the library's wrapper returns the wrapped Google Maps
     * PolygonOptions object.
     */
    public PolygonOptions getObject() { return this; }
}
