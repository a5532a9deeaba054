// Stand-in for the B4A runtime's ServiceHelper: holds the service module's Service (no
// foreground handling needed by the app).
package anywheresoftware.b4a.objects;

import android.app.Service;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) { this.service = service; }

    public static void init() {
    }
}
