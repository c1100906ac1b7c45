/*
 * Owns one AdMob banner view, centered at the bottom of the layout given to the constructor and
 * hidden until show is called. The view's listener keeps the banner refreshing: a failed load
 * retries at once up to ten times and then every minute, and an opened or closed ad starts a new
 * load. Every request carries an npa extra built from the last consent status. Within this class
 * the first request comes from setGDPRConsentStatus with refreshIfLoaded set, since the listener
 * only reacts to earlier requests.
 */
package com.talrira.game.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrira.utils.Log;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class CFirebaseBanner
{
	private String mAdmobId;
	private AdView mAdView;
	private Activity mActivity;
	private FirebaseAdListener mListener;
	private RelativeLayout.LayoutParams adParams;
	private boolean mConsentUpdated;
	private boolean mConsentGiven;
	private final int MAXIMUM_LOAD_FAIL_COUNT = 10;
	/**
	 * Counts immediate retries after failed loads. Nothing here resets it, so once it reaches 10
	 * every later failure waits a minute.
	 */
	private int mLoadFailCount;

	public CFirebaseBanner(Activity activity, String admobId, FirebaseAdListener listener, RelativeLayout relativeLayout, boolean useSmart)
	{
		mConsentUpdated = false;
		mConsentGiven = false;

		mLoadFailCount = 0;

		mAdmobId = admobId;
		mListener = listener;
		mActivity = activity;
		mAdView = new AdView(mActivity);
		if(useSmart)
		{
			Log.d("-.-", "Using Really Smart Banners" + admobId);
			mAdView.setAdSize(AdSize.SMART_BANNER);
		}
		else
		{
			Log.d("-.-", "Using Really Dummy Banners");
			// The width is measured in whole inches, so only screens at least 6 inches wide get
			// the leaderboard size.
			if(getDeviceScreenWidth(activity) < 6)
				mAdView.setAdSize(AdSize.BANNER);
			else
				mAdView.setAdSize(AdSize.LEADERBOARD);
		}
		mAdView.setAdUnitId(admobId);
		adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeLayout.addView(mAdView, adParams);

		// Starts hidden. show and hide only toggle visibility and do not start or stop loading.
		mAdView.setVisibility(View.GONE);
		mAdView.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				Log.d("Firebase, banners", "Banner loaded with gdpr npa value: " + mConsentGiven);
			}

			@Override
			public void onAdFailedToLoad(int error)
			{
				Log.d("Firebase, banners", "Banner ad failed to load, error code: " + Integer.toString(error) + " reloading banner...");
				// Below the limit the retry is immediate. At 10 counted failures a handler reposts
				// the load after 60 s instead.
				if(mLoadFailCount < MAXIMUM_LOAD_FAIL_COUNT)
				{
					loadBannerAd();
					mLoadFailCount++;
				}
				else
				{
					Handler handler = new Handler();	// Try again in a minute.
					handler.postDelayed(new Runnable()
					{
						public void run()
						{
							loadBannerAd();
						}
					}, 60 * 1000);
				}
			}

			@Override
			public void onAdLeftApplication()
			{
			}

			@Override
			public void onAdOpened()
			{
				Log.d("Firebase, banners", "Ad Opened, load new banner");
				loadBannerAd();
			}

			@Override
			public void onAdClosed()
			{
				Log.d("Firebase, banners", "Ad Closed, load new banner");
				loadBannerAd();
			}
		});
	}

	private void loadBannerAd()
	{
		Bundle extras = new Bundle();
		// npa "1" asks AdMob for non-personalized ads. It is sent whenever consent is false,
		// including before any status has been set.
		if(mConsentGiven)
			extras.putString("npa", "0");
		else
			extras.putString("npa", "1");

		AdRequest bannerRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		Log.d("Firebase, banners", "Load Banner gdpr with npa value: " + extras.get("npa"));
		if(mAdView != null)
			mAdView.loadAd(bannerRequest);
	}

	public void onResume()
	{
		if(mAdView != null)
			mAdView.resume();
	}

	public void onPause()
	{
		if(mAdView != null)
			mAdView.pause();
	}

	public void show()
	{
		mAdView.setVisibility(View.VISIBLE);
	}

	public void hide()
	{
		mAdView.setVisibility(View.GONE);
	}

	private float getDeviceScreenWidth(Activity act)
	{
		DisplayMetrics metrics = act.getResources().getDisplayMetrics();
		// Both fields are ints, so the division truncates: 1440 px at 560 dpi gives 2, not 2.57.
		return metrics.widthPixels / metrics.densityDpi;
	}

	public void setGDPRConsentStatus(boolean status, boolean refreshIfLoaded)
	{
		mConsentGiven = status;
		mConsentUpdated = true;
		if(refreshIfLoaded)
		{
			// Posted so the view is driven from the UI thread whatever thread calls this.
			mActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					loadBannerAd();
				}
			});
		}
	}
}
