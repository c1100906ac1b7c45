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
        if(mFirebaseAnalytics == null)
            mFirebaseAnalytics = new CFirebaseAnalytics(mActivity, userId, firebaseListener);
    }
    public void initialiseAds(String interstitialAdId, String videoAdId, String nonSkippableVideoAdId, FirebaseAdListener firebaseAdListener, RelativeLayout layout, boolean prod)
    {
        if(mFirebaseAds == null)
            mFirebaseAds = new CFirebaseAds(mActivity, interstitialAdId, videoAdId, nonSkippableVideoAdId, firebaseAdListener,layout,prod);
    }
    public CFirebaseAnalytics getAnalyticsInstance()
    {
        return mFirebaseAnalytics;
    }
    public CFirebaseAds getAdsInstance()
    {
        return mFirebaseAds;
    }

}
