package SolvoVio;

import anywheresoftware.b4a.BA;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@BA.ShortName("LanraRiaYouTubeStreamInfo")
public class StreamInfo {
	
	private int mFormatId;
	
	private int mHeight;
	
	private int mWidth;
	
	private String mStreamUrl;
	
	public StreamInfo() { }
	
	/**
	 * The format string is "id/widthxheight", for example "22/1280x720", which gives id 22, width
	 * 1280 and height 720.
	 */
	public StreamInfo(String pFormatString, String pStreamString) {
		
		String lFormatVars[] = pFormatString.split("/");
		
		mFormatId = Integer.parseInt(lFormatVars[0]);
		
		String resolution[] = lFormatVars[1].split("x");
		
		mHeight = Integer.valueOf(resolution[1]);
		mWidth = Integer.valueOf(resolution[0]);
		
		String lArgs[] =  pStreamString.split("&");
		
		Map<String,String> lArgMap = new HashMap<String, String>();
		
		for (int i = 0; i < lArgs.length; i++) {
			
			String[] lArgValStrArr = lArgs[i].split("=");
			
			if (lArgValStrArr != null && lArgValStrArr.length >= 2) {
				lArgMap.put(lArgValStrArr[0], URLDecoder.decode(lArgValStrArr[1], StandardCharsets.UTF_8));
			}
		}
		
		try {
			// Concatenating a missing url yields the text "null" rather than an exception, so this
			// catch never sets the empty string. The signature is added only when the entry has one.
			mStreamUrl = lArgMap.get("url") + (lArgMap.containsKey("sig") ? "&signature=" + lArgMap.get("sig") : "");
		} catch (Exception e) {
			mStreamUrl = "";
		}
	}
	
	public int getFormatId() {
		return mFormatId;
	}
	
	public int getHeight() {
		return mHeight;
	}
	
	public String getStreamUrl() {
		return mStreamUrl;
	}
	
	public int getWidth() {
		return mWidth;
	}
}
