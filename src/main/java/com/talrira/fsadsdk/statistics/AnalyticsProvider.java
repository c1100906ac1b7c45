/*
 * Abstract contract that AnalyticsManager forwards its calls to, with OmniataStatisticsProvider as
 * the implementation it creates. The boolean methods report whether the provider call went
 * through, not whether any server accepted the data. getChannelData returns nothing and delivers
 * its result later through the given IChannelListener.
 */
package com.talrira.fsadsdk.statistics;

import android.content.Context;

import org.json.JSONObject;

/**
 * Abstract class for statistic providers
 *
 */

public abstract class AnalyticsProvider {
	abstract public boolean initialize(Context context, String apiUrl, String appId, String appSecret);
	abstract public boolean trackEvent(String eventName);
	abstract public boolean trackEvent(String eventName, JSONObject properties);
	abstract public boolean trackLoadEvent();
	abstract public boolean trackRevenue(double cents, String currency);
	abstract public boolean trackRevenue(double cents, String currency, JSONObject properties);
	abstract public boolean disablePushNotifications();
	abstract public boolean enablePushNotifications(String senderId);
	abstract public boolean setUserID(String userId);
	abstract public boolean trackAdvertiserID();
	abstract public void getChannelData(IChannelListener channelListener,int channelID);
	abstract public boolean setApiKey(String apiKey);
}
