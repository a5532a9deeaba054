// Stand-in for the B4A runtime's Map: wraps an insertion-ordered LinkedHashMap (Map.MyMap).
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;

public class Map extends AbsObjectWrapper<Map.MyMap> {
    public static class MyMap extends LinkedHashMap<Object, Object> {
    }

    public void Initialize() { setObject(new MyMap()); }

    public Object Put(Object key, Object value) { return getObject().put(key, value); }

    public Object Get(Object key) { return getObject().get(key); }

    public int getSize() { return getObject().size(); }

    // The value at this position in insertion order.
    public Object GetValueAt(int index) { return new ArrayList<Object>(getObject().values()).get(index); }
}
