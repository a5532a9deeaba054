// Stand-in for the B4A runtime's MediaPlayerWrapper: an android.media.MediaPlayer playing an
// asset; raises <name>_complete.
package anywheresoftware.b4a.objects;

import android.media.MediaPlayer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class MediaPlayerWrapper extends AbsObjectWrapper<MediaPlayer> {
    public void Initialize2(final BA ba, String eventName) {
        final String event = eventName.toLowerCase(BA.cul) + "_complete";
        MediaPlayer mp = new MediaPlayer();
        if (ba.subExists(event)) mp.setOnCompletionListener(p -> ba.raiseEvent(this, event));
        setObject(mp);
    }

    public void Load(String dir, String fileName) throws IOException {
        MediaPlayer mp = getObject();
        mp.reset();
        // An asset is played from a copy in the cache folder (a path, not a file descriptor).
        java.io.File copy = new java.io.File(BA.applicationContext.getCacheDir(), fileName);
        try (InputStream in = File.OpenInputRaw(dir, fileName); OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        mp.setDataSource(copy.getPath());
        mp.prepare();
    }

    public void Play() { getObject().start(); }
}
