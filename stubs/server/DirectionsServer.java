// Plain stand-in for the Google Directions web service (/maps/api/directions/json), used by tests on
// loopback. Routing is not rebuilt: the route is the straight segment from origin to destination,
// given as one route with its bounds and one leg of one step, the step's path as an encoded polyline.
// A missing or unreadable origin/destination gives status INVALID_REQUEST and no routes.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DirectionsServer {
    public static final String PATH = "/maps/api/directions/json";
    private final HttpServer server;

    public DirectionsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        // Only "lat,lng" text is read, so a place name or address, which the Google service would
        // geocode, gives INVALID_REQUEST here.
        double[] from = coord(q.get("origin")), to = coord(q.get("destination"));
        String body = from == null || to == null ? "{\"status\":\"INVALID_REQUEST\",\"routes\":[]}" : route(from, to);
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    // "lat,lng" -> {lat, lng}, or null when absent or not two numbers.
    private static double[] coord(String s) {
        if (s == null) return null;
        String[] p = s.split(",");
        if (p.length != 2) return null;
        try {
            return new double[] {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String route(double[] a, double[] b) {
        String line = encode(a, b).replace("\\", "\\\\");
        String step = "{\"start_location\":" + latLng(a) + ",\"end_location\":" + latLng(b)
                + ",\"polyline\":{\"points\":\"" + line + "\"},\"travel_mode\":\"DRIVING\"}";
        // Legs and steps carry no distance, duration or addresses, unlike the Google service,
        // whose legs always include them.
        String leg = "{\"start_location\":" + latLng(a) + ",\"end_location\":" + latLng(b) + ",\"steps\":[" + step + "]}";
        String bounds = "{\"southwest\":" + latLng(new double[] {Math.min(a[0], b[0]), Math.min(a[1], b[1])})
                + ",\"northeast\":" + latLng(new double[] {Math.max(a[0], b[0]), Math.max(a[1], b[1])}) + "}";
        return "{\"status\":\"OK\",\"routes\":[{\"bounds\":" + bounds + ",\"legs\":[" + leg
                + "],\"overview_polyline\":{\"points\":\"" + line + "\"}}]}";
    }

    private static String latLng(double[] p) {
        return String.format(Locale.ROOT, "{\"lat\":%.7f,\"lng\":%.7f}", p[0], p[1]);
    }

    // The standard encoded-polyline algorithm: each coordinate as the delta from the previous one in
    // 1e-5 degrees, zig-zag signed, in 5-bit chunks (lowest first, 0x20 = more follows) plus 63.
    public static String encode(double[]... points) {
        StringBuilder sb = new StringBuilder();
        long lat = 0, lng = 0;
        for (double[] p : points) {
            long la = Math.round(p[0] * 1e5), ln = Math.round(p[1] * 1e5);
            chunk(sb, la - lat);
            chunk(sb, ln - lng);
            lat = la;
            lng = ln;
        }
        return sb.toString();
    }

    private static void chunk(StringBuilder sb, long v) {
        long s = v < 0 ? ~(v << 1) : v << 1;
        while (s >= 0x20) {
            sb.append((char) ((0x20 | (s & 0x1f)) + 63));
            s >>= 5;
        }
        sb.append((char) (s + 63));
    }
}
