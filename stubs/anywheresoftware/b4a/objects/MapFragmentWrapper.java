// Plain stand-in for the B4A Google Maps library's MapFragmentWrapper (no Maps SDK, not rebuilt):
// a view that keeps markers, polylines, polygons and the camera and draws them in a linear projection.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.gps.LocationWrapper;
import uk.co.jalmevik.b4a.com.google.android.gms.maps.model.Polygon;
import uk.co.jalmevik.b4a.com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;

public class MapFragmentWrapper {
    private MapView view;

    public void Initialize(final BA ba, String eventName, ViewGroup parent) {
        view = new MapView(ba.context);
        parent.addView(view, new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final String ev = eventName.toLowerCase(BA.cul) + "_ready";
        BA.handler.post(() -> ba.raiseEvent(MapFragmentWrapper.this, ev));
    }

    public boolean IsGooglePlayServicesAvailable(BA ba) {
        // Always true here; the Maps library asks Google Play services whether they are available.
        return true;
    }

    public GoogleMapWrapper GetMap() {
        GoogleMapWrapper g = new GoogleMapWrapper();
        g.map = view;
        return g;
    }

    public static class LatLng {
        public final double latitude, longitude;
        public LatLng(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }
    }

    public static class CameraPosition {
        public final double latitude, longitude;
        public final float zoom;
        public CameraPosition(double latitude, double longitude, float zoom) { this.latitude = latitude; this.longitude = longitude; this.zoom = zoom; }
    }

    public static class Marker {
        public final double latitude, longitude;
        public final String title;
        public Marker(double latitude, double longitude, String title) { this.latitude = latitude; this.longitude = longitude; this.title = title; }
    }

    // The map's state and its drawing: pixels per degree = 256 * 2^zoom / 360 around the camera.
    public static class MapView extends View {
        public final ArrayList<Marker> markers = new ArrayList<>();
        public final ArrayList<PolylineWrapper> polylines = new ArrayList<>();
        public final ArrayList<Polygon> polygons = new ArrayList<>();
        public CameraPosition camera = new CameraPosition(0, 0, 2);
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public MapView(Context context) { super(context); }

        private float x(double lon) { return (float) (getWidth() / 2.0 + (lon - camera.longitude) * scale()); }
        private float y(double lat) { return (float) (getHeight() / 2.0 - (lat - camera.latitude) * scale()); }
        /**
         * Flat projection: both axes use 256 * 2^zoom / 360 pixels per degree (about 2.84 at zoom
         * 2), while Google Maps uses Mercator, so latitudes are spaced differently.
         */
        private double scale() { return 256 * Math.pow(2, camera.zoom) / 360; }

        private Path path(java.util.List<?> points) {
            Path p = new Path();
            boolean first = true;
            for (Object o : points) {
                LatLng l = (LatLng) o;
                if (first) p.moveTo(x(l.longitude), y(l.latitude)); else p.lineTo(x(l.longitude), y(l.latitude));
                first = false;
            }
            return p;
        }

        @Override
        protected void onDraw(Canvas c) {
            c.drawColor(Color.rgb(232, 228, 216));
            for (Polygon pg : polygons) {
                PolygonOptions o = pg.getObject();
                Path p = path(o.getPoints());
                p.close();
                for (java.util.List<?> h : o.getHoles()) { Path hp = path(h); hp.close(); p.addPath(hp); }
                p.setFillType(Path.FillType.EVEN_ODD);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(o.getFillColor());
                c.drawPath(p, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(o.getStrokeWidth());
                paint.setColor(o.getStrokeColor());
                c.drawPath(p, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
            for (PolylineWrapper l : polylines) {
                paint.setColor(l.getColor());
                c.drawPath(path(l.getPoints()), paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            // Markers are plain red dots and their titles are never drawn, unlike the Maps
            // library, which shows a marker's title.
            for (Marker m : markers) c.drawCircle(x(m.longitude), y(m.latitude), 8, paint);
        }
    }

    public static class GoogleMapWrapper {
        MapView map;

        public MapView getObject() { return map; }
        public boolean IsInitialized() { return map != null; }

        public Marker AddMarker(double lat, double lon, String title) {
            Marker m = new Marker(lat, lon, title);
            map.markers.add(m);
            map.invalidate();
            return m;
        }

        public PolylineWrapper AddPolyline() {
            PolylineWrapper p = new PolylineWrapper();
            p.map = map;
            map.polylines.add(p);
            map.invalidate();
            return p;
        }

        public void AnimateCamera(CameraPosition camera) {
            // The camera jumps at once, while the Maps library animates the move.
            map.camera = camera;
            map.invalidate();
        }

        public void Clear() {
            map.markers.clear();
            map.polylines.clear();
            map.polygons.clear();
            map.invalidate();
        }

        /**
         * The argument is ignored, so no my-location layer is shown, unlike the Maps library.
         */
        public void setMyLocationEnabled(boolean enabled) { }

        // The last known GPS fix, or an uninitialised wrapper when there is none.
        public LocationWrapper getMyLocation() {
            LocationWrapper w = new LocationWrapper();
            LocationManager lm = (LocationManager) map.getContext().getSystemService(Context.LOCATION_SERVICE);
            try {
                // Reads the system's last GPS fix even when my-location is off; the Maps library's
                // MyLocation comes from its own location layer.
                Location l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                w.setObject(l);
            } catch (SecurityException e) {
                // no permission: no location
            }
            return w;
        }

        public java.util.List<Marker> getMarkers() { return map.markers; }
        public java.util.List<PolylineWrapper> getPolylines() { return map.polylines; }
        public java.util.List<Polygon> getPolygons() { return map.polygons; }
    }

    public static class LatLngWrapper {
        private LatLng latLng;
        public void Initialize(double lat, double lon) { latLng = new LatLng(lat, lon); }
        public LatLng getObject() { return latLng; }
    }

    public static class CameraPositionWrapper {
        private CameraPosition camera;
        public void Initialize(double lat, double lon, float zoom) { camera = new CameraPosition(lat, lon, zoom); }
        public CameraPosition getObject() { return camera; }
    }

    public static class PolylineWrapper {
        MapView map;
        private java.util.List<Object> points = new ArrayList<>();
        private int color = Color.BLACK;

        @SuppressWarnings("unchecked")
        public void setPoints(anywheresoftware.b4a.objects.collections.List list) {
            points = new ArrayList<>((java.util.List<Object>) list.getObject());
            map.invalidate();
        }
        public java.util.List<Object> getPoints() { return points; }

        public void setColor(int color) {
            this.color = color;
            map.invalidate();
        }
        public int getColor() { return color; }
    }
}
