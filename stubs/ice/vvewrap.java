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
        view.setMediaController(new MediaController(view.getContext()));
    }

    // The app passes dir "http" only: file is a URL.
    public void LoadVideo(String dir, String file) {
        view.setVideoURI(Uri.parse(file));
    }

    public void Play() { view.start(); }
    public void Stop() { view.stopPlayback(); }
    public boolean IsPlaying() { return view.isPlaying(); }
    public int getPosition() { return view.getCurrentPosition(); }
    public void Invalidate() { view.invalidate(); }
}
