// Stand-in for the B4A runtime's ConcreteViewWrapper: a ViewWrapper over any android.view.View
// (used to reach an existing view's wrapper members, e.g. setBackground).
package anywheresoftware.b4a.objects;

import android.view.View;

public class ConcreteViewWrapper extends ViewWrapper<View> {
}
