// Stand-in for the amberhome preference library: only its PreferenceManager, reading the app's
// default SharedPreferences.
package de.amberhome.objects;

import android.content.SharedPreferences;

import anywheresoftware.b4a.BA;

public class preferenceactivity {
    public static class PreferenceManager {
        private static SharedPreferences prefs() {
            return android.preference.PreferenceManager.getDefaultSharedPreferences(BA.applicationContext);
        }

        public boolean GetBoolean(String key) { return prefs().getBoolean(key, false); }
        public String GetString(String key) { return prefs().getString(key, ""); }
    }
}
