/*
 * Tests play, the video screen, together with the StreamInfo and VideoInfo classes it uses. A
 * VideoInfoServer on this machine serves replies from stubs/server/videos.txt, and its address
 * goes into the streamfinder.url system property. play is started either through main's Video
 * action or directly with startPlay. Both paths then wait, using real sleeps and looper time,
 * until the quality spinner fills from the reply. The expected stream URLs are built from the same
 * property, and the video view, toasts, logs and overlay are read through Robolectric shadows.
 */
package elneto.imtyom.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Spinner;

import SolvoVio.StreamInfo;
import SolvoVio.VideoInfo;
import anywheresoftware.b4a.BA;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import server.VideoInfoServer;

public class PlayTest extends AppTest {
    /**
     * The id that main's Video action stores, which the server answers.
     */
    static final String ID = "landwalk01";

    @Before
    public void standIn() throws Exception {
        // The property is set only when absent, so the server started by the first test serves
        // every later test in the JVM.
        if (System.getProperty("streamfinder.url") == null)
            System.setProperty("streamfinder.url", new VideoInfoServer(Paths.get("stubs/server/videos.txt")).url());
    }

    static play startPlay(String id) throws Exception {
        // Without main's launch, the application context and process globals are set up here
        // before play is built.
        BA.applicationContext = RuntimeEnvironment.getApplication();
        main.initializeProcessGlobals();
        play._videourl = id;
        return waitForList(Robolectric.buildActivity(play.class).setup().get());
    }

    static play waitForList(play p) throws Exception {
        // Runs up to 200 rounds of a 10 ms real sleep plus 50 ms of looper time. It returns even
        // if the list is still empty, leaving that check to the caller.
        for (int i = 0; i < 200 && rows(p).isEmpty(); i++) {
            Thread.sleep(10);
            idle(50);
        }
        return p;
    }

    static List<String> rows(play p) {
        List<String> out = new ArrayList<>();
        // Until play creates its spinner, there are no rows.
        Spinner s = p._videostreamspinner == null ? null : p._videostreamspinner.getObject();
        for (int i = 0; s != null && i < s.getCount(); i++) out.add((String) s.getItemAtPosition(i));
        return out;
    }

    static String stream(String itag, String sig) {
        String u = System.getProperty("streamfinder.url");
        // Keeps the server's base up to "/get_video_info" and adds the playback path, for example
        // base/videoplayback?id=landwalk01&itag=22&signature=5A1F.77B2.
        return u.substring(0, u.indexOf("/get_video_info")) + "/videoplayback?id=" + ID + "&itag=" + itag + "&signature=" + sig;
    }

    static ShadowVideoView video(play p) { return shadowOf(p._videoview.getObject()); }

    @Test // the video job through main's Video action: the stand-in's streams fill the list, the first plays
    public void videoFillsQualityListAndPlaysFirstStream() throws Exception {
        main m = startMain();
        main._video_click();
        play p = waitForList(Robolectric.buildActivity(play.class, shadowOf(m).getNextStartedActivity()).setup().get());
        // Row 0 is the heading, and each stream row shows width x height with its format id. The
        // first stream, 22, is the one that plays.
        assertEquals(Arrays.asList("Video quality", "1280 x 720 (22)", "640 x 360 (18)"), rows(p));
        assertEquals(stream("22", "5A1F.77B2"), video(p).getVideoURIString());
        assertEquals(ShadowVideoView.START, video(p).getCurrentVideoState());
    }

