// Stand-in for the barxdroid NotificationBuilder library's big-picture style (only constructed by the app).
package barxdroid.NotificationBuilder;

public class NotificationBigPictureStyle {
}
