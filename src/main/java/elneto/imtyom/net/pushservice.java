/*
 * Runs as an Android service that receives Google C2DM broadcasts, reports the device's
 * registration state to the app's server, and turns incoming push payloads into inbox-style
 * notifications. onCreate builds the shared processBA once per process, and each start passes
 * through handleStart, which raises service_start; _service_start then sends the intent to the
 * registration handler or the message handler, depending on its action. The static builder, style,
 * preference and translator objects are shared by every call and are created in _process_globals.
 * Server requests are made through httpjob, and their outcome comes back to _jobdone.
 */
package elneto.imtyom.net;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import barxdroid.NotificationBuilder.NotificationBigPictureStyle;
import barxdroid.NotificationBuilder.NotificationBigTextStyle;
import barxdroid.NotificationBuilder.NotificationBuilder;
import barxdroid.NotificationBuilder.NotificationInboxStyle;

import de.amberhome.objects.preferenceactivity;

import lanraria.com.apps.FirstLib;

public class pushservice extends android.app.Service {
	/**
	 * Holds the running instance: set in onCreate and cleared in onDestroy. The static handlers
	 * below read main-module values through it.
	 */
	static pushservice mostCurrent;
	public static BA processBA;
	public static NotificationBuilder notificationBuilder;
	public static NotificationBigTextStyle bigTextStyle;
	public static NotificationInboxStyle inboxStyle;
	public static NotificationBigPictureStyle bigPictureStyle;
	public static String cachedText;
	public static preferenceactivity.PreferenceManager preferenceManager;
	public static ahatranslate translator;
	
    static {
		processBA = null;
        
    notificationBuilder = null;
    bigTextStyle = null;
    inboxStyle = null;
    bigPictureStyle = null;
    cachedText = "";
    preferenceManager = null;
    translator = null;
    }
    private ServiceHelper _service;
    public Common __c = null;
    public main mainModule = null;
    public myclasses myClassesModule = null;
    public worldmap worldMapModule = null;
    public mapv mapVModule = null;
    public srv srvModule = null;
    public play playModule = null;
    public httputils2service httpUtils2ServiceModule = null;

	public static Class<?> getObject() {
		return pushservice.class;
	}
    @Override
	public void onCreate() {
        mostCurrent = this;
        // processBA is created only once per process, so initializeProcessGlobals, loadHtSubs and
        // ServiceHelper.init run only on the first creation; later creations reuse them.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "elneto.imtyom.net", "elneto.imtyom.net.pushservice");
            try {
                // Calls main.initializeProcessGlobals by reflection. Any failure is rethrown as a
                // RuntimeException, so the service's creation fails instead of continuing half set
                // up.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills processBA.htSubs, which handleStart consults to find the "service_start"
            // handler and its parameter count.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "elneto.imtyom.net.pushservice", processBA, _service);
		}
        BA.LogInfo("** Service (pushservice) Create **");
        processBA.raiseEvent(null, "service_create");
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		handleStart(intent);
	}
   @Override 
	public int onStartCommand(android.content.Intent intent, int flags, int startId) {
		handleStart(intent);
		// START_NOT_STICKY: if the process is killed, the system does not recreate the service to
		// redeliver this intent.
		return android.app.Service.START_NOT_STICKY;
	}
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (pushservice) Start **");
    	// If no service_start sub is registered, nothing is raised. A broadcast forwarded by
    	// pushservice_BR arrives wrapped in "b4a_internal_intent" and is unwrapped here, so the
    	// handler sees the original broadcast. A null intent yields an empty wrapper.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
    				if (intent.hasExtra("b4a_internal_intent"))
    						iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
    					else
    						iw.setObject(intent);
    				}
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
		    	processBA.raiseEvent(null, "service_start");
	    	}
    	}
    }
	
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returning null means clients cannot bind to this service; it is only started.
		return null;
	}
	/**
	 * Forwards every broadcast it receives to the service, packing the original intent as the
	 * "b4a_internal_intent" extra.
	 */
	public static class pushservice_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
	        android.content.Intent in = new android.content.Intent(context, pushservice.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
				// This call sits outside the if, so the service is started even when the received
				// intent is null.
				context.startService(in);
			}

	}
    @Override
	public void onDestroy() {
        BA.LogInfo("** Service (pushservice) Destroy **");
    	// service_destroy is raised before service and mostCurrent are cleared, so the handler
    	// still sees them.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
    }
/**
 * Extras are checked in the order error, unregistered, registration_id. An intent that carries
 * both "error" and "registration_id" only logs the error. Exceptions are logged and swallowed, so
 * a failed request never propagates to _service_start.
 */
