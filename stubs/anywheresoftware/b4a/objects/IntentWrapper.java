// Stand-in for the B4A runtime's IntentWrapper: wraps an android.content.Intent.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    // An empty uri means an intent without data.
    public void Initialize(String action, String uri) {
        setObject(uri.length() == 0 ? new Intent(action) : new Intent(action, Uri.parse(uri)));
    }

    public String getAction() { return getObject().getAction(); }

    public boolean HasExtra(String name) { return getObject().hasExtra(name); }

    public Object GetExtra(String name) { return getObject().getExtras().get(name); }

    public void PutExtra(String name, Object value) {
        Intent i = getObject();
        if (value instanceof Parcelable) i.putExtra(name, (Parcelable) value);
        else i.putExtra(name, String.valueOf(value));
    }

    public void SetPackage(String packageName) { getObject().setPackage(packageName); }

    // Keeps the intent's data (Intent.setType alone would clear it).
    public void SetType(String type) { getObject().setDataAndType(getObject().getData(), type); }
}
