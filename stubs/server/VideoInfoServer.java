// Stand-in for the video info service StreamFinder asks (get_video_info): answers ?video_id=ID in
// that service's key=value form for the videos in its data file, and status=fail for any other id.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class VideoInfoServer {
    private final HttpServer server;
    private final Map<String, String[]> videos = new HashMap<>();

    // Line: id|title|author|length_seconds|timestamp|keywords|itag/WxH:sig,... ('#' lines are comments).
    public VideoInfoServer(Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8))
            if (!line.isBlank() && !line.startsWith("#")) { String[] v = line.split("\\|"); videos.put(v[0], v); }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/get_video_info", this::info);
        server.start();
    }

    /** The address to append a video id to (the streamfinder.url setting). */
    public String url() {
        return base() + "/get_video_info?video_id=";
    }

    private String base() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    private void info(HttpExchange ex) throws IOException {
        String id = "";
        String query = ex.getRequestURI().getRawQuery();
        for (String p : query == null ? new String[0] : query.split("&"))
            if (p.startsWith("video_id=")) id = URLDecoder.decode(p.substring(9), StandardCharsets.UTF_8);
        String[] v = videos.get(id);
        String body = v == null ? "status=fail&errorcode=100&reason=" + enc("This video does not exist.") : answer(v);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/x-www-form-urlencoded");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private String answer(String[] v) {
        StringBuilder fmts = new StringBuilder(), streams = new StringBuilder();
        for (String s : v[6].split(",")) {
            String fmt = s.substring(0, s.indexOf(':')), itag = fmt.substring(0, fmt.indexOf('/'));
            // Stream and thumbnail addresses point at this server, but only /get_video_info has a
            // context, so the JDK HttpServer answers 404 to /videoplayback and /vi/ requests,
            // where the real service's addresses lead to media.
            String url = base() + "/videoplayback?id=" + v[0] + "&itag=" + itag;
            fmts.append(fmts.length() > 0 ? "," : "").append(fmt);
            streams.append(streams.length() > 0 ? "," : "")
                    .append("url=").append(enc(url)).append("&sig=").append(s.substring(s.indexOf(':') + 1)).append("&itag=").append(itag);
        }
        return "status=ok&author=" + enc(v[2]) + "&length_seconds=" + v[3] + "&keywords=" + enc(v[5])
                + "&fmt_list=" + enc(fmts.toString()) + "&url_encoded_fmt_stream_map=" + enc(streams.toString())
                + "&timestamp=" + v[4] + "&title=" + enc(v[1]) + "&video_id=" + v[0]
                + "&thumbnail_url=" + enc(base() + "/vi/" + v[0] + "/default.jpg");
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }
}