public static String  _handleregistrationresult(IntentWrapper _intent) throws Exception{
httpjob _job = null;
String _registrationid = "";
try { if (_intent.HasExtra("error")) { 
Common.Log("Error: "+BA.ObjectToString(_intent.GetExtra("error")));
 }else if (_intent.HasExtra("unregistered")) { 
_job = new httpjob();
_job._initialize(processBA,"UnregisterTask",getObject());
// download2 takes alternating name/value pairs; unregistering sends an empty id, while registering
// also sends app and generalinfo.
_job._download2(mostCurrent.mainModule._serverurl,new String[]{"device_password",mostCurrent.mainModule._devicepassword,"name",mostCurrent.mainModule._devicename,"id",""});
 }else if (_intent.HasExtra("registration_id")) { 
_registrationid = BA.ObjectToString(_intent.GetExtra("registration_id"));
_job = new httpjob();
_job._initialize(processBA,"RegisterTask",getObject());
_job._download2(mostCurrent.mainModule._serverurl,new String[]{"device_password",mostCurrent.mainModule._devicepassword,"name",mostCurrent.mainModule._devicename,"id",_registrationid,"app",mostCurrent.mainModule._appname,"generalinfo",mostCurrent.mainModule._generalinfo});
 };
 } 
       catch (Exception e17) {
			processBA.setLastException(e17);
Common.Log(Common.LastException(processBA).getMessage());
 };
return "";
}
/**
 * The response body is logged before success is checked. switchObjectToInt maps "RegisterTask" to
 * 0 and "UnregisterTask" to 1; a successful job with any other name logs nothing more.
 */
public static String  _jobdone(httpjob _job) throws Exception{
try { Common.Log(_job._getstring());
if (_job._success) { 
switch (BA.switchObjectToInt(_job._jobname,"RegisterTask","UnregisterTask")) {
case 0: {
Common.Log("Registration completed successfully.");
 break; }
case 1: {
Common.Log("Unregistration completed successfully.");
 break; }
}
;
 }else {
Common.Log("Error sending request.");
Common.Log(_job._errormessage);
 };
// Frees the job's resources; it is skipped if an earlier line throws.
_job._release();
 } 
       catch (Exception e17) {
			processBA.setLastException(e17);
Common.Log(Common.LastException(processBA).getMessage());
 };
return "";
}
/**
 * The "data" extra is treated as tagged text, and each field is pulled out from between its
 * opening and closing tags with FindString. For example, "<head>Hi</head><body1>A</body1>" gives
 * head "Hi" and body1 "A".
 */
public static String  _onmessagearrived(IntentWrapper _intent) throws Exception{
String _data = "";
FirstLib _lib = null;
String _link = "";
String _head = "";
String _body1 = "";
String _body2 = "";
String _body3 = "";
// "from" and "collapse_key" are read but not used
if (_intent.HasExtra("from")) { 
BA.ObjectToString(_intent.GetExtra("from"));
 };
if (_intent.HasExtra("data")) { 
_data = BA.ObjectToString(_intent.GetExtra("data"));
 }else {
_data = "";
 };
if (_intent.HasExtra("collapse_key")) { 
BA.ObjectToString(_intent.GetExtra("collapse_key"));
 };
_lib = new FirstLib();
Common.Log("new message arrived :"+_data);
// the link is only taken when it is present and contains "http"
if ((_lib.FindString("<link>","</link>",_data)).equals("") == false && _lib.FindString("<link>","</link>",_data).contains("http")) { 
_link = _lib.FindString("<link>","</link>",_data);
 }else {
_link = "nothing";
 };
_head = _lib.FindString("<head>","</head>",_data);
_body1 = _lib.FindString("<body1>","</body1>",_data);
_body2 = _lib.FindString("<body2>","</body2>",_data);
_body3 = _lib.FindString("<body3>","</body3>",_data);
// Argument mapping: head becomes the title, body1 the text, body2 the subtext, body3 the big
// title, the app name the summary, and body4 the first inbox line. Lines two to five are empty,
// and the link becomes the notification tag.
_shownotification(_head,_body1,_body2,_body3,mostCurrent.mainModule._appname,_lib.FindString("<body4>","</body4>",_data),"","","","",_link);
return "";
}
/**
 * Creates the shared objects that _translator_initialize and _shownotification use; they are null
 * until this runs.
 */
public static String  _process_globals() throws Exception{
notificationBuilder = new barxdroid.NotificationBuilder.NotificationBuilder();
bigTextStyle = new barxdroid.NotificationBuilder.NotificationBigTextStyle();
inboxStyle = new barxdroid.NotificationBuilder.NotificationInboxStyle();
bigPictureStyle = new barxdroid.NotificationBuilder.NotificationBigPictureStyle();
cachedText = "";
preferenceManager = new de.amberhome.objects.preferenceactivity.PreferenceManager();
translator = new elneto.imtyom.net.ahatranslate();
return "";
}
/**
 * Builds a C2DM REGISTER or UNREGISTER service intent, and REGISTER also carries the sender id.
 * The outcome comes back later as a REGISTRATION intent, handled through _service_start.
 */
