// Stand-in for the derez navigation library: only GeoRouteLength.
package derez.libs;

public class Navigation {
    private static final double R_KM = 6371;

    // Great-circle (haversine) length in km of the route through the points, each a "lat,lon" String.
    public double GeoRouteLength(java.util.List<?> points) {
        double total = 0;
        double[] prev = null;
        for (Object o : points) {
            double[] p = toLatLon(o);
            if (prev != null) total += haversine(prev[0], prev[1], p[0], p[1]);
            prev = p;
        }
        return total;
    }

    private static double[] toLatLon(Object o) {
        String[] s = String.valueOf(o).split(",");
        return new double[] { Double.parseDouble(s[0].trim()), Double.parseDouble(s[1].trim()) };
    }

    private static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * R_KM * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
