package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' banner AdView: a view of the banner's size. A load without an ad unit or size
 * fails as an invalid request (error 1); otherwise the banner is filled (its art is missing: with one colour) and
 * onAdLoaded reported, on the main thread as the real SDK does.
 */
public class AdView extends FrameLayout {
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdSize mAdSize;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.width * density));
        setMinimumHeight((int) (adSize.height * density));
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean valid = mAdUnitId != null && mAdUnitId.length() > 0 && mAdSize != null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (valid && getChildCount() == 0) {
                    View ad = new View(getContext());
                    ad.setBackgroundColor(Color.rgb(0x7B, 0x1F, 0xA2));
                    // a smart banner (-1 x -2) spans the width, as high as a phone's banner
                    float density = getResources().getDisplayMetrics().density;
                    addView(ad, new LayoutParams(mAdSize.width < 0 ? LayoutParams.MATCH_PARENT : (int) (mAdSize.width * density),
                            (int) ((mAdSize.height < 0 ? AdSize.BANNER.height : mAdSize.height) * density)));
                }
                if (mAdListener == null) {
                    return;
                }
                if (valid) {
                    mAdListener.onAdLoaded();
                } else {
                    mAdListener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    // the stand-in has no refresh cycle to pause
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mAdListener = null;
    }
}
