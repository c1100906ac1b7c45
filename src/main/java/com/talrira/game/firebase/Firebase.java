/*
 * Keeps at most one analytics helper and one ads helper for the activity given at construction.
 * Each helper is created lazily by its initialise method, and the getters hand out those same
 * instances.
 */
package com.talrira.game.firebase;

import android.app.Activity;
import android.widget.RelativeLayout;

public class Firebase {

    private Activity mActivity;
    private CFirebaseAnalytics mFirebaseAnalytics;
    private CFirebaseAds mFirebaseAds;
    public Firebase(Activity activity)
    {
        mActivity = activity;
    }
    public void initializeAnalyticsWithUserId(String userId, FirebaseListener firebaseListener)
    {
        // Only the first call builds the helper. Later calls are ignored, even if they pass a
        // different user id or listener.
        if(mFirebaseAnalytics == null)
            mFirebaseAnalytics = new CFirebaseAnalytics(mActivity, userId, firebaseListener);
    }
    public void initialiseAds(String videoAdId, String interstitialAdId, String interstitialBackfillId, FirebaseAdListener firebaseAdListener, RelativeLayout layout, boolean useSmartBanners)
    {
        if(mFirebaseAds == null)
            mFirebaseAds = new CFirebaseAds(mActivity, videoAdId, interstitialAdId, interstitialBackfillId, firebaseAdListener,layout,useSmartBanners);
    }
    /**
     * Returns null until initializeAnalyticsWithUserId has run.
     */
    public CFirebaseAnalytics getAnalyticsInstance()
    {
        return mFirebaseAnalytics;
    }
    public CFirebaseAds getAdsInstance()
    {
        return mFirebaseAds;
    }

}
