package com.talrira.fsadsdk.advertising;

import static com.talrira.fsadsdk.advertising.utils.AdUtils.log;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationSettings {
    static final String SETTINGS_NAME = "APP_SETTINGS";

    public static boolean clearSettings(Context context)
    {
        log("Clearing settings");
        try
        {
            SharedPreferences appSettings = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = appSettings.edit();
            return prefsEditor.clear().commit();
        }
        catch(Exception e)
        {
            log("Could not clear application settings: " + e.getMessage());
        }

        return false;
    }

	public static void setValue(Context context, String key, String value)
    {
        log("Settings setting value: name = " + key + " with values = " + value);

        try
        {
            SharedPreferences appSettings = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = appSettings.edit();
            prefsEditor.putString(key, value);
            prefsEditor.commit();
        }
        catch(Exception e) { }
    }

	public static int getValueInt(Context context, String key, int defaultValue)
	{
		int retValue = defaultValue;
		try
		{
			SharedPreferences appSettings = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
			String value = appSettings.getString(key, "");
			retValue = Integer.parseInt(value);
		}
		catch(Exception e) {}
		return retValue;
	}
	
	public static String getValueString(Context context, String key, String defaultValue)
	{
		String retValue = defaultValue;
		try
		{
			SharedPreferences appSettings = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
			retValue = appSettings.getString(key, defaultValue);
		}
		catch(Exception e) {}
		return retValue;
	}

	public static boolean hasValue(Context context, String key)
	{
		try
		{
			SharedPreferences appSettings = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
			return appSettings.contains(key);
		}
		catch(Exception e)
		{
			return false;
		}
	}
}
