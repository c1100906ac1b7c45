/*
 * Implements IResultContainer so that each getter returns a newly built empty value from blank
 * JSON instead of null.
 */
package com.talrira.fsadsdk.advertising.json;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmptyJsonResultContainer implements IResultContainer  {

	@Override
	public ApplicationInfo getApplicationInfo() 
	{
		return new ApplicationInfo(new JSONObject());
	}

	@Override
	public SettingCollection getSettings() 
	{
		return new SettingCollection(new JSONArray());
	}	
	
	@Override
	public CrossPromotionCollection getPromotions() 
	{
		// The empty array is paired with 0 as the second constructor argument.
		return new CrossPromotionCollection(new JSONArray(), 0);
	}

	@Override
	public JSONObject getNewsCollection() 
	{
		return new JSONObject();
	}

	@Override
	public long getServerTime() 
	{
		// -1 marks that no server time exists.
		return -1;
	}

}
