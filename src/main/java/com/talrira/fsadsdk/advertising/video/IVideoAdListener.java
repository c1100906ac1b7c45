/*
 * Callback contract of three no-argument void notifications for video ad events.
 */
package com.talrira.fsadsdk.advertising.video;

public interface IVideoAdListener
{
	public void onAdFailed();
	public void onAdViewed();
	public void onAdCancelled();
}
