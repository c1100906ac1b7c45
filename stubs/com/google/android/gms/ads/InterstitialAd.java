/*
 * Stand-in for Google Mobile Ads' InterstitialAd: a full-screen ad. A load needs an ad unit and, as the real
 * SDK does, a network connection (else it fails with a network error); it is reported on the main thread.
 * show() opens the loaded ad in a full-screen dialog of one colour (its art is missing) and reports onAdOpened;
 * closing it reports onAdClosed.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;

public final class InterstitialAd {
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    // AdMob fills the ad itself: no other network's adapter
    public String getMediationAdapterClassName() {
        return mLoaded ? AdMobAdapter.class.getName() : null;
    }

    public void loadAd(AdRequest request) {
        NetworkInfo network = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final int error = mAdUnitId == null || mAdUnitId.length() == 0 ? ERROR_CODE_INVALID_REQUEST
                : network == null || !network.isConnected() ? ERROR_CODE_NETWORK_ERROR : 0;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = error == 0;
                if (mLoaded) {
                    mAdListener.onAdLoaded();
                } else {
                    mAdListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        Dialog ad = new Dialog(mContext, android.R.style.Theme_NoTitleBar_Fullscreen);
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.rgb(0xC2, 0x18, 0x5B)));
        ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mAdListener.onAdClosed();
            }
        });
        ad.show();
        mAdListener.onAdOpened();
    }
}
