/*
 * Loads key=text pairs from the UTF-8 asset translations.txt into a Properties table when the
 * class is initialized, then answers lookups that fall back to the key itself. _initialize must
 * run first, because innerInitialize raises class_globals to create the empty table that the load
 * then fills.
 */
package elneto.imtyom.net;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ahatranslate extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Shared by every instance: the first innerInitialize fills it from the class's methods, and
     * later instances reuse it.
     */
    private static HashMap<String, Method> htSubs;

	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "elneto.imtyom.net.ahatranslate");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // Runs on each initialize, so a second Initialize starts from a new empty table before
        // reloading.
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public java.util.Properties _texts = null;
public String  _class_globals() throws Exception{
 //BA.debugLine="Sub Class_Globals";
_texts = new java.util.Properties();
return "";
}
/**
 * Loads the texts from the asset translations.txt (lines key=text, UTF-8).
 */
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
try (java.io.Reader _r = new java.io.InputStreamReader(ba.context.getAssets().open("translations.txt"), java.nio.charset.StandardCharsets.UTF_8)) {
_texts.load(_r);
}
return "";
}
/**
 * The text for key; an unknown key gives the key itself.
 */
public String  _gettranslation(String _key) throws Exception{
// An unknown key is returned unchanged.
return _texts.getProperty(_key, _key);
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
