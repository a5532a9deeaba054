// Stand-in for B4A's HTTP library (HttpClientWrapper): a GET request run off the main thread with
// HttpURLConnection, its result reported back on the main thread.
package anywheresoftware.b4a.http;

import anywheresoftware.b4a.BA;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClientWrapper {
    /** Receives the outcome on the main thread: the body text on success, else the error message. */
    public interface Callback {
        void done(int taskId, boolean success, String body, String errorMessage);
    }

    public static class HttpUriRequestWrapper {
        private String url;
        private int timeout = 30000;

        public void InitializeGet(String url) { this.url = url; }
        public void setTimeout(int ms) { timeout = ms; }
    }

    /** The request's url and timeout are read when the background task starts. */
    public static void Execute(final HttpUriRequestWrapper req, final int taskId, final Callback callback) {
        BA.submitRunnable(() -> {
            boolean success = false;
            String body = "", error = "";
            HttpURLConnection con = null;
            try {
                con = (HttpURLConnection) new URL(req.url).openConnection();
                con.setConnectTimeout(req.timeout);
                con.setReadTimeout(req.timeout);
                int code = con.getResponseCode();
                if (code >= 200 && code < 300) {
                    body = read(con.getInputStream());
                    success = true;
                } else {
                    error = "HTTP " + code + " " + con.getResponseMessage();
                }
            } catch (Exception e) {
                error = String.valueOf(e);
            } finally {
                if (con != null) con.disconnect();
            }
            final boolean s = success;
            final String b = body, err = error;
            // The outcome goes to a Callback, unlike the library's HttpClient, which raises
            // ResponseSuccess and ResponseError events.
            BA.handler.post(() -> callback.done(taskId, s, b, err));
        }, null, taskId);
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
