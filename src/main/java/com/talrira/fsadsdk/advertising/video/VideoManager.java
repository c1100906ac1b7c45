/*
 * Keeps a registry of video ad providers, sorts them into numbered groups, and plays an ad from a
 * chosen group while passing ad outcomes on to one outer listener. Providers are registered first
 * through addVideoAdProvider, which wires in the ad manager and makes this object their listener.
 * addVideoAdProviderToGroup then finds the provider by ID and puts it in a group, creating the
 * group on first use. Playing, pausing, resuming, restarting and campaign checks are delegated to
 * the groups, and each failure or provider callback is relayed to the outer listener when one is
 * set.
 */
package com.talrira.fsadsdk.advertising.video;

import android.app.Activity;

import com.talrira.fsadsdk.advertising.AdManager;
import com.talrira.fsadsdk.advertising.Comparators.VideoAdProviderComparator;
import com.talrira.fsadsdk.advertising.utils.AdUtils;
import com.talrira.fsadsdk.advertising.video.providers.VideoAdProvider;

import java.util.ArrayList;

public class VideoManager implements IVideoAdListener
{
	/**
	 * Groups in creation order; lookups by group ID return the first match.
	 */
	private ArrayList<VideoAdProviderGroup> mVideoAdProviderGroups = new ArrayList<VideoAdProviderGroup>();
	/**
	 * Every registered provider, grouped or not; ID lookups scan this list and return the first
	 * provider whose ID matches.
	 */
	private ArrayList<VideoAdProvider> mAllVideoAdProviders = new ArrayList<VideoAdProvider>();
	/**
	 * May be null; every forward below checks for that first.
	 */
	private IVideoAdListener mVideoAdListener;
	private VideoAdProvider mCurrentVideoAdProvider;
	private AdManager mAdManager;
	
	public VideoManager(AdManager adManager, IVideoAdListener listener)
	{
		mVideoAdListener = listener;
		mAdManager = adManager;
	}

	// Reorders the providers of the given group by the priority string
	public void reorderProvidersByPriority(String prios, int groupID)
	{
		
		AdUtils.log("New video priorities set " + prios);
		
		// Apart from the log line, nothing happens when no group exists yet, the group ID is
		// unknown or the group has no provider list, and the priority string is stored only once
		// those checks pass.
		if (mVideoAdProviderGroups.size() > 0) {
			VideoAdProviderGroup group = getGroupByID(groupID);
			if (group == null) {
				return;
			}
			if (group.getProviders() == null) {
				return;
			}
			group.setPriorityString(prios);
			
			AdUtils.log("Providers before sort " + group.getProviders().size());
			
			AdUtils.log("providers priority " + prios);
			
			// The list returned by the comparator's sort replaces the group's list.
			group.setProviders(new VideoAdProviderComparator(prios).sort(group.getProviders()));
			AdUtils.log("Providers after sort " + group.getProviders().size());
		}
	}
	
	//------------------------------------------------------------------------------------------------------------
	public void addVideoAdProvider(VideoAdProvider provider)
	{
		// getProviderCountByID returns 0, so updateName leaves the name unchanged.
		provider.updateName(getProviderCountByID(provider.getProviderID()));
		provider.setAdManager(mAdManager);
		// Provider callbacks come back to this manager, which relays them to the outer listener.
		provider.setListener(this);
		mAllVideoAdProviders.add(provider);
		
	}
	
	/**
	 * The provider must already be registered through addVideoAdProvider, since it is looked up by
	 * ID in the registry.
	 */
	public void addVideoAdProviderToGroup(int providerID, int groupID)
	{
		VideoAdProvider provider = getProviderByID(providerID);
		VideoAdProviderGroup group = getGroupByID(groupID);
		AdUtils.log("Adding vidprovider " + provider + " to group " + groupID);
		
		if (group == null) {
			// Groups are created only here, so a group exists once a provider is added to it, and
			// isEnabled turns true at that point.
			mVideoAdProviderGroups.add(new VideoAdProviderGroup(groupID));
			group = getGroupByID(groupID);
		}
		group.getProviders().add(provider);
	}
	
