// Plain stand-in for the Google Maps extras library (not rebuilt): adds polygons to the stand-in map
// view and takes snapshots of it.
package uk.co.jalmevik.b4a.googlemapsextras;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.MapFragmentWrapper.MapView;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import uk.co.jalmevik.b4a.com.google.android.gms.maps.model.Polygon;
import uk.co.jalmevik.b4a.com.google.android.gms.maps.model.PolygonOptions;

public class GoogleMapsExtras {
    public static Polygon AddPolygon(MapView map, PolygonOptions options) {
        Polygon p = new Polygon();
        p.setObject(options);
        map.polygons.add(p);
        map.invalidate();
        return p;
    }

    // Draws the map view into a bitmap and posts "<eventName>_snapshotready" with it.
    public static void Snapshot(final BA ba, MapView map, String eventName) {
        Bitmap b = Bitmap.createBitmap(Math.max(1, map.getWidth()), Math.max(1, map.getHeight()), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(b));
        final CanvasWrapper.BitmapWrapper w = new CanvasWrapper.BitmapWrapper();
        w.setObject(b);
        final String ev = eventName.toLowerCase(BA.cul) + "_snapshotready";
        BA.handler.post(() -> ba.raiseEvent(map, ev, w));
    }
}
