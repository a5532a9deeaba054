/*
 * Holds the details of one video, built from the decoded name-value map that StreamFinder parses
 * from a response, and exposes them through getters. Its streams map pairs each format entry with
 * the stream entry at the same position, keyed by format id.
 */
package SolvoVio;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.net.URLDecoder;

@BA.ShortName("LanraRiaYouTubeVideoInfo")
public class VideoInfo {
	
	private String mAuthor;
	
	private int mDuration;
	
	private String[] mKeywords;
	
	private Map mStreams;
	
	private String mThumbnailUrl;
	
	private long mTimestamp;
	
	private String mTitle;
	
	private String mVideoId;
	
	public VideoInfo() { }
	
	/**
	 * The author, length_seconds, keywords, fmt_list and timestamp keys are required; when one is
	 * missing this throws, and the caller records an error and raises the ready event with no VideoInfo.
	 */
	public VideoInfo(java.util.Map<String, String> keyValues) throws Exception {
		
		mAuthor = keyValues.get("author");
		mDuration = Integer.parseInt(keyValues.get("length_seconds"));
		mKeywords = keyValues.get("keywords").split(",");
		
		//Streams
		mStreams = new Map();
		mStreams.Initialize();
		
		// Values arrive already decoded once by StreamFinder, so fmt_list is decoded a second time
		// here.
		String fmt_list = URLDecoder.decode(keyValues.get("fmt_list"), "UTF-8");
		String url_encoded_fmt_stream_map = keyValues.get("url_encoded_fmt_stream_map");
		
		if (fmt_list != null)
		{
			String[] availableFormats = fmt_list.split(",");
			String[] availableStreamUrls = url_encoded_fmt_stream_map.split(",");
			
			// Streams are added only when both lists have the same count; with 3 formats and 2
			// stream entries, the map stays empty. A format entry such as "22/1280x720" gives id
			// 22, width 1280 and height 720.
			if (availableFormats.length == availableStreamUrls.length)
			{
				for (int j = 0, count = availableFormats.length; j < count; j++)
				{
					StreamInfo streamInfo = new StreamInfo(availableFormats[j], availableStreamUrls[j]);
					// A repeated format id replaces the earlier stream.
					mStreams.Put(streamInfo.getFormatId(), streamInfo);
				}
			}
		}
		
		mThumbnailUrl = keyValues.get("thumbnail_url");
		mTimestamp = Long.parseLong(keyValues.get("timestamp"));
		mTitle = keyValues.get("title");
		mVideoId = keyValues.get("video_id");
	}
	
	public String getAuthor() {
		return mAuthor;
	}
	
	public int getDuration() {
		return mDuration;
	}
	
	public String[] getKeywords() {
		return mKeywords;
	}
	
	public Map getStreams() {
		return mStreams;
	}
	
	public String getThumbnailUrl() {
		return mThumbnailUrl;
	}
	
	public long getTimestamp() {
		return mTimestamp;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public String getVideoId() {
		return mVideoId;
	}
}
