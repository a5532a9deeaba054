/*
 * Exposes helpers to B4A apps: doubling an int, extracting text between two markers, checking the
 * active network, and estimating the area of a GPS polygon. For the area, the public Earth-radius
 * entry point calls a sphere routine. That routine turns every vertex into a flat offset in meters
 * from the first vertex, then sums signed triangle areas over consecutive offsets.
 */
package lanraria.com.apps;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@BA.Version(1.0f)
@BA.ShortName("LanraRia")
@BA.ActivityObject
public class FirstLib {
//basic object declaration
    private BA ba;

    /**
     * Java int arithmetic wraps on overflow, so 1,500,000,000 returns -1,294,967,296.
     */
    public int multiplay(int a)
    {
        a= a*2;
        return a;
    }
    /**
     * Only the first text between the two markers is returned.
     */
    public String FindString(String Starter,String Ender,String SearchIn)
    {
       // StringUtils returns null when either delimiter is absent or any argument is null; callers test for "".
       String res= StringUtils.substringBetween(SearchIn,Starter,Ender);
       return  res == null ? "" : res;

    }
    public static boolean isConnected(BA ba) {

        // Uses the application-wide context, so no activity is needed.
        ConnectivityManager conMgr = (ConnectivityManager) BA.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo i = conMgr.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, which counts as disconnected.
        return i != null && i.getState() == NetworkInfo.State.CONNECTED;

    }
    private final static double EARTH_RADIUS = 6371000; // meters

    public static double calculateAreaOfGPSPolygonOnEarthInSquareMeters(final List<Location> locations ) {
        return calculateAreaOfGPSPolygonOnSphereInSquareMeters(locations, EARTH_RADIUS);
    }

    private static double calculateAreaOfGPSPolygonOnSphereInSquareMeters(final List<Location> locations, final double radius) {
        // Fewer than three points enclose no area, so 0.0 is returned.
        if (locations.size() >= 3) {
            // With the Earth radius this is about 40,030,174 m, so one degree spans about 111,195
            // m.
            final double circumference = 2*Math.PI*radius;

            //Project each vertex onto a plane relative to the first vertex, then sum the triangle areas (shoelace formula).

                        List<Double> y = new ArrayList<Double>();
                        List<Double> x = new ArrayList<Double>();
                        List<Double> areas =new ArrayList<>();



                        // The first vertex is the origin of the plane, and it adds no entry to x
                        // or y.
                        double latitude = locations.get(0).getLatitude();



                        double longitude = locations.get(0).getLongitude();

                        for (int i = 1; i < locations.size(); i++) {
                            final double latitude2 = locations.get(i).getLatitude();



                            final double longitude2 = locations.get(i).getLongitude();




                            double ySegment=calculateYSegment(latitude,latitude2,circumference);
                            y.add(ySegment);

                            Log.d("a", String.format("Y %s: %s",y.size()-1,y.get( y.size()-1)));



                            double xSegment=calculateXSegment(longitude,longitude2,latitude2,circumference);
                            x.add(xSegment);
                            Log.d("a", String.format("X %s: %s",x.size()-1,x.get( x.size()-1)));
                        }
            // Each pair of consecutive offsets forms a triangle with the origin. Edges that touch
            // the origin add zero, so the polygon closes without an extra step.
            for (int j=1;j<x.size();j++)
            {
                double x1=x.get(j-1);
                double y1=y.get(j-1);
                double x2=x.get(j);
                double y2=y.get(j);

                double a=calculateAreaInSquareMeters(x1, x2, y1, y2);
                areas.add(a);
               Log.d("a",String.format("area %s: %s",areas.size()-1,areas.get(areas.size()-1)));
            }
           double sumAreas=0;


                        for(double item :areas) {
                            //iterate over all the elements

                            sumAreas+=item;

                        }
            // The absolute value makes clockwise and counter-clockwise input give the same area.
            return Math.abs(sumAreas);
        } else {

            return 0.0;
        }
    }

    private static Double calculateAreaInSquareMeters(final double x1, final double x2, final double y1, final double y2) {
        // This is half the 2D cross product, so offsets (0,10) and (10,0) give 50.
        return (y1 * x2 - x1 * y2) / 2;
    }
    private static double calculateYSegment(final double latitude, final double latitude2, final double circumference) {
        double b= latitude2 - latitude;
        b*=circumference;
        // For a latitude change from 0 to 1, this gives about 111,195 m.
        b=b/360.0;
        return  b;
    }
    private static double calculateXSegment(final double longitude, final double longitude2, final double latitude2, final double circumference){
        double toRad=Math.toRadians(latitude2);
        double a=longitude2-longitude;
        a*=circumference;
        // East-west distance shrinks with latitude. At 60°, cos is 0.5, so one degree of longitude
        // is about 55,597 m.
        a=a*(Math.cos(toRad));
        a=a/360.0;
        return  a;

}
}
