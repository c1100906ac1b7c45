package com.talrira.fsadsdk.advertising.providers.Interstitials;

import android.app.Activity;

import com.talrira.fsadsdk.advertising.AdManager;
import com.talrira.fsadsdk.advertising.InterstitialManager;
import com.talrira.fsadsdk.advertising.json.ApplicationInfo;
import com.talrira.fsadsdk.advertising.json.IResultContainer;
import com.talrira.fsadsdk.advertising.utils.AdUtils;

/**
 * Base for one interstitial network. Each instance counts its own shows and stops offering itself
 * once the count reaches its limit.
 */
public abstract class InterstitialProvider {

	/**
	 * Default limit, kept whenever the cloud gives no positive limit for this provider.
	 */
	private static final int INTERSTITIAL_SHOW_COUNT = 3;
	public static final int INTERSTITIAL_PROVIDER_ADMOB = 1,
			INTERSTITIAL_PROVIDER_CHARTBOOST = 2,
			INTERSTITIAL_PROVIDER_FACEBOOK = 3,
			INTERSTITIAL_PROVIDER_INNERACTIVE = 4,
			INTERSTITIAL_PROVIDER_LEADBOLT = 5,
			INTERSTITIAL_PROVIDER_MILLENNIAL = 6,
			INTERSTITIAL_PROVIDER_MOPUB = 7,
			INTERSTITIAL_PROVIDER_SMAATO = 8,
                        INTERSTITIAL_PROVIDER_INMOBI = 9,
                        INTERSTITIAL_PROVIDER_AMAZON = 10;

	/**
	 * mShowCount only grows; nothing in this class resets it.
	 */
	private int mShowCount = 0, mProviderID;
	private int mMaximumShowCount = INTERSTITIAL_SHOW_COUNT;
	protected InterstitialManager mInterstitialManager = null;
	protected InterstitialListener listener = null;

	/**
	 * Results in the provider adding 1 to the total shown number.
	 */
	public void increaseShowCount() 
	{
		mShowCount++;
	}

	/**
	 * @return True if the provider can be shown again
	 */
	public boolean canShow() 
	{
		// With the default limit of 3, shows one to three are allowed, and canShow turns false
		// after the third increaseShowCount.
		return mShowCount < mMaximumShowCount;
	}

	/**
	 * @param limit
	 *            The show count limit from the cloud
	 */
	private void setShowLimit(int limit) 
	{
		AdUtils.log("Show limit changed to " + limit + " for " + getName());
		mMaximumShowCount = limit;
	}
	
	/**
	 * @param providerID
	 *            The provider ID for this provider
	 */
	public void setProviderID(int providerID) 
	{
		mProviderID = providerID;
	}
	
	/**
	 * @return The provider ID for this provider
	 */
	public int getProviderID() 
	{
		return mProviderID;
	}
	
	/**
	 * This method should be called if the provider is used more based on the index
	 * @param i is the index of this instance for this provider
	 */
	public void updateName(int i) 
	{
		// Add this number to the name if it isn't the first one
		if(i > 0)
		{
			// Index 1 turns "Name" into "Name2", so the first instance keeps the plain name and
			// later ones are numbered from 2.
			String name = getName() + (i + 1);
			setName(name);
		}
	} 
	
	/**
	 * Updates the provider with the manager.
	 * @param manager the interstitial manager to notify
	 */
	public void setManager(InterstitialManager manager)
	{
		mInterstitialManager = manager;
	}

	/**
	 * Applies the show limit from the cloud for this provider, then initialises it.
	 * @param manager the AdManager holding the cloud results
	 */
	public void create(AdManager manager)
	{
		IResultContainer container = manager.getContainer();
		if(container != null)
		{
			ApplicationInfo applicationInfo = container.getApplicationInfo();
			if(applicationInfo != null)
			{
				// The limit is looked up under the current name, so a rename through updateName
				// must happen before create to affect it.
				int providerShowLimit = applicationInfo.getProviderShowLimit(getName());
				// Zero or a negative value counts as no usable limit; the previous limit stays.
				if(providerShowLimit > 0)
				{
					setShowLimit(providerShowLimit);
				}
				else
				{
					AdUtils.log("Show limit read failed");
				}
			}
		}
		// Runs even when the container or application info is missing, so the provider still
		// starts, with the default limit.
		initialise();
	}

	/**
	 * The interstitial has been created!
	 */
	public void interstitialCreate(boolean shown) {};

	/**
	 * The interstitial is about to close!
	 */
	public void interstitialClose() {};

	/**
	 * The interstitial is about to pause
	 */
	public void interstitialPause() {};

	/**
	 * The interstitial is about to resume!
	 */
	public void interstitialResume() {};

	/**
	 * Will give a key back for any listings to be saved in the provider's HashMap
	 * @return the name or key of this provider
	 */
	public abstract String getName();

	/**
	 * Provides a set up method to initialise the class instance
	 */
	public abstract void initialise();

	/**
	 * Loads an interstitial of the specific kind. A prerequisite to showing an interstitial.
	 */
	public abstract void loadInterstitial();

	/**
	 * Will cause the interstitial to be visible on the screen. Does nothing by default.
	 */
	public void show() {};

	/**
	 * 
	 * @param name
	 *            The given name or key
	 */
	public abstract void setName(String name);

	/**
	 * This must be called from the same activity and immediately after onPause()
	 * so the provider can pause as well.
	 */
	public abstract void onPause();

	/**
	 * This must be called from the same activity and immediately after onResume()
	 * so the provider can resume as well.
	 */
	public abstract void onResume(Activity activity);
}
