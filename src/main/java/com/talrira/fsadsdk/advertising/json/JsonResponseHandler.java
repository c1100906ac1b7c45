/*
 * Parses a raw server response string into a result container holding application info, per-SDK
 * settings, cross promotions, server time and news. The version read from jsonver, defaulting to
 * 1, is passed to the settings and promotion parsers to choose their layouts. Errors are logged,
 * never thrown, so the constructor always returns and missing parts show up as null getters.
 */
package com.talrira.fsadsdk.advertising.json;

import com.talrira.fsadsdk.advertising.utils.AdUtils;

import org.json.JSONObject;

public class JsonResponseHandler 
{
	private JsonResultContainer resultContainer;
	
	
	public JsonResponseHandler(String response)
	{
		resultContainer = new JsonResultContainer();
		parseJson(response);
	}
	
	private void parseJson(String json)
	{
		AdUtils.log("result is: " + json);
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			long serverTime = 0;
			int jsonVersion = 1;
			
			try {
				// A missing key or a non-integer value is caught here and leaves jsonVersion at 1.
				jsonVersion = (Integer) jsonObj.get("jsonver");
			} catch (Exception e) {
				
			}
			
			try {
				serverTime = jsonObj.getLong("srvtime");
			} catch (Exception e) {
				
			}
			
			AdUtils.log("Parsing jsonver " + jsonVersion);
			AdUtils.log("Parsing srvtime " + serverTime);
			// Parts are built in this order and the first failure skips the rest. For example, a
			// response without a promotions array leaves promotions and news null and server time
			// 0.
			resultContainer.setApplicationInfo(new ApplicationInfo(new JSONObject(json).getJSONObject("application")));
			resultContainer.setSettingCollection(new SettingCollection(new JSONObject(json).getJSONArray("settings"), jsonVersion));
			resultContainer.setPromotionCollection(new CrossPromotionCollection(new JSONObject(json).getJSONArray("promotions"), jsonVersion));
			resultContainer.setServerTime(serverTime);
			resultContainer.setNewsCollection(new JSONObject(json).getJSONObject("news"));
		} 
		catch (Exception e) {
			AdUtils.log("Error parsing JSON " + e.getMessage());					
		}
	}

	public IResultContainer getResultContainer()
	{
		return resultContainer;
	}
	
	
	/**
	 * Only the enclosing handler's setters fill this. Any part not reached makes its getter return
	 * null, or 0 for server time.
	 */
	public class JsonResultContainer implements IResultContainer
	{
		private SettingCollection settingCollection = null;
		private CrossPromotionCollection crossPromotionCollection = null;
		private ApplicationInfo applicationInfo = null;
		private JSONObject mNewsCollection;
		private long serverTime = 0;
		

		
		protected void setApplicationInfo(ApplicationInfo appInfo) 
		{
			applicationInfo = appInfo;
		}

		protected void setSettingCollection(SettingCollection settingCol) 
		{
			settingCollection = settingCol;
		}

		protected void setPromotionCollection(CrossPromotionCollection crossCol) 
		{
			crossPromotionCollection = crossCol;			
		}
		
		protected void setNewsCollection(JSONObject newsCollection)
		{
			mNewsCollection = newsCollection;
		}

		protected void setServerTime(long srvTime)
		{
			serverTime = srvTime;
		}

		/**
		 * Returns parsed application wide settings.
		 */
		public ApplicationInfo getApplicationInfo()
		{
			return applicationInfo;
		}

		/**
		 * Returns per ad SDK settings
		 */
		public SettingCollection getSettings() 
		{
			return settingCollection;
		}

		/**
		 * Returns parsed cross promotion settings. 
		 */
		public CrossPromotionCollection getPromotions()
		{
			return crossPromotionCollection;
		}
		

		@Override
		public JSONObject getNewsCollection() 
		{
			return mNewsCollection;
		}

		@Override
		public long getServerTime() 
		{
			return serverTime;
		}
		
	}
}
