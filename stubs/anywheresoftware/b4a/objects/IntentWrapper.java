// Stand-in for the B4A runtime's IntentWrapper: wraps an android.content.Intent.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    // An empty uri means an intent without data.
    public void Initialize(String action, String uri) {
        setObject(uri == null || uri.length() == 0 ? new Intent(action) : new Intent(action, Uri.parse(uri)));
    }

    public String getAction() { return getObject().getAction(); }

    public boolean HasExtra(String name) { return getObject().hasExtra(name); }

    public Object GetExtra(String name) {
        Bundle extras = getObject().getExtras();
        return extras == null ? null : extras.get(name);
    }

    public void PutExtra(String name, Object value) {
        Intent i = getObject();
        if (value instanceof Integer) i.putExtra(name, (int) (Integer) value);
        else if (value instanceof Boolean) i.putExtra(name, (boolean) (Boolean) value);
        else if (value instanceof Parcelable) i.putExtra(name, (Parcelable) value);
        else i.putExtra(name, value == null ? null : String.valueOf(value));
    }

    public void SetPackage(String packageName) { getObject().setPackage(packageName); }

    // Keeps the intent's data (Intent.setType alone would clear it).
    public void SetType(String type) { getObject().setDataAndType(getObject().getData(), type); }
}
