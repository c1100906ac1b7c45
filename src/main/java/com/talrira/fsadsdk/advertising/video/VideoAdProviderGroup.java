/*
 * Rotates round-robin through a list of video ad providers to play a video ad. playVideoAd makes
 * up to one attempt per provider, and each attempt goes through showAd. showAd keeps the current
 * provider while canShow allows, checks it has campaigns, plays, and counts each successful show.
 * mCurrentProvider and mCurrentProviderIndex carry the rotation across calls, and pause and resume
 * are forwarded to the current provider.
 */
package com.talrira.fsadsdk.advertising.video;

import android.app.Activity;

import com.talrira.fsadsdk.advertising.utils.AdUtils;
import com.talrira.fsadsdk.advertising.video.providers.VideoAdProvider;

import java.util.ArrayList;

public class VideoAdProviderGroup
{
	private int mGroupID;
	private String mPriorityString = "";
	private ArrayList<VideoAdProvider> mVideoAdProviders = new ArrayList<VideoAdProvider>(); 
	private VideoAdProvider mCurrentProvider = null;
	/**
	 * Position of the current provider; starts at 0 and wraps in getNextProvider.
	 */
	private int mCurrentProviderIndex = 0;
	
	public VideoAdProviderGroup(int groupID)
	{
		mGroupID = groupID;
	}
	
	public void addProvider(VideoAdProvider provider)
	{
		mVideoAdProviders.add(provider);
	}
	
	public ArrayList<VideoAdProvider> getProviders()
	{
		return mVideoAdProviders;
	}
	
	public void setProviders(ArrayList<VideoAdProvider> providers)
	{
		mVideoAdProviders = providers;		
	}
	
	public int getGroupID()
	{
		return mGroupID;
	}
	
	public void setPriorityString(String prios)
	{
		mPriorityString = prios;
	}
	
	public String getPriorityString()
	{
		return mPriorityString;
	}
	
	/**
	 * Advances the index cyclically, so with 3 providers index 2 becomes 3 % 3 = 0; returns null
	 * for a null or empty list.
	 */
	private VideoAdProvider getNextProvider()
	{
		if (mVideoAdProviders== null) {
			return null;
		}
		if (mVideoAdProviders.size() == 0) {
			return null;
		}
		
		mCurrentProviderIndex ++;
		mCurrentProviderIndex %= mVideoAdProviders.size();
		return mVideoAdProviders.get(mCurrentProviderIndex);		
	}	
	
	/**
	 * Returns true on the first successful attempt; with 3 providers, at most 3 attempts are made
	 * before returning false.
	 */
	public boolean playVideoAd()
	{
		boolean result = false;
		int maxCounter = getProviders().size();

		// On the first call, this selects the provider at the current index.
		if (mCurrentProvider == null && maxCounter > mCurrentProviderIndex) {
			mCurrentProvider = mVideoAdProviders.get(mCurrentProviderIndex);
		}

		for (int i = 0; i <maxCounter; ++i) {
			result = showAd();
			if (result) {
				AdUtils.log("Video: ad successful");
				return true;
			}
			else {
				AdUtils.log("Video: Ad failed, get next provider");
				// A failed attempt rotates to the next provider and resets its show count, so it
				// starts fresh.
				mCurrentProvider = getNextProvider();
				mCurrentProvider.resetShowCount();
			}
		}
		return false;
	}	
	
	private boolean showAd()
	{
		if (mVideoAdProviders == null) {
			return false;
		}
		
		AdUtils.log("Video:  prov size " + mVideoAdProviders.size() + " index " + mCurrentProviderIndex);
		// An index outside the list, for example after setProviders with a shorter list, counts as
		// a failure.
		if (mVideoAdProviders.size() <= mCurrentProviderIndex) {
			return false;
		}
		
		if (mCurrentProvider != null && mCurrentProvider.canShow()) {
			// mCurrentProvider remains
		}
		else {
			// Check next provider
			mCurrentProvider = getNextProvider();
			mCurrentProvider.resetShowCount();
			AdUtils.log("Video: show count exceeded, next");
		}
		
		if (mCurrentProvider == null) {
			AdUtils.log("Video: provider null");
			return false;
		}

		// A provider without campaigns counts as a failure, so playVideoAd moves on to the next
		// provider.
		if (!mCurrentProvider.hasCampaigns()) {
			return false;
		}
		
		AdUtils.log("Video: playing from " + mCurrentProvider.getName());
		
		boolean result = mCurrentProvider.playVideo();
		
		// Only successful plays increase the show count.
		if (result) {
			mCurrentProvider.increaseShowCount();
		}
		return result;
	}
	
	/**
	 * Only the index is reset; mCurrentProvider stays as it was.
	 */
	public void restartProviders()
	{
		mCurrentProviderIndex = 0;
	}
	
	public void pause()
	{
		if (mVideoAdProviders == null)
			return;
		
		// Pause is forwarded only when the index is inside the list and a provider has been
		// selected.
		if (mVideoAdProviders.size() <= mCurrentProviderIndex) {
			return;
		}
		
		if (mCurrentProvider!=null) {
			mCurrentProvider.pause();
		}
	}
	
	public void resume(Activity activity)
	{
		if (mVideoAdProviders == null)
			return;
		
		if (mVideoAdProviders.size() <= mCurrentProviderIndex) {
			return;
		}
		
		if (mCurrentProvider!=null) {
			AdUtils.log("Resuming video Ad ");
			mCurrentProvider.resume(activity);
		}
	}

	/**
	 * Stops at the first provider that has campaigns; an empty list returns false.
	 */
	public boolean hasCampaigns()
	{
		if (mVideoAdProviders == null) {
			AdUtils.log("No video providers");
			return false;
		}
		
		AdUtils.log("Providers found " + mVideoAdProviders.size());
		
		for (VideoAdProvider provider : mVideoAdProviders) {
			AdUtils.log(provider.getName() + " has campaigns: " + provider.hasCampaigns());
			if (provider.hasCampaigns()) {
				return true;				
			}
		}

		return false;
	}
}
