// Stand-in for the B4A runtime's BA: the per-module context that holds the subs of a module and
// raises events (calls subs by name), plus the runtime's static helpers used by generated code.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BA {
    public static Context applicationContext;
    public static String packageName;
    public static final Locale cul = Locale.US;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public final Context context;
    public Activity activity;
    public Service service;
    public final BALayout vg;
    public final BA processBA;
    public final Object eventsTarget;
    public HashMap<String, Method> htSubs;
    public final SharedProcessBA sharedProcessBA;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        public boolean isActivityPaused = true;
        public Exception lastException;
    }

    @Retention(RetentionPolicy.RUNTIME) public @interface ShortName { String value(); }
    @Retention(RetentionPolicy.RUNTIME) public @interface Version { float value(); }
    @Retention(RetentionPolicy.RUNTIME) public @interface Author { String value(); }
    @Retention(RetentionPolicy.RUNTIME) public @interface ActivityObject { }
    @Retention(RetentionPolicy.RUNTIME) public @interface Hide { }

    public interface SubDelegator {
        Object SubNotFound = new Object();
        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.processBA = processBA;
        this.eventsTarget = null;
        this.sharedProcessBA = processBA != null ? processBA.sharedProcessBA : new SharedProcessBA();
        this.htSubs = processBA != null ? processBA.htSubs : null; // an activity BA raises its module's subs
        BA.packageName = packageName;
        setApplicationContext(context);
    }

    public BA(BA parent, Object eventTarget, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.activity = parent.activity;
        this.vg = parent.vg;
        this.processBA = parent.getProcessBA();
        this.eventsTarget = eventTarget;
        this.htSubs = htSubs;
        this.sharedProcessBA = parent.sharedProcessBA;
    }

    private static void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
        anywheresoftware.b4a.keywords.Common.Density = applicationContext.getResources().getDisplayMetrics().density;
    }

    public BA getProcessBA() {
        return processBA != null ? processBA : this;
    }

    public void loadHtSubs(Class<?> c) {
        htSubs = new HashMap<>();
        for (Method m : c.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * throwErrorIfMissingSub is ignored here, so a missing sub always gives null; the B4A runtime
     * throws when the flag is true.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        Method m = htSubs == null ? null : htSubs.get(event.toLowerCase(cul));
        if (m == null || (!allowDuringPause && isActivityPaused()))
            return null;
        senderHolder.set(sender);
        Object[] args = params == null ? new Object[0] : params.clone();
        Class<?>[] types = m.getParameterTypes();
        for (int i = 0; i < args.length && i < types.length; i++)
            args[i] = convert(args[i], types[i]);
        try {
            return m.invoke(eventsTarget, args);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // Numbers are converted to the primitive type the sub declares (e.g. an int passed to a float parameter).
    private static Object convert(Object o, Class<?> t) {
        if (!(o instanceof Number) || !t.isPrimitive()) return o;
        Number n = (Number) o;
        if (t == int.class) return n.intValue();
        if (t == float.class) return n.floatValue();
        return o;
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(() -> raiseEvent2(sender, true, event, throwErrorIfMissingSub, params));
    }

    public void setActivityPaused(boolean paused) { sharedProcessBA.isActivityPaused = paused; }
    public boolean isActivityPaused() { return sharedProcessBA.isActivityPaused; }
    public void setLastException(Exception e) { sharedProcessBA.lastException = e; }
    public Exception getLastException() { return sharedProcessBA.lastException; }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    public static void submitRunnable(Runnable r, Object container, int taskId) {
        executor.submit(r);
    }

    public static String NumberToString(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d))
            return Double.toString(d);
        if (d == Math.rint(d) && Math.abs(d) < 1e18)
            return Long.toString((long) d);
        return new BigDecimal(d, new MathContext(15)).stripTrailingZeros().toPlainString();
    }

    public static String NumberToString(int i) { return Integer.toString(i); }
    public static String NumberToString(long l) { return Long.toString(l); }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        return Double.parseDouble(String.valueOf(o));
    }

    public static String ObjectToString(Object o) { return String.valueOf(o); }

    public static char ObjectToChar(Object o) {
        return o instanceof Character ? (Character) o : String.valueOf(o).charAt(0);
    }

    public static int switchObjectToInt(Object value, Object... cases) {
        for (int i = 0; i < cases.length; i++)
            if (cases[i] == null ? value == null : cases[i].equals(value)) return i;
        return -1;
    }

    public static boolean fastSubCompare(String s1, String s2) { return s1.equalsIgnoreCase(s2); }

    public static void LogInfo(String msg) { android.util.Log.i("B4A", msg); }

    public static boolean isShellModeRuntimeCheck(BA ba) { return false; }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) { return Enum.valueOf(cls, name); }

    // "[field=value, ...]" of the public fields of a B4A type (its toString()).
    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        for (java.lang.reflect.Field f : o.getClass().getFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
            if (sb.length() > 1) sb.append(", ");
            try {
                sb.append(f.getName()).append('=').append(f.get(o));
            } catch (IllegalAccessException e) {
                sb.append(f.getName()).append("=?");
            }
        }
        return sb.append(']').toString();
    }
}
