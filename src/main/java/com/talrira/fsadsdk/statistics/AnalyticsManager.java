package com.talrira.fsadsdk.statistics;

import android.content.Context;

import com.talrira.fsadsdk.advertising.ApplicationSettings;

import org.json.JSONObject;

/**
 * Analytics manager that forwards calls to the selected provider
 *
 */

public class AnalyticsManager {
	private AnalyticsProvider mAnalyticsProvider;
	/**
	 * Static, so disabling affects every instance in the process. Nothing here sets it back to
	 * false.
	 */
	private static boolean mDisabled = false;
	
	/**
	 * Analytics providers  
	 * 
	 */
	public enum eAnalyticsProvider { 
		ANALYTICS_PROVIDER_OMNIATA }
    
	public AnalyticsManager(Context context, eAnalyticsProvider provider, String apiUrl, String appId, String appSecret) {
		// The setting defaults to 1, and only 0 disables. Returning early leaves
		// mAnalyticsProvider null, so every method checks mDisabled before using it.
		if(ApplicationSettings.getValueInt(context, "omniata_enabled", 1) == 0) {
			mDisabled = true;
			return; 
		}
		
		// A disable from setDisabled or from an earlier instance also skips creating the provider.
		if(mDisabled)
			return;
		
		switch (provider) {
		
		case ANALYTICS_PROVIDER_OMNIATA:
			mAnalyticsProvider = new OmniataStatisticsProvider();
			mAnalyticsProvider.initialize(context, apiUrl, appId, appSecret);
			break;
		}
    }
	
    public static void setDisabled() {
    	mDisabled = true;
    }

	public void getChannelData(IChannelListener channelListener,int channelID) {
		if(mDisabled)
			return;

		mAnalyticsProvider.getChannelData(channelListener,channelID);
	}
    
	/**
	 * Use this method to track an event that is not related to money.
	 * 
	 * @param eventName name of the event
	 * @param properties JSONObject containing event properties
	 */
	public boolean trackEvent(String eventName, JSONObject properties) {
		if(mDisabled)
			return false;

		// A null properties object selects the provider overload without properties.
		if(properties == null)
			return mAnalyticsProvider.trackEvent(eventName);
		else
			return mAnalyticsProvider.trackEvent(eventName,properties);
	}
	
	/**
	 * Use this method to track the load event of the application.
	 */
	public boolean trackLoad() {
		if(mDisabled)
			return false;

		return mAnalyticsProvider.trackLoadEvent();
	}
	
	/**
	 * Use this method to track revenue.
	 *
 	 * @param amountInCents Amount in cents
	 * @param currencyCode ISO 4217 currency code
	 * @param properties JsonObject containing event properties
	 */
	public boolean trackRevenue(double amountInCents, String currencyCode, JSONObject properties) {
		if(mDisabled)
			return false;

		// The amount is forwarded unchanged in cents, e.g. 199 for 1.99 in the given currency.
		if(properties == null)
			return mAnalyticsProvider.trackRevenue(amountInCents,currencyCode);
		else
			return mAnalyticsProvider.trackRevenue(amountInCents,currencyCode,properties);
	}
	
	/**
	 * Use this method to enable push notifications
	 * 
     * @param senderId sender id for push notifications
	 */
	public boolean enablePushNotification(String senderId) {
		if(mDisabled)
			return false;

		return mAnalyticsProvider.enablePushNotifications(senderId);
	}
	
	/**
	 * Use this method to disable push notifications
	 */
	public boolean disablePushNotification() {
		if(mDisabled)
			return false;
		
		return mAnalyticsProvider.disablePushNotifications();
	}
	
	/**
	 * Use this method to set the user's unique id.
	 * 
	 * @param userID unique string to identify user
	 */
	public boolean setUserIDI(String userID) {
		if(mDisabled)
			return false;
		
		return mAnalyticsProvider.setUserID(userID);
	}
	
	/**
	 * Sets the provider API key
	 */
	public boolean setApiKey(String apiKey) {
		if(mDisabled)
			return false;
		
		return mAnalyticsProvider.setApiKey(apiKey);
	}
		

}
