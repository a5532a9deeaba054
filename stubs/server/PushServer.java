// Stands in for the app's push registration back end (main's serverurl): it keeps each device's
// C2DM registration id by device name and password, drops it when the id sent is empty, and
// answers in plain text.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PushServer implements AutoCloseable {
    private final HttpServer http;
    private final Map<String, String> ids = new ConcurrentHashMap<>();
    /** Requests answered so far (counted once the answer is decided). */
    public final AtomicInteger requests = new AtomicInteger();

    public PushServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/register", this::register);
        http.start();
    }

    public String url(String path) { return "http://127.0.0.1:" + http.getAddress().getPort() + path; }

    /** The registration id kept for this device, or null. */
    public String id(String name, String password) { return ids.get(name + "\n" + password); }

    private void register(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String name = q.get("name"), password = q.getOrDefault("device_password", ""), id = q.get("id");
        int code = 200;
        String answer;
        if (name == null || name.isEmpty() || id == null) {
            code = 400;
            answer = "name and id are required";
        } else if (id.isEmpty()) {
            answer = ids.remove(name + "\n" + password) != null ? "unregistered " + name : "not registered " + name;
        } else {
            ids.put(name + "\n" + password, id);
            answer = "registered " + name + " (" + q.getOrDefault("app", "") + ")";
        }
        requests.incrementAndGet();
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    @Override
    public void close() { http.stop(0); }
}