public static String  _registerdevice(boolean _unregister) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
anywheresoftware.b4a.objects.IntentWrapper _appintent = null;
try { _i = new anywheresoftware.b4a.objects.IntentWrapper();
if (_unregister) { 
_i.Initialize("com.google.android.c2dm.intent.UNREGISTER","");
 }else {
_i.Initialize("com.google.android.c2dm.intent.REGISTER","");
_i.PutExtra("sender",(Object)(mostCurrent.mainModule._senderid));
 };
// A service intent must name its package (Android 5 on): the C2DM handler of Google's services.
_i.SetPackage("com.google.android.gsf");
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_appintent = new anywheresoftware.b4a.objects.IntentWrapper();
_appintent.setObject((android.content.Intent)(_r.CreateObject("android.content.Intent")));
// The "app" extra is PendingIntent.getBroadcast(context, 0, new empty Intent, 0), built by
// reflection; the last array gives the parameter types that select the overload.
_i.PutExtra("app",_r.RunStaticMethod("android.app.PendingIntent","getBroadcast",new Object[]{(Object)(_r.GetContext(processBA)),(Object)(0),(Object)(_appintent.getObject()),(Object)(0)},new String[]{"android.content.Context","java.lang.int","android.content.Intent","java.lang.int"}));
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(_i.getObject()));
 } 
       catch (Exception e17) {
			processBA.setLastException(e17);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 };
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// The translator is initialized on every start, before dispatch, so _gettranslation in
// _shownotification has a ready translator.
_translator_initialize();
// Index 0 is REGISTRATION and 1 is RECEIVE; any other action yields -1 and matches no case, so it
// is ignored.
switch (BA.switchObjectToInt(_startingintent.getAction(),"com.google.android.c2dm.intent.REGISTRATION","com.google.android.c2dm.intent.RECEIVE")) {
case 0: {
_handleregistrationresult(_startingintent);
 break; }
case 1: {
_onmessagearrived(_startingintent);
 break; }
}
;
return "";
}
private static void _translator_initialize() throws Exception{
translator._initialize(processBA);
}
public static String  _shownotification(String _title,String _text,String _subtext,String _bigtitle,String _summary,String _line1,String _line2,String _line3,String _line4,String _line5,String _tag) throws Exception{
// The shared builder and inbox style are re-initialized on each call, so settings from a previous
// notification do not carry over.
notificationBuilder.Initialize(processBA);
notificationBuilder.setSmallIcon("icon");
notificationBuilder.setActivity(processBA,mostCurrent.mainModule.getObject());
notificationBuilder.setTicker(mostCurrent.mainModule._appname);
notificationBuilder.setContentTitle(_title);
notificationBuilder.setContentText(_text);
notificationBuilder.setContentInfo(mostCurrent.mainModule._appname);
notificationBuilder.setSubText(_subtext);
// Whether the notification is ongoing comes from the "OnGoingEvent" preference.
notificationBuilder.setOnGoingEvent(preferenceManager.GetBoolean("OnGoingEvent"));
notificationBuilder.AddAction(processBA,"pin_progress_pinned",translator._gettranslation("NB2"),_title,mostCurrent.mainModule.getObject());
notificationBuilder.setTag(_tag);
notificationBuilder.setActivity(processBA,mostCurrent.mainModule.getObject());
inboxStyle.Initialize(processBA);
inboxStyle.setBigContentTitle(_bigtitle);
inboxStyle.setSummaryText(_summary);
inboxStyle.setAddLine(_line1);
inboxStyle.setAddLine(_line2);
inboxStyle.setAddLine(_line3);
inboxStyle.setAddLine(_line4);
inboxStyle.setAddLine(_line5);
notificationBuilder.setAutoCancel(true);
notificationBuilder.SetStyle(inboxStyle.getObject());
// With audio off, the default sound is disabled. With audio on and a non-empty RingTone, that
// ringtone is used; with audio on and no ringtone, the builder's default is left as is.
if (!preferenceManager.GetBoolean("audio")) { 
notificationBuilder.setDefaultSound(false);
 };
if (preferenceManager.GetBoolean("audio") && !preferenceManager.GetString("RingTone").equals("")) { 
notificationBuilder.setCustomSound(preferenceManager.GetString("RingTone"));
 };
// Every notification uses id 1, so each new message replaces the one shown before.
notificationBuilder.Notify(processBA,1);
return "";
}
}
