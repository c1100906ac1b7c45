/*
 * Builds an analytics provider from a numeric id, passing it the activity and property id. Only
 * the Flurry branch receives the tracking strategy.
 */
package com.talrira.fsadsdk.advertising.analytics;

import android.app.Activity;

public class AnalyticsProviderFactory {
	
	public static final int GOOGLE_ANALYTICS_PROVIDER = 1;
	public static final int FLURRY_ANALYTICS_PROVIDER = 2;
	
	public static IAnalyticsProvider create(int providerId, Activity activity, String propertyId, ITrackingStrategy trackingStrategy) {
		IAnalyticsProvider analyticsProvider;
		
		switch(providerId) {
		// Any id other than 2 lands here, so 0 or 7 also yields the Google provider.
		default:
		case GOOGLE_ANALYTICS_PROVIDER:
			// Default is Google Analytics
			analyticsProvider = new GoogleAnalyticsProvider(propertyId, activity);
			break;
		case FLURRY_ANALYTICS_PROVIDER:
			analyticsProvider =  new FlurryAnalyticsProvider(activity, propertyId, trackingStrategy);
			break;
		}
		return analyticsProvider;
	}
	
	
}
