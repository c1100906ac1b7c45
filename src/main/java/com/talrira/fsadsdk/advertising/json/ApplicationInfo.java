/*
 * Converts the application section of a server response into banner, interstitial and video
 * priority strings, numbered video group priorities and per-provider settings. The constructor
 * reads provider_settings before calling parseJson, so if provider_settings is missing every field
 * keeps its default. Parse errors are logged, not thrown, so callers must expect null lists and a
 * show limit of -1.
 */
package com.talrira.fsadsdk.advertising.json;

import android.util.Log;

import com.talrira.fsadsdk.advertising.utils.AdUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationInfo 
{
	private String mBannerPriorityList;
	private String mVideoPriorityList;
	private String mInterstitialPriorityList;

	private JSONObject mProviderSettings;
	private ArrayList<String> mVideoGroupPriorities = new ArrayList<String>();
	
	public ApplicationInfo(JSONObject data)
	{
	    mBannerPriorityList=null;
	    mInterstitialPriorityList=null;
	    mVideoPriorityList=null;
		try {
        	JSONObject providerSettings = data.getJSONObject("provider_settings");
        	parseJson(data, providerSettings);
        	// This is assigned even when parseJson hit an error, because parseJson catches its own
        	// exceptions, so show limits can still be looked up.
        	mProviderSettings = providerSettings;
		}
		catch (JSONException e) {
		    e.printStackTrace();
			Log.e("", "Failed to parse JSON in applicationInfo");
		}
	}
	
	
	private void parseJson(JSONObject data, JSONObject providerSettings)
	{
		try {
			// Keys are read in order and the first missing key skips the rest. For example, a
			// missing providers_int leaves both the interstitial and video lists null.
			mBannerPriorityList = data.getString("providers");
			mInterstitialPriorityList = data.getString("providers_int");
			mVideoPriorityList = data.getString("providers_vid");
			
			JSONObject vidGroups = data.getJSONObject("providers_vid_groups");
			
			// Required field; parsing fails if it is missing
			data.getLong("srvtime");
			
			// Groups are read from group_1 upward and stop at the first gap. With group_1, group_2
			// and group_4, only two entries are added.
			int i = 1;
			while (vidGroups.has("group_" + i)) {
				mVideoGroupPriorities.add(vidGroups.getString("group_" + i));
				++i;
			}
			AdUtils.log("INT PRIO " + mInterstitialPriorityList);
			AdUtils.log("VIDEO PRIO " + mVideoPriorityList);
		} catch (JSONException e) {			
			Log.d("fsad-sdk", e.getMessage());			
		}
	}
	
	
	/**
	 * Returns -1 when settings are absent, the provider has no entry, or the entry lacks an
	 * integer showLimit.
	 */
	public int getProviderShowLimit(String providername) 
	{
		if (mProviderSettings == null)
			return -1;

		JSONObject prov;
		try {
			prov = mProviderSettings.getJSONObject(providername);
		} catch (JSONException e) {
			Log.e("", "couldnt find provider from JSON");
			return -1;
		}
		
		try {
			return prov.getInt("showLimit");
		} catch (JSONException e) {
			Log.e("", "couldnt find showlimit from JSON");
			return -1;
		}
	}
	
	
	/**
	 * Ignores the provider name and always returns 60.
	 */
	public int getBannerProviderTimeout(String providername)
	{
		return 60;

	}
	
	public String getBannerPriorityList()
	{
		return mBannerPriorityList;
	}
	
	public String getVideoPriorityList()
	{
		return mVideoPriorityList;
	}
	
	public String getInterstitialPriorityList()
	{
		return mInterstitialPriorityList;
	}
	
	public ArrayList<String> getVideoGroupPriorities()
	{
		return mVideoGroupPriorities;
	}
}
