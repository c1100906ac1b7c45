/*
 * Sends page views to Google Analytics as events, but only while tracking is on. The constructor
 * builds a tracker for the given ID from the shared GoogleAnalytics instance. startTracking and
 * stopTracking report the activity's start and stop and flip the flag that trackPageView checks,
 * so page views sent before startTracking or after stopTracking are dropped.
 */
package com.talrira.fsadsdk.advertising.analytics;

import android.app.Activity;

import com.talrira.fsadsdk.advertising.utils.AdUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsProvider implements IAnalyticsProvider{

	private Activity mActivity;
	/**
	 * Category for page views that match none of the ad prefixes; setMainEventId replaces it.
	 */
	private String mCategoryId = "FS_Event";
	private String AD_CATEGORY_ID = "AD_Event";
	private Tracker mTracker;
	private GoogleAnalytics mGoogleAnalytics = null;
	private boolean isTracking;
	
	public GoogleAnalyticsProvider(String analyticsId, Activity activity){
		mActivity = activity;
		mGoogleAnalytics = GoogleAnalytics.getInstance(mActivity);
		AdUtils.log("Initing tracker with ID - " + analyticsId);
		mTracker = mGoogleAnalytics.newTracker(analyticsId);
		mTracker.set("ga_trackingId", analyticsId);
	}
	
	@Override
	public void setMainEventId(String id){
		
		mCategoryId = id;
		
		AdUtils.log("Google Analytics category id: " + mCategoryId);
	}

	@Override
	public void startTracking() {
		
		mGoogleAnalytics.reportActivityStart(mActivity);
		isTracking = true;
	}

	@Override
	public void stopTracking() {
		
		mGoogleAnalytics.reportActivityStop(mActivity);
		isTracking = false;			
	}

	@Override
	public void trackPageView(String pageName) {
		
		// Any exception, including one from a null pageName, is swallowed, so a failed hit never
		// reaches the caller.
		try
		{
			// A page view sent while tracking is off is dropped without any notice.
			if(mTracker != null && isTracking == true)
			{
				String category = mCategoryId;
				// For example, "adreceived/admob" is sent with the action "/adreceived/admob"
				// under AD_Event, while "menu/play" is sent under the main category.
				String action = "/" + pageName;

				
				String[] fragments = pageName.split("/");
				
				// Ad related pages are tracked under the ad category
				if(fragments != null && fragments.length > 0 )
				{
					if(pageName.startsWith("adreceived") || 
					   pageName.startsWith("adclicked") || 
					   pageName.startsWith("providerpriority") ||
					   pageName.startsWith("rateapp") ||
					   pageName.startsWith("askRating") ||
					   pageName.startsWith("apprelease"))
					{
						category = AD_CATEGORY_ID;
					}
					
				}
				
				mTracker.setPage(action);
				mTracker.send(new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(action).build());
				
			}
			
			
		}
		catch(Exception e)
		{
		}

		
	}

}
