/*
 * Drives the pushservice module the way C2DM would. A C2DM intent goes to pushservice_BR, then the
 * service intent that the receiver started is run through Robolectric's service controller. A
 * local PushServer takes the HTTP requests. Its request counter and the lines logged under tag
 * "B4A" are what the tests poll, because the server request completes while the test thread
 * sleeps. Registration tests start main first and point main._serverurl at the server.
 * Notification tests read what the service posted to the shadow NotificationManager.
 */
package elneto.imtyom.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.PushServer;

/** pushservice: registration with the push server through C2DM's intents, and pushed messages. */
public class PushServiceTest extends AppTest {
    /**
     * Common action prefix; c2dm("RECEIVE", ...) sends the action
     * com.google.android.c2dm.intent.RECEIVE.
     */
    static final String C2DM = "com.google.android.c2dm.intent.";
    PushServer server;
    Application app;

    @Before
    public void start() throws Exception {
        // Each test gets its own server, which stop() closes; errorsAreLogged relies on its count
        // starting at 0.
        server = new PushServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() { server.close(); }

    /**
     * Removes and returns the next service intent started on the application, or null when none is
     * left. Each call consumes one, which is why unregisterDropsTheId calls it once just to drop
     * the REGISTER intent.
     */
    Intent started() { return shadowOf(app).getNextStartedService(); }

    void runService(Intent i) {
        // The service is created, then given start id 1. idle lets the work it posted to the main
        // looper run before the test checks results.
        Robolectric.buildService(pushservice.class, i).create().startCommand(0, 1);
        idle(100);
    }

    void c2dm(String action, String key, String value) {
        // The receiver gets one intent with a single extra. The service intent it starts is then
        // run at once, so each c2dm call processes exactly one message.
        new pushservice.pushservice_BR().onReceive(app, new Intent(C2DM + action).putExtra(key, value));
        runService(started());
    }

    static boolean logged(String s) {
        return ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals(s));
    }

    void waitFor(String log, int requests) throws Exception {
        // Polls up to 200 rounds of a 10 ms sleep plus idle(50), about 2 s of sleeping in all. It
        // stops early once both the log line and the exact request count hold; the asserts after
        // it then name the condition that failed.
        for (int n = 0; n < 200 && !(logged(log) && server.requests.get() == requests); n++) {
            Thread.sleep(10);
            idle(50);
        }
        assertTrue(log, logged(log));
        assertEquals(requests, server.requests.get());
    }

    void startMainAndService() {
        startMain();
        // Set after startMain and before the service runs, so the registration id is sent to this
        // server's /register path.
        main._serverurl = server.url("/register");
        runService(started());
    }

    Notification message(String data) {
        c2dm("RECEIVE", "data", data);
        java.util.List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification is expected, so messages without a link share tag "nothing" and
        // id 1. In preferencesShapeTheNotification, each of the three messages therefore replaces
        // the previous notification.
        assertEquals(1, all.size());
        return all.get(0);
    }

