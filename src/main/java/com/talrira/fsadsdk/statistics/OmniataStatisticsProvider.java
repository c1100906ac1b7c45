package com.talrira.fsadsdk.statistics;

import android.content.Context;

import com.omniata.android.sdk.Omniata;
import com.omniata.android.sdk.OmniataChannelEngine;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Omniata stats provider
 *
 */
public class OmniataStatisticsProvider extends AnalyticsProvider {
	/* Tag used for logging */
	final static String TAG = "OmniataStatistics";
	/**
	 * Only the latest listener is kept. The callbacks read this field when they fire, so results
	 * of an earlier channel request go to whichever listener was set last.
	 */
	IChannelListener mChannelListener;


    @Override
    public boolean initialize(Context context, String apiUrl, String appId, String appSecret) {
		try {
			// Any exception yields false and is not logged.
			Omniata.initialize(context, apiUrl, appId, appSecret);
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	@Override
	public void getChannelData(IChannelListener channelListener,int channelID) {
	    mChannelListener = channelListener;
		Omniata.channel(channelID,new OmniataChannelEngine() {
			public void onSuccess(int channelId, JSONArray data) {
				// With a null listener the result is dropped.
				if(mChannelListener != null)
					mChannelListener.onMessageReceived(data);
			}
			public void onError(int channelId, Exception error)	{
				if(mChannelListener != null)
					mChannelListener.onMessageReadFailed();
			}	 
	     });
	}
	    /**
	     * Use this method to track an event that is not related to money.
	     * 
	     * @param eventName name of the event
	     */
	    @Override
		public boolean trackEvent(String eventName) {
	    	// As in every method here, true only means the Omniata call did not throw; it says
	    	// nothing about delivery.
	    	try {
	    		Omniata.track(eventName);
		    	return true;
			}
			catch (Exception e) {
				return false;
			}
	    }

	    /**
	     * Use this method to track an event that is not related to money.
	     * 
	     * @param eventName name of the event
	     * @param properties JSONObject containing event properties
	     */
	    @Override 
		public boolean trackEvent(String eventName, JSONObject properties) {
	    	try {
	    		Omniata.track(eventName, properties);
		    	return true;
			}
			catch (Exception e) {
				return false;
			}
	    }

	    
	    /**
	     * Use this method to track the load event of the application.
	     */
	    @Override
		public boolean trackLoadEvent() {
	    	try {
	    		Omniata.trackLoad();
		    	return true;
			}
			catch (Exception e) {
				return false;
			}
	    }

	    /**
	     * Use this method to track revenue.
	     *
	     * @param amountInCents Amount in cents
	     * @param currencyCode ISO 4217 currency code
	     */
	    @Override 
		public boolean trackRevenue(double amountInCents, String currencyCode) {
	    	try {
	    		// The amount is passed through as cents without conversion.
	    		Omniata.trackRevenue(amountInCents, currencyCode);
		    	return true;
			}
			catch (Exception e) {
				return false;
			}
	    }
	    
	    @Override 
		public boolean trackRevenue(double amountInCents, String currencyCode, JSONObject properties) {
	    	try {
	    		Omniata.trackRevenue(amountInCents, currencyCode, properties);
		    	return true;
			}
			catch (Exception e) {
				return false;
			}
	    }

	    /**
	     * Use this method to disable push notifications
	     * 
	     */
	    @Override 
		public boolean disablePushNotifications() {
	    	try {
	    		Omniata.disablePushNotifications();
		    	return true;
			}
			catch (Exception e) {
				return false;
			}
	    }

	    /**
	     * Use this method to enable push notifications
	     * 
	     * @param senderId sender id for push notifications
	     */
	    @Override 
		public boolean enablePushNotifications(String senderId) {
	    	try {
	    		Omniata.enablePushNotifications(senderId);
		    	return true;
			}
			catch (Exception e) {
				return false;
			}
	    }

	    /**
	     * Use this method to set the user's unique id.
	     * 
	     * @param userId unique string to identify user
	     */
	    @Override 
		public boolean setUserID(String userId) {
	    	try {
	    		Omniata.setUserId(userId);
		    	return true;
			}
			catch (Exception e) {
				return false;
			}
	    }

	    @Override 
	    public boolean setApiKey(String apiKey) {
	    	try {
	    		Omniata.setApiKey(apiKey);
		    	return true;
			}
			catch (Exception e) {
				return false;
			}
	    }
	    
	    /**
	     * Use this method to track the mobile advertising identifier
	     */
	    @Override 
		public boolean trackAdvertiserID() {
	    	try {
	    		Omniata.trackAdvertiserID();
		    	return true;
			}
			catch (Exception e) {
				return false;
			}
	    }
}