    @Test // unknown id: the service's failure lacks required keys, so ready comes without VideoInfo
    public void failingIdToastsAndLogsLastError() throws Exception {
        // The server does not know this id, so its failure reply is logged unchanged and a toast
        // is shown. The list keeps only its heading, and no video is set.
        play p = startPlay("NoSuchVideo");
        assertEquals("oops there was error can not play this video", ShadowToast.getTextOfLatestToast());
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("B4A")) logs.add(l.msg);
        assertTrue(logs.toString(), logs.contains("status=fail&errorcode=100&reason=This+video+does+not+exist."));
        assertEquals(Arrays.asList("Video quality"), rows(p));
        assertEquals(null, video(p).getVideoURIString());
    }

    @Test
    public void streamInfoReadsIdSizeAndDecodesUrl() {
        // The format "22/1280x720" gives the id, width and height. The url value is
        // percent-decoded, and sig is appended as signature.
        StreamInfo s = new StreamInfo("22/1280x720", "url=http%3A%2F%2Fv.host%2Fplay%3Fid%3D7%26itag%3D22&sig=AB.CD&itag=22");
        assertEquals(Arrays.asList(22, 1280, 720, "http://v.host/play?id=7&itag=22&signature=AB.CD"),
                Arrays.asList(s.getFormatId(), s.getWidth(), s.getHeight(), s.getStreamUrl()));
    }

    @Test
    public void videoInfoPairsStreamsOnlyWhenCountsMatch() throws Exception {
        HashMap<String, String> kv = new HashMap<>();
        for (String[] e : new String[][] {{"author", "a"}, {"length_seconds", "9"}, {"keywords", "k"}, {"timestamp", "1"},
                {"fmt_list", "18/640x360,22/1280x720"}, {"url_encoded_fmt_stream_map", "url=u18&sig=s,url=u22&sig=t"}})
            kv.put(e[0], e[1]);
        // Streams are keyed by format id in fmt_list order, pairing the i-th format with the i-th
        // entry of the stream map.
        anywheresoftware.b4a.objects.collections.Map st = new VideoInfo(kv).getStreams();
        assertEquals(Arrays.asList(18, 22), new ArrayList<>(st.getObject().keySet()));
        assertEquals("u22&signature=t", ((StreamInfo) st.Get(22)).getStreamUrl());
        // With two formats and only one stream entry, nothing is paired.
        kv.put("url_encoded_fmt_stream_map", "url=u18&sig=s");
        assertEquals(0, new VideoInfo(kv).getStreams().getSize());
    }

    @Test // row 0 is the heading, so row n plays stream n-1
    public void qualityRowPlaysTheStreamBeforeIt() throws Exception {
        play p = startPlay(ID);
        Spinner sp = p._videostreamspinner.getObject();
        // The listener is called directly: position 2 plays the second stream (18), and position 1
        // plays the first (22).
        sp.getOnItemSelectedListener().onItemSelected(sp, null, 2, 2);
        assertEquals(stream("18", "9C0D.12EF"), video(p).getVideoURIString());
        sp.getOnItemSelectedListener().onItemSelected(sp, null, 1, 1);
        assertEquals(stream("22", "5A1F.77B2"), video(p).getVideoURIString());
    }

    @Test // the progress button spins until the position passes 2, and its CheckedChanged reaches play
    public void progressButtonHidesOncePositionPassesTwo() throws Exception {
        play p = startPlay(ID);
        View b = p._progressbutton.getObject();
        // The click checks the button, and its CheckedChanged event is logged with true.
        b.performClick();
        assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals("ProgressButton1_CheckedChanged true")));
        // At position 2 the button stays visible; at 3 it is gone. The 300 ms idle lets play's
        // position check run.
        p._videoview.getObject().seekTo(2);
        idle(300);
        assertEquals(View.VISIBLE, b.getVisibility());
        p._videoview.getObject().seekTo(3);
        idle(300);
        assertEquals(View.GONE, b.getVisibility());
    }

    @Test // the menu key shows the overlay with the alpha animation, and hides it again at once
    public void menuKeyTogglesOverlay() throws Exception {
        play p = startPlay(ID);
        View o = p._layoutpanel.getObject();
        p.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // Running only the first posted task shows the overlay while its alpha animation is still
        // attached.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, o.getVisibility());
        assertTrue(o.getAnimation() instanceof AlphaAnimation);
        // A second press hides the overlay within 50 ms.
        p.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        idle(50);
        assertFalse(o.getVisibility() == View.VISIBLE);
    }
}
