/*
 * Accessors for a result: app info, settings, promotions, raw news JSON and server time.
 */
package com.talrira.fsadsdk.advertising.json;

import org.json.JSONObject;

public interface IResultContainer {
	ApplicationInfo getApplicationInfo();
	SettingCollection getSettings();
	CrossPromotionCollection getPromotions();
	JSONObject getNewsCollection();
	long getServerTime();
}
