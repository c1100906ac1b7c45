/*
 * Drives the AdMob rewarded video ad and acts as its own ad listener, sending Vungle mediation
 * extras and an npa extra from the consent status with each request. Loads are started by consent
 * updates with refreshIfLoaded and by the close of each shown video. Failed loads retry at once up
 * to ten times. mIsRewarded records whether the current video paid out, so closing without a
 * reward is reported as onVideoAdFailed.
 */
package com.talrira.game.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;

public class CFirebaseRewardedVideo implements RewardedVideoAdListener
{
	private RewardedVideoAd mVideoAd;
	private Activity mActivity;
	private String mUnitID;
	private FirebaseAdListener mListener;
	/**
	 * Cleared on each successful load and set by onRewarded. It decides whether a close counts as
	 * a failure.
	 */
	private boolean mIsRewarded;
	private boolean mConsentUpdated;
	private boolean mConsentGiven;
	private final int MAXIMUM_LOAD_FAIL_COUNT = 10;
	private int mLoadFailCount;
	private final String mVungleVideoID = "HCR_REWARDED_ANDROID-8074219";

	public CFirebaseRewardedVideo(Activity activity, String videoUnitID, FirebaseAdListener listener)
	{
		mLoadFailCount = 0;
		mConsentUpdated = false;
		mConsentGiven = false;
		mActivity = activity;
		mListener = listener;
		mIsRewarded = false;
		MobileAds.initialize(mActivity);
		mVideoAd = MobileAds.getRewardedVideoAdInstance(mActivity);
		mVideoAd.setRewardedVideoAdListener(this);
		mUnitID = videoUnitID;
	}

	@Override
	public void onRewardedVideoAdLoaded()
	{
		mIsRewarded = false;
		mLoadFailCount = 0;
		if(mListener != null)
		{
			mListener.onVideoAdAvailable();
		}
	}

	public boolean hasCampaigns()
	{
		return mVideoAd.isLoaded();
	}

	@Override
	public void onRewardedVideoAdOpened()
	{
	}

	@Override
	public void onRewardedVideoStarted()
	{
	}

	@Override
	public void onRewardedVideoAdClosed()
	{
		if(!mIsRewarded)
		{
			if(mListener != null)
			{
				mListener.onVideoAdFailed();
			}
		}
		// A new video is requested after every close, rewarded or not.
		loadRewardedVideo();
	}

	private void loadRewardedVideo()
	{
		// Loads only when no video is ready or consent changed since the last request, so a ready
		// video is replaced to carry the new npa value. The flag is cleared at once, so one change
		// forces only one reload.
		if(!mVideoAd.isLoaded() || mConsentUpdated)
		{
			mConsentUpdated = false;
			try
			{
				Bundle mediationExtras = new VungleExtrasBuilder(new String[]{mVungleVideoID}).build();
				Bundle extras = new Bundle();
				if(mConsentGiven)
					extras.putString("npa", "0");
				else
					extras.putString("npa", "1");

				Log.d("Firebase", "Loading videoAd with gdpr consent: " + Boolean.toString(mConsentGiven) + ", with npa value: " + extras.getString("npa"));

				AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(VungleAdapter.class, mediationExtras).addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
				mVideoAd.loadAd(mUnitID, request);
			} catch(Exception ex)
			{
			}
		}
	}

	public boolean showRewardedVideo()
	{
		if(mVideoAd.isLoaded())
		{
			mVideoAd.show();
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public void onRewarded(RewardItem item)
	{
		mIsRewarded = true;
		if(mListener != null)
		{
			mListener.onVideoAdViewed();
		}
	}

	@Override
	public void onRewardedVideoCompleted()
	{
	}

	@Override
	public void onRewardedVideoAdLeftApplication()
	{
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode)
	{
		// Example: the first load fails, then 10 immediate retries fail, each raising the count.
		// The 11th failure resets the count to 0 and reports onVideoAdFailed, with no further
		// retry until something else calls loadRewardedVideo.
		if(mLoadFailCount < MAXIMUM_LOAD_FAIL_COUNT)
		{
			loadRewardedVideo();
			mLoadFailCount++;
		}
		else
		{
			mLoadFailCount = 0;
			if(mListener != null)
			{
				mListener.onVideoAdFailed();
			}
		}
	}

	public void onResume()
	{
		mVideoAd.resume(mActivity);
	}

	public void onPause()
	{
		mVideoAd.pause(mActivity);
	}

	public void onDestroy()
	{
		mVideoAd.destroy(mActivity);
	}

	public void setGDPRConsentStatus(boolean status, boolean refreshIfLoaded)
	{
		mConsentGiven = status;
		mConsentUpdated = true;
		if(refreshIfLoaded)
		{
			mActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					loadRewardedVideo();
				}
			});
		}
	}
}
