/*
 * Android service whose static part carries HTTP jobs: _submitjob gives each httpjob a new id,
 * stores it in a map under that id and hands its request to HttpClientWrapper.Execute. The
 * callback stores the body, and _completejob removes the entry, sets success and error, and delays
 * JobDone to the job's target. _process_globals must have created the map before the first submit.
 * The lifecycle methods log and raise service events on processBA.
 */
package elneto.imtyom.net;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.http.HttpClientWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

public class httputils2service extends android.app.Service {
	static httputils2service mostCurrent;
	public static BA processBA;
	private ServiceHelper _service;
	public static java.util.HashMap<Integer, httpjob> _taskidtojob = null;
	public static int _taskcounter = 0;

	public static Class<?> getObject() {
		return httputils2service.class;
	}
    @Override
	public void onCreate() {
        mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "elneto.imtyom.net", "elneto.imtyom.net.httputils2service");
            try {
                // Runs main's process globals, which include this module's _process_globals, so
                // the job map exists when the service is the first module to start.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Service (httputils2service) Create **");
        processBA.raiseEvent(null, "service_create");
    }
   @Override
	public int onStartCommand(android.content.Intent intent, int flags, int startId) {
    	BA.LogInfo("** Service (httputils2service) Start **");
		anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
		iw.setObject(intent);
		processBA.raiseEvent(null, "service_start", iw);
		// With START_NOT_STICKY, the system does not restart the service after killing it.
		return android.app.Service.START_NOT_STICKY;
	}
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
    @Override
	public void onDestroy() {
        BA.LogInfo("** Service (httputils2service) Destroy **");
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
    }
public static String  _process_globals() throws Exception{
_taskidtojob = new java.util.HashMap<Integer, httpjob>();
_taskcounter = 0;
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Runs the job's request off the main thread; the result comes back on the main thread to
 * CompleteJob. Works without the service having been created.
 */
public static String  _submitjob(httpjob _job) {
// Each submit takes the next id, so the first job gets 1.
_taskcounter = _taskcounter+1;
_taskidtojob.put(_taskcounter, _job);
// Both the body and the outcome arrive through this callback; the body is written on the job
// before completion is recorded.
HttpClientWrapper.Execute(_job._req, _taskcounter, (_taskid, _ok, _body, _error) -> {
_job._response = _body;
_completejob(_taskid, _ok, _error);
});
return "";
}
/**
 * Records the outcome on the job and raises JobDone(job) on the job's target.
 */
public static String  _completejob(int _taskid,boolean _success,String _errormessage) {
// remove lets each id complete only once; an unknown or already completed id returns without
// raising JobDone.
httpjob _job = _taskidtojob.remove(_taskid);
if (_job == null) {
return "";
}
_job._success = _success;
_job._errormessage = _errormessage;
// Delayed, so JobDone reaches the target on a later turn of the message loop rather than inside
// the HTTP callback.
Common.CallSubDelayed2(_job.ba,_job._target,"JobDone",(Object)(_job));
return "";
}
}
