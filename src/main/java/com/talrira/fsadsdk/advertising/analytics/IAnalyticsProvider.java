/*
 * Contract the factory returns: a start/stop lifecycle, page views and a main event id.
 */
package com.talrira.fsadsdk.advertising.analytics;

public interface IAnalyticsProvider {
	
	public void setMainEventId(String eventId);
	
	public void startTracking();
	public void stopTracking();
	public void trackPageView(String pageName);
}
