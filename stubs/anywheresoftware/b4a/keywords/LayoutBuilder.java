// Stand-in for the B4A runtime's LayoutBuilder: loads a layout (here an Android XML layout of
// res/layout) into a panel with absolute positions, then runs its designer script.
package anywheresoftware.b4a.keywords;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;

public class LayoutBuilder {
    private static double scaleRate;

    public static class ViewWrapperAndAnchor {
        public ViewWrapper<?> vw;
    }

    public static void setScaleRate(double rate) { scaleRate = rate; }

    // Designer auto-scale: positions and sizes grow by 1 + rate * (device scale - 1).
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        double f = 1 + scaleRate * (BALayout.getDeviceScale() - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<?> vw = v.vw;
            vw.setLeft((int) Math.round(vw.getLeft() * f));
            vw.setTop((int) Math.round(vw.getTop() * f));
            vw.setWidth((int) Math.round(vw.getWidth() * f));
            vw.setHeight((int) Math.round(vw.getHeight() * f));
        }
    }

    public static void LoadLayout(String name, BA ba, ViewGroup parent, int width, int height) {
        int id = parent.getContext().getResources().getIdentifier(name, "layout", BA.packageName);
        ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(id, null);
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        while (root.getChildCount() > 0) {
            View v = root.getChildAt(0);
            root.removeViewAt(0);
            parent.addView(v, new BALayout.LayoutParams(v.getLeft(), v.getTop(), v.getWidth(), v.getHeight()));
            ViewWrapperAndAnchor w = new ViewWrapperAndAnchor();
            w.vw = AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), v);
            // Each child is keyed by its XML id's resource entry name, lowercased, while B4A reads
            // the designer's view names; a child without an id makes getResourceEntryName throw.
            views.put(v.getResources().getResourceEntryName(v.getId()).toLowerCase(BA.cul), w);
        }
        try {
            Class.forName(BA.packageName + ".designerscripts.LS_" + name)
                    .getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                    .invoke(null, views, width, height, Common.Density);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
