/*
 * Loads and shows a single AdMob interstitial with Vungle mediation extras, falling back from a
 * primary to a backfill ad unit when a load fails. After an ad is cleared, each load builds a
 * fresh InterstitialAd whose unit id is picked by the mAdmobState step. The inner listener then
 * either retries through loadInterstitial or, once the cycle is over, reports failure to the
 * shared listener. A successful load resets the state, so the next cycle starts from the primary
 * unit. Exceptions and out-of-memory errors in load or show drop the current ad, so the next load
 * starts over.
 */
package com.talrira.game.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.vungle.mediation.VungleExtrasBuilder;
import com.vungle.mediation.VungleInterstitialAdapter;

public class CFirebaseInterstitial
{
	private final String mVungleInterstitialID = "INTERST21562";
	private InterstitialAd interstitial = null;
	private String mAdmobId;
	private String mBackfillID;
	private Activity mActivity;
	/**
	 * Records which units the current load cycle has used, and picks the unit id for each new ad
	 * object.
	 */
	private eAdmobState mAdmobState;
	private eAdmobFillState mAdmobFillState;
	private FirebaseAdListener mListener;
	private static final String TAG = "CFirebaseInterstitial";

	private enum eAdmobFillState
	{
		PrimaryFill,
		BackFill
	}

	private enum eAdmobState
	{
		NothingTried,
		PrimaryFillTried,
		BackFillTried,
		BothTried
	}

	public CFirebaseInterstitial(Activity activity, String admobId, String admobBackup, FirebaseAdListener listener)
	{
		mAdmobFillState = eAdmobFillState.PrimaryFill;
		mAdmobState = eAdmobState.NothingTried;

		mAdmobId = admobId;
		mBackfillID = admobBackup;
		mListener = listener;
		mActivity = activity;
		interstitial = null;
	}

	public void onPause()
	{
	}

	public void onResume(Activity context)
	{
	}

	public void loadInterstitial()
	{
		try
		{
			// A new ad object is made only when none exists. Reloading an existing object keeps
			// its unit id and does not advance the state.
			if(interstitial == null)
			{
				interstitial = new InterstitialAd(mActivity);
				interstitial.setAdListener(new AdMobInterstitialListener());
				switch(mAdmobState)
				{
					case NothingTried:
						interstitial.setAdUnitId(mAdmobId);
						mAdmobState = eAdmobState.PrimaryFillTried;
						break;

					// Second attempt in a cycle uses the backfill unit if one was given, else the
					// primary again. Either way the cycle is marked as finished.
					case PrimaryFillTried:
						if(mBackfillID == null)
						{
							interstitial.setAdUnitId(mAdmobId);
							mAdmobState = eAdmobState.BothTried;
						}
						else
						{
							mAdmobState = eAdmobState.BothTried;
							interstitial.setAdUnitId(mBackfillID);
						}
						break;

					case BackFillTried:
						mAdmobState = eAdmobState.BothTried;
						interstitial.setAdUnitId(mAdmobId);
						break;

					// Reached when an exception dropped the ad after both units were tried. It
					// restarts with the primary unit.
					case BothTried:
						interstitial.setAdUnitId(mAdmobId);
						mAdmobState = eAdmobState.PrimaryFillTried;
						break;
				}
			}

			interstitial.getAdUnitId().equals(mAdmobId);
			Bundle vungleExtras = new VungleExtrasBuilder(new String[]{mVungleInterstitialID}).build();
			AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(VungleInterstitialAdapter.class, vungleExtras).build();

			Log.d("firebase", "Loading " + interstitial.getMediationAdapterClassName() + " interstitial");
			interstitial.loadAd(adRequest);
		} catch(Exception | OutOfMemoryError ex)
		{
			interstitial = null;
		}
	}

	public void show()
	{
		// If no ad object exists yet, the null dereference is caught and nothing is shown.
		try
		{
			Log.d("firebase", "Showing " + interstitial.getMediationAdapterClassName() + " interstitial");
			interstitial.show();
		} catch(Exception | OutOfMemoryError ex)
		{
			interstitial = null;
		}
	}

	protected class AdMobInterstitialListener extends AdListener
	{
		public AdMobInterstitialListener()
		{
			super();
		}

		@Override
		public void onAdClosed()
		{
			if(mListener != null)
			{
				mListener.onInterstitialAdViewed();
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode)
		{
			// The failed object is discarded so loadInterstitial builds a new one with the next
			// unit id. Example: the primary fails in PrimaryFillTried, so the backfill loads next.
			// If that also fails, the state is BothTried, it resets to NothingTried, and the
			// listener gets onInterstitialAdFailed.
			interstitial = null;
			if(mAdmobState == eAdmobState.BothTried)
			{
				mAdmobState = eAdmobState.NothingTried;
				if(mListener != null)
				{
					mListener.onInterstitialAdFailed();
				}
			}
			else
			{
				loadInterstitial();
			}
		}

		@Override
		public void onAdLoaded()
		{
			// Success ends the cycle, so the next cycle starts from the primary unit.
			mAdmobState = eAdmobState.NothingTried;
			if(mListener != null)
			{
				mListener.onInterstitialAdLoaded();
			}
		}
	}
}
