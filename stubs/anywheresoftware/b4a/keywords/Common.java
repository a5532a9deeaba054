// Stand-in for the B4A runtime's Common: the B4A keywords (sizes, colours, dialogs, toasts,
// CallSub, logging, bitmaps ...) used by the generated code, all static.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.Toast;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static float Density = 1f; // set by BA's constructor from the application's display metrics
    public static final anywheresoftware.b4a.keywords.constants.Colors Colors = null;
    public static final anywheresoftware.b4a.objects.streams.File File = null;
    public static final android.view.Gravity Gravity = null;
    private static ProgressDialog progressDialog;

    public static double Abs(double d) { return Math.abs(d); }

    public static int Asc(char c) { return c; }

    public static double Round2(double d, int decimals) {
        return BigDecimal.valueOf(d).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    public static int DipToCurrent(int dip) { return Math.round(dip * Density); }

    public static int PerXToCurrent(float percent, BA ba) {
        int w = ba.vg != null ? ba.vg.getWidth() : 0;
        if (w == 0) w = BA.applicationContext.getResources().getDisplayMetrics().widthPixels;
        return (int) (percent / 100 * w);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        int h = ba.vg != null ? ba.vg.getHeight() : 0;
        if (h == 0) h = BA.applicationContext.getResources().getDisplayMetrics().heightPixels;
        return (int) (percent / 100 * h);
    }

    public static void Log(String text) { android.util.Log.i("B4A", text); }

    public static Object Sender(BA ba) { return BA.senderHolder.get(); }

    public static Exception LastException(BA ba) { return ba.getProcessBA().getLastException(); }

    public static void ToastMessageShow(String message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    // ---- CallSub: a module Class<?> (its static processBA) or a class-module instance.
    public static Object CallSubNew(BA ba, Object component, String sub) { return callSub(component, sub); }
    public static Object CallSubNew2(BA ba, Object component, String sub, Object a) { return callSub(component, sub, a); }

    public static void CallSubDelayed(BA ba, Object component, String sub) {
        delayed(ba, component, () -> callSub(component, sub));
    }

    public static void CallSubDelayed2(BA ba, Object component, String sub, Object a) {
        delayed(ba, component, () -> callSub(component, sub, a));
    }

    // A service module that is not running is started first; the call runs once it is created.
    private static void delayed(BA ba, Object component, Runnable call) {
        // Activity modules are posted straight to the handler, so the call runs even while the
        // activity is paused; B4A's CallSubDelayed holds it until the activity resumes.
        if (component instanceof Class<?> && android.app.Service.class.isAssignableFrom((Class<?>) component) && moduleBA(component) == null) {
            StartService(ba, component);
            whenCreated(component, call);
        } else
            BA.handler.post(call);
    }

    private static void whenCreated(Object component, Runnable call) {
        BA.handler.postDelayed(() -> {
            if (moduleBA(component) == null) whenCreated(component, call);
            else call.run();
        }, 50);
    }

    private static BA moduleBA(Object module) {
        try {
            return (BA) ((Class<?>) module).getField("processBA").get(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object callSub(Object component, String sub, Object... args) {
        try {
            if (component instanceof Class<?>) {
                BA target = moduleBA(component);
                return target == null ? null : target.raiseEvent2(null, true, sub, false, args);
            }
            if (component instanceof BA.SubDelegator) {
                Object r = ((BA.SubDelegator) component).callSub(sub, null, args);
                if (r != BA.SubDelegator.SubNotFound) return r;
            }
            if (component instanceof B4AClass.ImplB4AClass) {
                BA target = ((B4AClass.ImplB4AClass) component).ba;
                return target == null ? null : target.raiseEvent2(null, true, sub, false, args);
            }
            return null;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ---- Bitmaps
    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
        return LoadBitmapSample(dir, fileName, 0, 0);
    }

    // Decodes with the largest power-of-two inSampleSize that keeps the bitmap at least maxWidth x maxHeight (0 = full size).
    public static CanvasWrapper.BitmapWrapper LoadBitmapSample(String dir, String fileName, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        if (maxWidth > 0 && maxHeight > 0) {
            o.inJustDecodeBounds = true;
            decode(dir, fileName, o);
            o.inJustDecodeBounds = false;
            o.inSampleSize = 1;
            while (o.outWidth / (o.inSampleSize * 2) >= maxWidth && o.outHeight / (o.inSampleSize * 2) >= maxHeight)
                o.inSampleSize *= 2;
        }
        Bitmap bmp = decode(dir, fileName, o);
        if (bmp == null) throw new IOException("Cannot decode bitmap: " + fileName);
        CanvasWrapper.BitmapWrapper bw = new CanvasWrapper.BitmapWrapper();
        bw.setObject(bmp);
        return bw;
    }

    private static Bitmap decode(String dir, String fileName, BitmapFactory.Options o) throws IOException {
        try (InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInputRaw(dir, fileName)) {
            return BitmapFactory.decodeStream(in, null, o);
        }
    }

    // ---- Dialogs
    public static void ProgressDialogShow2(BA ba, String text, boolean cancelable) {
        ProgressDialogHide();
        progressDialog = ProgressDialog.show(ba.context, "", text, true, cancelable);
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = null;
    }

    // Modal dialog: pumps the main looper's messages until a button is pressed or the dialog is dismissed.
    public static int Msgbox2(String message, String title, String positive, String cancel, String negative, Bitmap icon, BA ba) {
        final int[] result = {DialogResponse.CANCEL};
        final boolean[] done = {false};
        DialogInterface.OnClickListener click = (d, which) -> result[0] = which;
        AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setMessage(message).setTitle(title);
        if (positive.length() > 0) b.setPositiveButton(positive, click);
        if (cancel.length() > 0) b.setNeutralButton(cancel, click);
        if (negative.length() > 0) b.setNegativeButton(negative, click);
        if (icon != null) b.setIcon(new android.graphics.drawable.BitmapDrawable(ba.context.getResources(), icon));
        AlertDialog dialog = b.create();
        dialog.setOnDismissListener(d -> done[0] = true);
        Msgbox.visibleDialog = dialog;
        dialog.show();
        try {
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            MessageQueue queue = Looper.getMainLooper().getQueue();
            while (!done[0]) {
                Message msg = (Message) next.invoke(queue);
                if (msg == null || msg.getTarget() == null) break;
                msg.getTarget().dispatchMessage(msg);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        if (Msgbox.visibleDialog == dialog) Msgbox.visibleDialog = null;
        return result[0];
    }

    // ---- Components
    private static Intent toIntent(BA ba, Object o) {
        return o instanceof Intent ? (Intent) o : new Intent(ba.context, (Class<?>) o);
    }

    public static void StartActivity(BA ba, Object activity) {
        Intent i = toIntent(ba, activity);
        if (!(ba.context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ba.context.startActivity(i);
    }

    public static void StartService(BA ba, Object service) { ba.context.startService(toIntent(ba, service)); }

    public static void StopService(BA ba, Object service) { ba.context.stopService(toIntent(ba, service)); }
}
