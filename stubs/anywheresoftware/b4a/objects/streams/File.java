// Stand-in for the B4A runtime's File: static file helpers; the assets folder is the marker
// directory "AssetsDir".
package anywheresoftware.b4a.objects.streams;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class File {
    public static String getDirAssets() { return "AssetsDir"; }

    // Joins with exactly one "/".
    public static String Combine(String dir, String fileName) {
        return dir.replaceAll("/+$", "") + "/" + fileName.replaceAll("^/+", "");
    }

    public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
        OutputStreamWrapper o = new OutputStreamWrapper();
        o.setObject(new FileOutputStream(Combine(dir, fileName), append));
        return o;
    }

    public static InputStream OpenInputRaw(String dir, String fileName) throws IOException {
        return dir.equals(getDirAssets()) ? BA.applicationContext.getAssets().open(fileName) : new java.io.FileInputStream(Combine(dir, fileName));
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void Close() throws IOException { getObject().close(); }
    }
}
