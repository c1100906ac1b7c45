package com.talrira.fsadsdk.advertising.json;

import android.util.Log;

import com.talrira.fsadsdk.advertising.utils.AdUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingCollection 
{
	
	ArrayList<Setting> settings = new ArrayList<Setting>();
	
	public SettingCollection(JSONArray data, int jsonVersionNumber)
	{
		// Selects the layout. 3 and up: each object's keys are settings. 2: name/value pairs, and
		// any bad entry ends the loop. Anything else uses the legacy per-object parse.
		if (jsonVersionNumber >= 0x3) {
			parseJsonV3(data);
		} else if (jsonVersionNumber == 2) {
			parseJsonV2(data);
		} else {
			parseJson(data);
		}
	}	
	
	/**
	 * Always uses the legacy name/value layout.
	 */
	public SettingCollection(JSONArray data)
	{
		parseJson(data);
	}
	
	private void parseJson(JSONArray data)
	{
		try {
			for (int i=0; i< data.length(); ++i) {
				JSONObject setting = data.getJSONObject(i);
					// Setting catches its own errors, so an object missing "name" still adds a
					// setting with name "" and a null value. Only a non-object element ends the
					// loop.
					addSetting(new Setting(setting));
			}
		} catch (JSONException e) {			
			Log.d("fsad-sdk", e.getMessage());			
		}
	}
	
	private void parseJsonV2(JSONArray data) 
	{
		AdUtils.log("Parsing JsonV2 " + data);
		try {
			for (int i = 0; i < data.length(); ++i) {
				JSONObject setting = data.getJSONObject(i);
				String name = setting.getString("name");
				String value = setting.getString("value");
				
				addSetting(new Setting(name, value));
			}

			AdUtils.log("JsonV2 parse done");
		} catch (JSONException e) {
			AdUtils.log("Exception in parseJsonV2");
			Log.d("fsad-sdk", e.getMessage());
		}
	}
	
	private void parseJsonV3(JSONArray data) 
	{
		AdUtils.log("Parsing JsonV3 " + data);
		try {
			for (int i = 0; i < data.length(); ++i) {
				JSONObject setting = data.getJSONObject(i);
				// Every key of every object becomes its own setting. getString turns numbers into
				// text. Order within one object follows the JSONObject's key iteration.
				Iterator keys = setting.keys();
				while (keys.hasNext()) {
					String key = (String)keys.next();
					String val = setting.getString(key);
					
					addSetting(new Setting(key, val));
				}
			}

			AdUtils.log("JsonV3 parse done");
		} catch (JSONException e) {
			AdUtils.log("Exception in parseJsonV3");
			Log.d("fsad-sdk", e.getMessage());
		}
	}

	public void addSetting(Setting setting)
	{
		settings.add(setting);
	}
	
	public List<Setting> getSettings()
	{
		return settings;
	}

	
	/**
	 * The match ignores case and the first match wins when names repeat. This never returns null:
	 * when nothing matches it returns a new Setting with name and value "", so use
	 * settingExistsWithName to tell the difference.
	 */
	public Setting getSettingByName(String name)
	{
		for (Setting setting : settings)
		{
			if (setting.name.equalsIgnoreCase(name))
				return setting;
		}
		
		return new Setting("","");
	}
	
	
	public boolean settingExistsWithName(String name)
	{
		for (Setting setting : settings)
		{
			if (setting.name.equalsIgnoreCase(name))
				return true;
		}
		
		return false;
	}
	 
	public class Setting {		
		private String name = "";
		private String value;

		public Setting(JSONObject data) {
			parseJson(data);
		}

		protected Setting(String name, String value) {
			this.name = name;
			this.value = value;
		}

		private void parseJson(JSONObject data) {
			try {
				name = data.getString("name");
				value = data.getString("value");			
			} catch (JSONException e) {
				Log.d("fsad-sdk", e.getMessage());
			}			
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}		
	}	
}
