/*
 * Action the Flurry provider calls with each page name while tracking.
 */
package com.talrira.fsadsdk.advertising.analytics;

public interface ITrackingStrategy {

	public void track(String category);
}
