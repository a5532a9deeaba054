// Stand-in for the barxdroid NotificationBuilder library: builds a notification with
// android.app.Notification.Builder (on its own channel on API 26+) and posts it.
package barxdroid.NotificationBuilder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import anywheresoftware.b4a.BA;

public class NotificationBuilder {
    public static final String CHANNEL_ID = "default";
    public static final String EXTRA_TAG = "tag";

    private Notification.Builder builder;
    private Context context;
    private String tag;
    private int defaults;
    private int actions;

    public void Initialize(BA ba) {
        context = ba.context;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        tag = null;
        defaults = Notification.DEFAULT_SOUND;
        actions = 0;
    }

    private int drawable(String name) {
        return context.getResources().getIdentifier(name, "drawable", BA.packageName);
    }

    private PendingIntent activityIntent(Object activityClass, int requestCode, String actionTag) {
        Intent i = new Intent(context, (Class<?>) activityClass);
        if (actionTag != null) i.putExtra(EXTRA_TAG, actionTag);
        return PendingIntent.getActivity(context, requestCode, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void setSmallIcon(String name) { builder.setSmallIcon(drawable(name)); }

    public void setActivity(BA ba, Object activityClass) {
        builder.setContentIntent(activityIntent(activityClass, 0, null));
    }

    // Each action gets its own request code so its extra is not shared with the content intent.
    public void AddAction(BA ba, String iconName, String title, String tag, Object activityClass) {
        PendingIntent pi = activityIntent(activityClass, ++actions, tag);
        builder.addAction(new Notification.Action.Builder(Icon.createWithResource(context, drawable(iconName)), title, pi).build());
    }

    public void setTag(String tag) { this.tag = tag; }
    public void setTicker(String s) { builder.setTicker(s); }
    public void setContentTitle(String s) { builder.setContentTitle(s); }
    public void setContentText(String s) { builder.setContentText(s); }
    public void setContentInfo(String s) { builder.setContentInfo(s); }
    public void setSubText(String s) { builder.setSubText(s); }
    public void setOnGoingEvent(boolean b) { builder.setOngoing(b); }
    public void setAutoCancel(boolean b) { builder.setAutoCancel(b); }

    // The app only turns the default sound off.
    public void setDefaultSound(boolean b) {
        // The argument is ignored, so a call with true also clears the default sound, unlike the
        // library, where true turns the default sound on.
        defaults &= ~Notification.DEFAULT_SOUND;
    }

    // A custom sound replaces the default one.
    public void setCustomSound(String uri) {
        setDefaultSound(false);
        builder.setSound(Uri.parse(uri));
    }

    public void SetStyle(Notification.Style style) { builder.setStyle(style); }

    public void Notify(BA ba, int id) {
        builder.setDefaults(defaults);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(tag, id, builder.build());
    }
}
