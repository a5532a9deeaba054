// Stand-in for the B4A runtime's List: wraps a java.util.ArrayList<Object>.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;

public class List extends AbsObjectWrapper<java.util.List<Object>> {
    public void Initialize() { setObject(new ArrayList<Object>()); }

    public void Add(Object item) { getObject().add(item); }

    public void InsertAt(int index, Object item) { getObject().add(index, item); }

    public void AddAllAt(int index, List list) { getObject().addAll(index, list.getObject()); }

    public Object Get(int index) { return getObject().get(index); }

    public void RemoveAt(int index) { getObject().remove(index); }

    public int getSize() { return getObject().size(); }
}