    Notification nothing() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("nothing", 1);
    }

    @Test // main's start registers: REGISTER to C2DM, then the registration id reaches the push server
    public void registrationReachesTheServer() throws Exception {
        startMainAndService();
        Intent reg = started();
        assertEquals(C2DM + "REGISTER", reg.getAction());
        assertEquals("landmeasure-push", reg.getStringExtra("sender"));
        assertTrue(reg.getParcelableExtra("app") instanceof PendingIntent);
        // The registration id arrives as the C2DM framework would deliver it, and the module then
        // sends it to the server.
        c2dm("REGISTRATION", "registration_id", "reg-42");
        waitFor("Registration completed successfully.", 1);
        assertEquals("reg-42", server.id(Build.MODEL, ""));
        assertTrue(logged("registered " + Build.MODEL + " (Land Measure)"));
    }

    @Test // the overflow item sends UNREGISTER; the "unregistered" reply drops the id on the server
    public void unregisterDropsTheId() throws Exception {
        startMainAndService();
        started();
        c2dm("REGISTRATION", "registration_id", "reg-42");
        waitFor("Registration completed successfully.", 1);
        main._overflow_click("Unregister push");
        idle(100);
        Intent unreg = started();
        assertEquals(C2DM + "UNREGISTER", unreg.getAction());
        // Unlike REGISTER, the UNREGISTER intent carries no sender extra.
        assertFalse(unreg.hasExtra("sender"));
        c2dm("REGISTRATION", "unregistered", "elneto.imtyom.net");
        // Two requests: the registration from before plus this unregistration.
        waitFor("Unregistration completed successfully.", 2);
        assertNull(server.id(Build.MODEL, ""));
    }

    @Test // an "error" reply is logged and nothing is sent; a failed server request is logged
    public void errorsAreLogged() throws Exception {
        // main is not started here, so no server URL is set yet; the error reply must be logged
        // without any request (count 0).
        c2dm("REGISTRATION", "error", "SERVICE_NOT_AVAILABLE");
        idle(500);
        assertTrue(logged("Error: SERVICE_NOT_AVAILABLE"));
        assertEquals(0, server.requests.get());
        main._serverurl = server.url("/register");
        // With an empty device name, the server answers 400 Bad Request. The request fails, so the
        // success line must not be logged.
        main._devicename = "";
        c2dm("REGISTRATION", "registration_id", "reg-42");
        waitFor("Error sending request.", 1);
        assertTrue(logged("HTTP 400 Bad Request"));
        assertFalse(logged("Registration completed successfully."));
    }

    @Test // a pushed message becomes the notification, built from its parts
    public void messageBecomesTheNotification() {
        // Each tag fills one part of the notification, and the link also becomes its tag.
        Notification n = message("<head>Rain</head><body1>Field A</body1><body2>today</body2>"
                + "<body3>Details</body3><body4>Bring boots</body4><link>http://x.org/a</link>");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertSame(n, shadowOf(nm).getNotification("http://x.org/a", 1));
        assertEquals("Rain", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Field A", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("today", n.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals("Details", n.extras.getString(Notification.EXTRA_TITLE_BIG));
        assertEquals("Land Measure", n.extras.getString(Notification.EXTRA_SUMMARY_TEXT));
        // EXTRA_TITLE_BIG and EXTRA_TEXT_LINES are set by an inbox-style expanded view; body4 is
        // its first line.
        assertEquals("Bring boots", n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[0].toString());
        assertEquals("Open", n.actions[0].title.toString());
        assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
        // Tapping the notification starts main.
        assertEquals(main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test // a link without http, and no link at all, give the tag "nothing"
    public void linkWithoutHttpOrAbsentIsNothing() {
        assertSame(message("<head>A</head><link>www.x.org</link>"), nothing());
        Notification n = message("<head>B</head><body1>no link</body1>");
        assertSame(n, nothing());
        assertEquals("B", n.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test // OnGoingEvent and audio off: ongoing, no default sound; audio on with a RingTone: its sound
    public void preferencesShapeTheNotification() {
        // commit() writes synchronously, so the service reads the new value when it builds the
        // notification.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("OnGoingEvent", true).commit();
        Notification n = message("<head>A</head>");
        assertEquals(Notification.FLAG_ONGOING_EVENT, n.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(0, n.defaults & Notification.DEFAULT_SOUND);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("OnGoingEvent", false)
                .putBoolean("audio", true).putString("RingTone", "content://media/internal/audio/7").commit();
        n = message("<head>B</head>");
        assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals("content://media/internal/audio/7", String.valueOf(n.sound));
        // With audio still on but an empty RingTone, the notification falls back to the default
        // sound.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("RingTone", "").commit();
        assertEquals(Notification.DEFAULT_SOUND, message("<head>C</head>").defaults & Notification.DEFAULT_SOUND);
    }
}
