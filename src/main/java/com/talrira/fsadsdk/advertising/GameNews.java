/*
 * Holds the latest news JSON and two timestamps, in whole seconds, for when news was read and when
 * its popup was shown. The timestamps are stored as strings through AdManager preferences.
 * getInstance() creates one shared instance with the first activity passed, and later calls return
 * it unchanged. setNewsData() stores the data and forwards it to the listener if one is set.
 */
package com.talrira.fsadsdk.advertising;

import android.app.Activity;

import com.talrira.fsadsdk.GameNewsListener;

import org.json.JSONObject;

public class GameNews {

	private JSONObject mNewsData;	
	private Activity mActivity;
	
	private static GameNews mInstance;
	private GameNewsListener mListener;

	private static final String ON_NEWS_POPUP_SHOWN_PREF = "GAME_NEWS_POPUP_LAST_SHOWN";
	private static final String ON_NEWS_READ_PREF = "GAME_NEWS_LAST_READ";
	
	
	public GameNews(Activity activity) {
		mActivity = activity;
	}
	
	public static GameNews getInstance(Activity activity) {
		if (mInstance == null) {
			mInstance = new GameNews(activity);
		}
		
		return mInstance;
	}

	// Current time in seconds
	private long getCurrentTime() {
		return System.currentTimeMillis()/1000;
	}

	
	public void onNewsRead() {
		String time = getCurrentTime() + "";
		AdManager.setPrefValueString(mActivity, ON_NEWS_READ_PREF, time);
	}
	
	public void onNewsPopupShown() {
		String time = getCurrentTime() + "";
		AdManager.setPrefValueString(mActivity, ON_NEWS_POPUP_SHOWN_PREF, time);		
	}
	
	public long getNewsReadTimestamp() {
		// A key never written yields "0", so this returns 0 until onNewsRead() has run.
		return Long.parseLong(AdManager.getPrefValueString(mActivity, ON_NEWS_READ_PREF, "0"));
	}
	
	public long getNewsPopupShownTimestamp() {
		return Long.parseLong(AdManager.getPrefValueString(mActivity, ON_NEWS_POPUP_SHOWN_PREF, "0"));		
	}
	
	/**
	 * A listener set after this call is not notified and must call getNewsData().
	 */
	public void setNewsData(JSONObject newsData) {
		mNewsData = newsData;
		if (mListener != null) {
			mListener.onNewsDataAvailable(mNewsData);
		}
	}
	
	public JSONObject getNewsData() {
		return mNewsData;
	}
	
	public void setListener(GameNewsListener listener) {
		mListener = listener;
	}	
}
