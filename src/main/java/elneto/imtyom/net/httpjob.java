package elneto.imtyom.net;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.http.HttpClientWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "elneto.imtyom.net.httpjob");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
public Object _target = null;
public HttpClientWrapper.HttpUriRequestWrapper _req = null;
public String _response = "";
public String  _class_globals() throws Exception{
 //BA.debugLine="Sub Class_Globals";
_jobname = "";
_success = false;
_errormessage = "";
_target = null;
_req = new HttpClientWrapper.HttpUriRequestWrapper();
_response = "";
return "";
}
/**
 * target is the module that gets JobDone(job) when the job completes.
 */
public String  _initialize(BA _ba,String _name,Object _target1) throws Exception{
innerInitialize(_ba);
_jobname = _name;
_target = _target1;
return "";
}
/**
 * Sends a GET request. It is submitted on the next turn of the message loop (as B4A's
 * CallSubDelayed does), so a timeout set through GetRequest right after this call still applies.
 */
public String  _download(String _link) throws Exception{
// Each download gets a fresh request, so settings from an earlier request do not carry over. A
// request taken from GetRequest before this call is not the one sent.
_req = new HttpClientWrapper.HttpUriRequestWrapper();
_req.InitializeGet(_link);
// Posting defers submission until this sub has returned, so the caller can still adjust the
// request first.
BA.handler.post(() -> httputils2service._submitjob(this));
return "";
}
/**
 * Sends a GET request to link with the url-encoded pairs of params (key, value, key, value...)
 * as its query string.
 */
public String  _download2(String _link,String[] _params) throws Exception{
StringBuilder _sb = new StringBuilder(_link);
// Reads the pairs two at a time. An odd last key without a value is dropped, and an empty array
// leaves the link unchanged.
for (int _i = 0; _i + 1 < _params.length; _i += 2) {
_sb.append(_i == 0 ? "?" : "&");
// URLEncoder encodes a space as "+". Example: ("q", "a b") appends "?q=a+b".
_sb.append(java.net.URLEncoder.encode(_params[_i], "UTF-8")).append("=").append(java.net.URLEncoder.encode(_params[_i + 1], "UTF-8"));
}
return _download(_sb.toString());
}
public HttpClientWrapper.HttpUriRequestWrapper  _getrequest() throws Exception{
return _req;
}
/**
 * The downloaded text ("" before completion, after a failure or after Release).
 */
public String  _getstring() throws Exception{
return _response;
}
public String  _release() throws Exception{
// Clears only the text. Success, the error message and the request keep their values.
_response = "";
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
