/*
 * Facade the game uses to run rewarded video, interstitial and banner ads, and to pass lifecycle
 * events and GDPR consent to the mediation SDKs. The constructor starts two network SDKs and
 * builds one helper of each ad kind, all sharing the same activity and listener. Interstitial
 * calls are posted to the UI thread and return at once. hasVideoCampaigns and showVideoAd also
 * post their work to the UI thread, but then block the caller on a semaphore for up to three
 * seconds to get the result back.
 */
package com.talrira.game.firebase;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.IronSource;
import com.my.target.common.MyTargetPrivacy;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.publisher.VunglePub;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class CFirebaseAds
{
	private CFirebaseInterstitial mFirebaseInterstitial;
	private CFirebaseRewardedVideo mFirebaseRewardedVideo;
	private CFirebaseBanner mFirebaseBanner;
	private Activity mActivity;
	/**
	 * Each semaphore carries one permit from a UI-thread task back to the caller waiting in the
	 * matching query method. It starts with zero permits, so the wait ends only when that task
	 * releases.
	 */
	private Semaphore mHasCampaignsSemaphore;
	private Semaphore mShowVideoAdSemaphore;
	/**
	 * Upper bound on how long a query blocks its caller. On timeout the query reports false, even
	 * if the UI task finishes later.
	 */
	private final long SEMAPHORE_TIMEOUT_MS = 3000;
	/**
	 * Written on the UI thread before the release and read by the caller only after a successful
	 * acquire, which orders the write before the read.
	 */
	private boolean mHasCampaignsReturnValue;
	private boolean mShowVideoAdReturnValue;

	public CFirebaseAds(Activity activity, String videoAd, String interstitialAdMob, String interstitialBackfill, FirebaseAdListener listener, RelativeLayout top, boolean useSmartBanners)
	{
		mActivity = activity;
		AppLovinSdk.initializeSdk(mActivity);
		Chartboost.onStart(mActivity);

		mFirebaseRewardedVideo = new CFirebaseRewardedVideo(activity, videoAd, listener);
		mFirebaseInterstitial = new CFirebaseInterstitial(activity, interstitialAdMob, interstitialBackfill, listener);
		mFirebaseBanner = new CFirebaseBanner(activity, interstitialAdMob, listener, top, useSmartBanners);

		mHasCampaignsSemaphore = new Semaphore(0);
		mShowVideoAdSemaphore = new Semaphore(0);
	}

	public void showBanners()
	{
	}

	public void hideBanners()
	{
		mFirebaseBanner.hide();
	}

	public void loadInterstitial()
	{
		mActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				mFirebaseInterstitial.loadInterstitial();
			}
		});
	}

	public void showInterstitial()
	{
		mActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				mFirebaseInterstitial.show();
			}
		});
	}

	public boolean hasVideoCampaigns()
	{
		if(mFirebaseRewardedVideo == null)
			return false;
		// Clears a permit left by an earlier task that finished after its caller had timed out.
		// Without this, that stale release could end this wait at once with an old value.
		mHasCampaignsSemaphore.drainPermits();
		mActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				mHasCampaignsReturnValue = mFirebaseRewardedVideo.hasCampaigns();
				mHasCampaignsSemaphore.release();
			}
		});
		boolean acquired;
		try
		{
			// Waits up to 3000 ms. An interrupt lands in the catch and gives false.
			acquired = mHasCampaignsSemaphore.tryAcquire(SEMAPHORE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
		} catch(Exception e)
		{
			return false;
		}
		// A timeout also returns false, so false means either no loaded video or no answer in
		// time.
		if(!acquired)
			return false;
		else
			return mHasCampaignsReturnValue;
	}

	public boolean showVideoAd()
	{
		if(mFirebaseRewardedVideo == null)
			return false;
		// Same handshake as hasVideoCampaigns. The result is true only if a video was loaded and
		// its show was started within the timeout.
		mShowVideoAdSemaphore.drainPermits();
		mActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				mShowVideoAdReturnValue = mFirebaseRewardedVideo.showRewardedVideo();
				mShowVideoAdSemaphore.release();
			}
		});
		boolean acquired;
		try
		{
			acquired = mShowVideoAdSemaphore.tryAcquire(SEMAPHORE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
		} catch(Exception e)
		{
			return false;
		}
		if(!acquired)
			return false;
		else
			return mShowVideoAdReturnValue;
	}

	/**
	 * Resumes the Chartboost, IronSource and Vungle SDKs, then whichever helpers exist. onPause
	 * mirrors this.
	 */
	public void onResume()
	{
		Chartboost.onResume(mActivity);
		IronSource.onResume(mActivity);
		VunglePub.getInstance().onResume();
		if(mFirebaseRewardedVideo != null)
			mFirebaseRewardedVideo.onResume();
		if(mFirebaseBanner != null)
			mFirebaseBanner.onResume();
	}

	public void onPause()
	{
		Chartboost.onPause(mActivity);
		IronSource.onPause(mActivity);
		VunglePub.getInstance().onPause();
		if(mFirebaseRewardedVideo != null)
			mFirebaseRewardedVideo.onPause();
		if(mFirebaseBanner != null)
			mFirebaseBanner.onPause();
	}

	public void onDestroy()
	{
		Chartboost.onDestroy(mActivity);
		if(mFirebaseRewardedVideo != null)
			mFirebaseRewardedVideo.onDestroy();
	}

	public CFirebaseRewardedVideo getRewardedVideoInstance()
	{
		return mFirebaseRewardedVideo;
	}

	public CFirebaseBanner getBannerInstance()
	{
		return mFirebaseBanner;
	}

	/**
	 * Sends one consent flag to each mediation SDK in that SDK's own format, then to the
	 * rewarded-video and banner helpers. The helpers use it in their next AdMob request, and
	 * refreshIfLoaded makes them request again right away.
	 */
	public void setGDPRConsentStatus(boolean gdprConsentGiven, boolean refreshIfLoaded)
	{
		IronSource.setConsent(gdprConsentGiven);

		MetaData metaData = new MetaData(mActivity);
		metaData.set("gdpr.consent", gdprConsentGiven);
		metaData.commit();

		AppLovinPrivacySettings.setHasUserConsent(gdprConsentGiven, mActivity);

		Chartboost.restrictDataCollection(mActivity, gdprConsentGiven);

		AdColonyAppOptions adcolonyOptions = new AdColonyAppOptions();
		// AdColony is always told GDPR applies, and consent is passed as the string "1" when given
		// or "0" when not.
		adcolonyOptions.setGDPRRequired(true);
		if(gdprConsentGiven)
		{
			adcolonyOptions.setGDPRConsentString("1");
		}
		else
		{
			adcolonyOptions.setGDPRConsentString("0");
		}
		AdColony.setAppOptions(adcolonyOptions);

		JSONObject consent = new JSONObject();
		try
		{
			consent.put("gdpr_consent_available", gdprConsentGiven);
			// Marks GDPR as applying. A JSON exception is ignored, and the object is sent as built
			// so far.
			consent.put("gdpr", 1);
		} catch(Exception ex)
		{
		}
		InMobiSdk.updateGDPRConsent(consent);

		MyTargetPrivacy.setUserConsent(gdprConsentGiven);

		if(mFirebaseRewardedVideo != null)
			mFirebaseRewardedVideo.setGDPRConsentStatus(gdprConsentGiven, refreshIfLoaded);
		if(mFirebaseBanner != null)
			mFirebaseBanner.setGDPRConsentStatus(gdprConsentGiven, refreshIfLoaded);
	}
}
