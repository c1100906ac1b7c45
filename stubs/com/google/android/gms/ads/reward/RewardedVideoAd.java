/*
 * Stand-in for Google Mobile Ads' RewardedVideoAd. A load with an ad unit fills it, reported on the main thread.
 * show() plays the loaded video in a full-screen dialog of one colour (its art is missing): watched to its end
 * (VIDEO_MS later) it earns the reward and closes; closed before, it earns nothing. Either way
 * onRewardedVideoAdClosed follows.
 */
package com.google.android.gms.ads.reward;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    public static final long VIDEO_MS = 15000;
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;

    public RewardedVideoAd(Context context) {
        mContext = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = adUnitId != null && adUnitId.length() > 0;
                if (mLoaded) {
                    mListener.onRewardedVideoAdLoaded();
                } else {
                    mListener.onRewardedVideoAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        final Dialog video = new Dialog(mContext, android.R.style.Theme_NoTitleBar_Fullscreen);
        video.getWindow().setBackgroundDrawable(new ColorDrawable(Color.rgb(0x28, 0x35, 0x93)));
        final Runnable watched = new Runnable() {
            @Override
            public void run() {
                mListener.onRewardedVideoCompleted();
                mListener.onRewarded(new RewardItem() {
                });
                video.dismiss();
            }
        };
        video.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mHandler.removeCallbacks(watched);
                mListener.onRewardedVideoAdClosed();
            }
        });
        video.show();
        mListener.onRewardedVideoAdOpened();
        mListener.onRewardedVideoStarted();
        mHandler.postDelayed(watched, VIDEO_MS);
    }

    // the video plays in its own dialog: nothing to pause or resume with the app
    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        mHandler.removeCallbacksAndMessages(null);
    }
}
