/*
 * Fetches video information for one or more ids on a background task and reports each result as an
 * event. GetVideoInfo and GetVideoInfo2 both pass their ids to getVideoInfo. Its runnable
 * downloads each id's response, parses it into a name-value map and builds a VideoInfo from that
 * map. Each id raises "<eventname>_ready" with its VideoInfo, or with null after a failure, whose
 * text is kept for GetLastError. Initialize must run first, because it sets the event name and
 * creates the error map.
 */
package SolvoVio;

import anywheresoftware.b4a.BA;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

@BA.Author("Sample Author")
@BA.ShortName("LanraRiaYouTubeStreamFinder")
@BA.Version(1.0f)
public class StreamFinder {
	
	private final AtomicInteger mTaskId = new AtomicInteger();
	
	//private constants
	private static final String YOUTUBE_VIDEO_INFORMATION_URL = System.getProperty("streamfinder.url", "https://www.youtube.com/get_video_info?asv=3&el=detailpage&video_id=");
	
	
	//private fields
	private String mEventName;
	
	/**
	 * Error text keyed by video id, where a later failure for the same id replaces the earlier
	 * text. The map is synchronized because the worker thread writes it while the caller reads it.
	 */
	private Map<String, String> mLastError;
	
	
	//public methods
	
	public String GetLastError(String VideoId) {
		return mLastError.get(VideoId);
	}
	
	private void getVideoInfo(final BA pBA, final String... pVideoIds) {
		
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				
				// Ids are handled one after another in a single task, so a failure on one id still
				// lets the rest run.
				for (int i = 0, count = pVideoIds.length; i < count; i++) {
					
					
					String responseString = "";
					Map<String, String> responseParams = new HashMap<String, String>();
					
					try {
						
						
						URL myUrl = new URL(YOUTUBE_VIDEO_INFORMATION_URL + pVideoIds[i]);
						
						URLConnection myUrlConnection = myUrl.openConnection();
						StringBuilder stringBuilder = new StringBuilder();
						
						try (InputStream inputStream = myUrlConnection.getInputStream();
								BufferedReader in = new BufferedReader(new InputStreamReader(inputStream))) {
							
							String line = null;
							
							while ((line = in.readLine()) != null) 
							{
								stringBuilder.append(line);
							}
						}
						
						responseString = stringBuilder.toString();
						
						// Lines are joined with no separator, then split into name=value pairs. A
						// pair without "=" is skipped, and for "a=b=c" only "b" is kept as the
						// value of "a". A repeated name keeps its last value.
						String[] lArgs = responseString.split("&");
						
						responseParams = new HashMap<String, String>();
						
						for (int j = 0; j < lArgs.length; j++) {
							
							String[] lArgValStrArr = lArgs[j].split("=");
							
							if (lArgValStrArr != null && lArgValStrArr.length >= 2) {
								responseParams.put(lArgValStrArr[0], URLDecoder.decode(lArgValStrArr[1], "UTF-8"));
							}
						}
						
						VideoInfo videoInfo = new VideoInfo(responseParams);
						
						// Each successful id raises "<eventname>_ready" with the id and its
						// VideoInfo. mTaskId is atomic, as it is incremented from this worker
						// thread as well as from the caller.
						pBA.raiseEventFromDifferentThread(StreamFinder.this, null, mTaskId.getAndIncrement(), mEventName + "_ready", false, new Object[] { pVideoIds[i], videoInfo });
					}
					catch (Exception e) {
						
						e.printStackTrace();
						// Once at least one parameter has been parsed, the whole raw response is
						// kept as the error text; otherwise the exception message is kept.
						if (!responseParams.isEmpty() && responseString != "") {
							mLastError.put(pVideoIds[i], responseString);
						} else {
							mLastError.put(pVideoIds[i], e.getMessage());
						}
						pBA.raiseEventFromDifferentThread(StreamFinder.this, null, mTaskId.getAndIncrement(), mEventName + "_ready", false, new Object[] { pVideoIds[i], null });
					}
				}
			}
		};
		
		try {
			
			BA.submitRunnable(runnable, null, mTaskId.getAndIncrement());
		} catch (RejectedExecutionException e) {
			
			e.printStackTrace();
			// On rejection the error is stored under the fixed key "RejectedExecutionException"
			// and the ready event carries that key, with no VideoInfo.
			mLastError.put("RejectedExecutionException", e.getMessage());
			pBA.raiseEventFromDifferentThread(StreamFinder.this, null, mTaskId.getAndIncrement(), mEventName + "_ready", false, new Object[] { "RejectedExecutionException", null });
		}
	}
	
	public void GetVideoInfo(BA pBA, String VideoId)
	{
		getVideoInfo(pBA, new String[]{ VideoId });
	}
	
	public void GetVideoInfo2(BA pBA, String[] VideoIds)
	{
		getVideoInfo(pBA, VideoIds);
	}
	
	public void Initialize(String EventName)
	{
		mEventName = EventName.toLowerCase(BA.cul);
		
		mLastError = Collections.synchronizedMap(new HashMap<String, String>());
	}
}