	private VideoAdProvider getProviderByID(int id)
	{
		for (VideoAdProvider prov : mAllVideoAdProviders) {
			if (prov.getProviderID() == id) {
				return prov;
			}
		}
		return null;
	}

	public boolean checkIfProviderExists(int id)
	{
		for (VideoAdProvider prov : mAllVideoAdProviders) {
			if (prov.getProviderID() == id) {
				return true;
			}
		}
		return false;
	}
	
	private VideoAdProviderGroup getGroupByID(int id)
	{
		for (VideoAdProviderGroup grp : mVideoAdProviderGroups) {
			if (grp.getGroupID() == id) {
				return grp;
			}
		}
		return null;
	}
	//------------------------------------------------------------------------------------------------------------
	private int getProviderCountByID(int providerID)
	{
		return 0;
	}
	
	public boolean isEnabled()
	{
		return (mVideoAdProviderGroups.size() > 0);
	}
	
	/**
	 * Returns true only when the group plays an ad; a missing group, an empty group or a failed
	 * play each call onAdFailed once and return false.
	 */
	public boolean showVideoAd(int groupID)
	{
		VideoAdProviderGroup group = getGroupByID(groupID);
		if (group == null) {
			AdUtils.log("Show video ad failed: no such group " + groupID + "!");
			if (mVideoAdListener!=null) {
				mVideoAdListener.onAdFailed();
			}
			return false;
		}

		if (group.getProviders().size() == 0) {
			AdUtils.log("Show video ad failed: no providers added!");
			if (mVideoAdListener!=null) {
				mVideoAdListener.onAdFailed();
			}
			return false;
		}
		
		boolean result = group.playVideoAd();

		// Ad can fail, in that case set failed listener
		if (!result) {
			if (mVideoAdListener != null) {
				mVideoAdListener.onAdFailed();
			}
		}
		else {
			// Good
			return true;
		}

		return false;
		
	}
	
	// Resets all provider's rotation order	
	public void restartProviders()
	{
		for (VideoAdProviderGroup group : mVideoAdProviderGroups) {
			group.restartProviders();
		}
	}
	
	/**
	 * Provider callbacks pass straight through; with no outer listener they are dropped.
	 */
	@Override
	public void onAdFailed()
	{
		if (mVideoAdListener != null) {
			mVideoAdListener.onAdFailed();
		}
	}

	@Override
	public void onAdViewed()
	{
		if (mVideoAdListener != null) {
			mVideoAdListener.onAdViewed();
		}	
	}

	@Override
	public void onAdCancelled()
	{
		if (mVideoAdListener != null) {
			mVideoAdListener.onAdCancelled();
		}
	}
	
	public void pause()
	{
		for (VideoAdProviderGroup group : mVideoAdProviderGroups) {
			group.pause();
		}
	}
	
	public void resume(Activity activity)
	{
		for (VideoAdProviderGroup group : mVideoAdProviderGroups) {
			group.resume(activity);
		}
	}

	/**
	 * An unknown group ID gives false instead of an error.
	 */
	public boolean hasCampaigns(int group)
	{
		VideoAdProviderGroup grp = getGroupByID(group);
		if (grp == null) {
			AdUtils.log("No such group");
			return false;
		}
		return grp.hasCampaigns();
	}
	
	/**
	 * An unknown provider ID is ignored; with duplicate IDs only the first registered provider is
	 * updated.
	 */
	public void setGDPRConsentStatus(int providerId, boolean status)
	{
		VideoAdProvider prov = getProviderByID(providerId);
		if (prov != null)
			prov.setGDPRConsentStatus(status);
	}
	
	
	// Debug hooks, currently no-ops
	public void _debugForceStayOnCurrentProvider(boolean value)
	{
		
	}

	public void _debugForceNextProvider()
	{
		
	}
}
