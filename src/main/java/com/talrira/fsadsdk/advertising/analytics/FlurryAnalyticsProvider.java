/*
 * Wraps FlurryAgent sessions behind the provider interface. startTracking opens a session and sets
 * a flag, trackPageView forwards page names to the injected strategy only while that flag is set,
 * and stopTracking clears the flag and ends the session.
 */
package com.talrira.fsadsdk.advertising.analytics;

import android.app.Activity;
import android.util.Log;

import com.talrira.fsadsdk.advertising.utils.AdUtils;
import com.flurry.android.FlurryAgent;

public class FlurryAnalyticsProvider implements IAnalyticsProvider{

	private Activity mActivity;
	private String mAnalyticsId;
	/**
	 * Set only after onStartSession returns without throwing, so a failed start keeps page
	 * tracking off.
	 */
	private boolean isTracking;
	private ITrackingStrategy trackingStrategy;

	public FlurryAnalyticsProvider(Activity activity, String analyticsId, ITrackingStrategy trackingStrategy){
		AdUtils.log("Flurry provider created");
		mActivity = activity;
		mAnalyticsId = analyticsId;
		this.trackingStrategy = trackingStrategy;
	}
	
	@Override
	public void startTracking() {
		try{
			AdUtils.log("Starting Flurry tracking...");
			FlurryAgent.setLogEnabled(true);
			FlurryAgent.setLogEvents(true);
			FlurryAgent.setLogLevel(Log.VERBOSE);

			FlurryAgent.onStartSession(mActivity, mAnalyticsId);
			isTracking = true;
		}
		catch(Exception e)
		{
			AdUtils.log("Could not start Flurry session");
		}
	}

	@Override
	public void stopTracking() {
		// Cleared first so that later page views stop reaching the strategy, even if ending the
		// session fails.
		isTracking = false;
		FlurryAgent.onEndSession(mActivity);			
		AdUtils.log("Stopped Flurry tracking...");
	}

	@Override
	public void trackPageView(String pageName) {
		try{
			if(isTracking == true){
				AdUtils.log("Tracking page: " + pageName);
				trackingStrategy.track(pageName);
			}
		}
		catch(Exception e)
		{
			AdUtils.log("Flurry: could not track page: " + e.getMessage());			
		}
	}
	
	@Override
	public void setMainEventId(String id) {	
	}

}
