/*
 * Base class for one video ad source: subclasses supply playback, pause and resume, campaign
 * checks and consent handling. This class holds the name, numeric ID, listener and ad manager,
 * plus a show counter capped by a limit that canShow refreshes from the application info.
 */
package com.talrira.fsadsdk.advertising.video.providers;

import android.app.Activity;

import com.talrira.fsadsdk.advertising.AdManager;
import com.talrira.fsadsdk.advertising.json.ApplicationInfo;
import com.talrira.fsadsdk.advertising.json.IResultContainer;
import com.talrira.fsadsdk.advertising.utils.AdUtils;
import com.talrira.fsadsdk.advertising.video.IVideoAdListener;

public abstract class VideoAdProvider
{
	/**
	 * Numeric provider IDs, assigned through setProviderID and matched by the manager's ID
	 * lookups.
	 */
	public static final int VIDEO_AD_PROVIDER_ADCOLONY = 1;
	public static final int VIDEO_AD_PROVIDER_CHARTBOOST = 2;
	public static final int VIDEO_AD_PROVIDER_NATIVEX = 3;
	public static final int VIDEO_AD_PROVIDER_SUPERSONIC = 4;
	public static final int VIDEO_AD_PROVIDER_UNITY = 5;
	public static final int VIDEO_AD_PROVIDER_VUNGLE = 6;
	
	public static final int VIDEO_AD_PLAY_VIA_MENU = 0;
	public static final int VIDEO_AD_PLAY_VIA_PROMOTION = 1;

	protected AdManager mAdManager = null;
	
	protected IVideoAdListener mVideoAdListener;
	private String mProviderName;
	private int mProviderID;
	private boolean mGDPRConsentStatus;
	
	/**
	 * Counts shows since the last resetShowCount; canShow compares it with mMaximumShowCount.
	 */
	protected int mShowCount = 0;
	protected int mMaximumShowCount = 3;	// Default
	
	abstract public boolean playVideo();
	abstract public void pause();
	abstract public void resume(Activity activity);
	abstract public boolean hasCampaigns();
	abstract public void setGDPRConsentStatus(boolean status);
		
	public VideoAdProvider()
	{
		
	}

	public String getName()
	{
		return mProviderName;
	}
	
	public void setName(String name)
	{
		mProviderName = name;
	}
	
	// Increase N if there are others already
	public void updateName(int count)
	{
		// A count of 0 keeps the name; a count of 1 turns a name "Ads" into "Ads2", so the suffix
		// is the count plus one.
		if (count > 0) {
			setName(getName()+(count+1));
		}
	}

	protected void setProviderID(int id)
	{
		mProviderID = id;
	}
	
	public int getProviderID()
	{
		return mProviderID;
	}
	
	public int getShowCount()
	{
		return mShowCount;
	}
	
	public int getMaximumShowCount()
	{
		return mMaximumShowCount;
	}
	
	/**
	 * The limit is re-read from the application info on every call when the manager, container and
	 * info are all present. A read limit of 0 or less is logged and the previous limit is kept.
	 * Example: with the default 3 and a read limit of 0, a show count of 2 still allows a show,
	 * while 3 does not.
	 */
	public boolean canShow()
	{
		if (mAdManager != null) {
			IResultContainer container = mAdManager.getContainer();
			if (container != null) {
				ApplicationInfo ai = container.getApplicationInfo();
				if (ai != null) {
					int max = ai.getProviderShowLimit(getName());
					if (max > 0)
						setMaximumShowCount(max);
					else 
						AdUtils.log("Show limit read failed");
				}
			}
		}
		return (getShowCount() < getMaximumShowCount());
	}

	public void setMaximumShowCount(int count)
	{
		mMaximumShowCount = count;
	}
	
	/**
	 * Not bounded here; only canShow compares the counter with the limit.
	 */
	public void increaseShowCount()
	{
		mShowCount ++;
	}
	
	public void resetShowCount()
	{
		mShowCount = 0;
	}
	
	public void setListener(IVideoAdListener videoAdListener)
	{
		mVideoAdListener = videoAdListener;
	}
	
	public void setAdManager(AdManager adManager)
	{
		this.mAdManager = adManager;
	}
}
