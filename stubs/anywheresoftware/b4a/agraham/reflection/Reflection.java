// Stand-in for the B4A Reflection library: calls methods and reads fields by name on Target,
// and attaches click/touch listeners that raise subs.
package anywheresoftware.b4a.agraham.reflection;

import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflection {
    public Object Target;

    public Object GetStaticField(String className, String field) throws Exception {
        Field f = Class.forName(className).getField(field);
        return f.get(null);
    }

    public Object GetContext(BA ba) {
        return ba.context;
    }

    // A process BA has no activity of its own: its current activity BA's is used.
    public Object GetActivity(BA ba) {
        if (ba.activity == null && ba.sharedProcessBA.activityBA != null) {
            BA a = ba.sharedProcessBA.activityBA.get();
            if (a != null) return a.activity;
        }
        return ba.activity;
    }

    public Object CreateObject(String className) throws Exception {
        Constructor<?> c = Class.forName(className).getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    public Object RunMethod(String name) throws Exception {
        return invoke(Target, Target.getClass(), name, new Object[0], new Class<?>[0]);
    }

    public Object RunMethod2(String name, String arg, String type) throws Exception {
        Class<?> t = toClass(type);
        return invoke(Target, Target.getClass(), name, new Object[] { convert(arg, t) }, new Class<?>[] { t });
    }

    public Object RunMethod4(String name, Object[] args, String[] types) throws Exception {
        Class<?>[] t = toClasses(types);
        return invoke(Target, Target.getClass(), name, convertAll(args, t), t);
    }

    public Object RunStaticMethod(String className, String name, Object[] args, String[] types) throws Exception {
        Class<?>[] t = toClasses(types);
        return invoke(null, Class.forName(className), name, convertAll(args, t), t);
    }

    public void SetOnClickListener(final BA ba, final String sub) {
        ((View) Target).setOnClickListener(v -> {
            // Here the sub is raised with no arguments and is skipped when it does not exist; the
            // Reflection library passes the view's Tag to the click sub.
            if (ba.subExists(sub)) ba.raiseEvent(v, sub);
        });
    }

    public void SetOnTouchListener(final BA ba, final String sub) {
        ((View) Target).setOnTouchListener((View v, MotionEvent e) -> {
            Object r = ba.raiseEvent2(v, false, sub, false, v.getTag(), e.getAction(), e.getX(), e.getY(), e);
            return r instanceof Boolean && (Boolean) r;
        });
    }

    // Searches the class hierarchy (public or not) for the method with these parameter types.
    private static Object invoke(Object target, Class<?> c, String name, Object[] args, Class<?>[] types) throws Exception {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Method m = k.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // try the superclass
            }
        }
        Method m = c.getMethod(name, types); // interface / public fallback; throws when absent
        return m.invoke(target, args);
    }

    private static Class<?> toClass(String type) throws ClassNotFoundException {
        switch (type) {
            // Only int and boolean names map to primitives here; any other name, such as
            // java.lang.float, goes to Class.forName and fails, whereas the Reflection library
            // maps every primitive type name.
            case "java.lang.int": return int.class;
            case "java.lang.boolean": return boolean.class;
            default: return Class.forName(type);
        }
    }

    private static Class<?>[] toClasses(String[] types) throws ClassNotFoundException {
        Class<?>[] r = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++) r[i] = toClass(types[i]);
        return r;
    }

    private static Object[] convertAll(Object[] args, Class<?>[] types) {
        Object[] r = new Object[args.length];
        for (int i = 0; i < args.length; i++) r[i] = convert(args[i], types[i]);
        return r;
    }

    // Strings and numbers are converted to the primitive parameter type.
    private static Object convert(Object o, Class<?> t) {
        if (!t.isPrimitive()) return o;
        if (t == boolean.class) return Boolean.parseBoolean(o.toString());
        return (int) (o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(o.toString()));
    }
}
