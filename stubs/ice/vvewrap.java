// Stand-in for the "ice" video view library's vvewrap: wraps android.widget.VideoView and raises
// "<name>_complete" when playback completes.
package ice;

import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import anywheresoftware.b4a.BA;

public class vvewrap {
    private VideoView view;

    public void Initialize(final BA ba, String eventName) {
        final String ev = eventName.toLowerCase(BA.cul) + "_complete";
        view = new VideoView(ba.context);
        view.setOnCompletionListener(mp -> ba.raiseEvent(vvewrap.this, ev));
    }

    public VideoView getObject() { return view; }

    public void setMediaControllerEnabled(boolean enabled) {
        view.setMediaController(enabled ? new MediaController(view.getContext()) : null);
    }

    // dir "http" means file is a URL; otherwise file is in the directory dir.
    public void LoadVideo(String dir, String file) {
        if (dir.equals("http")) view.setVideoURI(Uri.parse(file));
        else view.setVideoPath(new java.io.File(dir, file).getPath());
    }

    public void Play() { view.start(); }
    public void Stop() { view.stopPlayback(); }
    public boolean IsPlaying() { return view.isPlaying(); }
    public int getPosition() { return view.getCurrentPosition(); }
    public void Invalidate() { view.invalidate(); }
}
