// Stand-in for the barxdroid NotificationBuilder library's inbox style: a Notification.InboxStyle.
package barxdroid.NotificationBuilder;

import android.app.Notification;

import anywheresoftware.b4a.BA;

public class NotificationInboxStyle {
    private Notification.InboxStyle style;

    public void Initialize(BA ba) { style = new Notification.InboxStyle(); }
    public void setBigContentTitle(String s) { style.setBigContentTitle(s); }
    public void setSummaryText(String s) { style.setSummaryText(s); }
    public void setAddLine(String s) { style.addLine(s); }
    public Notification.InboxStyle getObject() { return style; }
}
