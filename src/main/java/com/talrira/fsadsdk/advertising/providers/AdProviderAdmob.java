/*
 * Shows AdMob banners inside the ad manager's target layout and reports load, failure and click
 * events back to the base provider. The base class's create task calls createInternal on the main
 * thread after it has set up adParams. createInternal builds an AdView, picks its size, starts the
 * load and adds the view hidden. Only after AdMob calls onAdLoaded does onAdViewSuccess decide
 * whether to report success or to pause. Once closeInternal runs, mAdView is null, so later pause,
 * resume and show calls report a failure to the manager.
 */
package com.talrira.fsadsdk.advertising.providers;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;

import com.talrira.fsadsdk.advertising.AdManager;
import com.talrira.fsadsdk.advertising.utils.AdUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class AdProviderAdmob extends AdProvider {
    /**
     * Receives the AdView callbacks and sends them to the enclosing provider's base-class hooks.
     */
    protected class AdListener extends com.google.android.gms.ads.AdListener {
        private AdManager adManager;

        public AdListener(AdManager aAdManager) {
            adManager = aAdManager;
        }

        /**
         * Event method called when implicit intent is posted, for instance when
         * user clicks on an ad, usually opening it in a native browser
         */
        @Override
        public void onAdLeftApplication() {
            AdUtils.log("Adbmob left application...");
        }

        /**
         * Event method called if an ad failes to load
         */
        @Override
        public void onAdFailedToLoad(int errorCode) {
            // The view may already have been closed and nulled before the callback arrives, so a
            // late failure is ignored.
            if (mAdView == null) {
                AdUtils.log("Can't onAdFailedToLoad admob, view is null");
                return;
            }

            // fromInteger indexes the enum by position, so codes 0 to 3 map to the four named
            // errors.
            AdUtils.log("admob Ad failed to load with error code: " + AdRequestErrors.fromInteger(errorCode));
            onAdViewFailed();
        }

        /**
         * Event method called if an ad was loaded properly
         */
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // A load that finishes after closeInternal has nothing to show, so the provider only
            // marks itself hidden.
            if (mAdView == null) {
                AdUtils.log("Can't load admob ad, view is null");
                hide();
                return;
            }

            onAdViewSuccess();
        }

        @Override
        public void onAdOpened() {
            AdUtils.log("Admob - ad opened");
            // Opening the ad counts as a click, recorded under the current getName(), which
            // updateName may have changed.
            recordClick();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

    }

    /**
     * Stays empty unless the two-String constructor is used; an empty value means no test device
     * is added to the request.
     */
    private String deviceId = "";

    private String mProviderName = "admob";

    /**
     * Ordered from largest to smallest because getOptimalSlotSize returns the first size that
     * fits.
     */
    private List<BannerSizes> bannerSizes = new ArrayList<BannerSizes>(
            Arrays.asList(BannerSizes.BANNER_728X90, BannerSizes.BANNER_468X60, BannerSizes.BANNER_320X50));

    private AdView mAdView = null;
    private String mAdmobPubId;
    private AdSize mAdSize = null;

    public AdProviderAdmob(String aAdMobPubId, AdSize aAdSize) {
        mAdmobPubId = aAdMobPubId;
        mAdSize = aAdSize;
    }

    public AdProviderAdmob(String aAdMobPubId) {
        mAdmobPubId = aAdMobPubId;
    }

    public AdProviderAdmob(String aAdMobPubId, String aDeviceId) {
        mAdmobPubId = aAdMobPubId;
        deviceId = aDeviceId;
    }

    @Override
    public void createInternal(boolean aTestMode) {
        try {
            mAdView = new AdView(this.getActivity());
            mAdView.setAdUnitId(mAdmobPubId);
            mAdView.setAdListener(new AdListener(this.getAdManager()));
            // Slot detection
            BannerSizes optimalSlotSize = getOptimalSlotSize(getActivity(), bannerSizes);

            AdUtils.log("Optimal banner size for Admob is " + optimalSlotSize);
            // A size given to the constructor always wins over slot detection. For example, at
            // density 2 on a 1080x1920 portrait screen the height budget is 1920/5.625 = 341.
            // 728*2 = 1456 is wider than 1080, but 468*2 = 936 fits, so FULL_BANNER is used.
            com.google.android.gms.ads.AdSize adSize = mAdSize != null ? mAdSize : BannerSizes.toAdSize(optimalSlotSize);
            AdUtils.log("AdMob banner size actual " + adSize);

            mAdView.setAdSize(adSize);
            mAdView.setBackgroundColor(Color.TRANSPARENT);
            AdRequest adRequest = null;
            if (!deviceId.equalsIgnoreCase("")) {
                adRequest = new AdRequest.Builder().addTestDevice(deviceId).build();
            } else {
                adRequest = new AdRequest.Builder().build();
            }
            mAdView.loadAd(adRequest);
            // The view starts INVISIBLE so nothing appears until show() or resume() runs
            // showInternal.
            getAdTarget().addView(mAdView, adParams);
            mAdView.setVisibility(View.INVISIBLE);
            mAdView.setContentDescription(this.getName());

            AdUtils.log(this.getName() + " - onProviderCreate");

        } catch (Exception e) {
            AdUtils.log("Error initialising AdMob provider: " + e.getMessage());
            // Any error while building or attaching the view counts as a failed load, so the
            // manager can move on.
            this.onAdViewFailed();
            return;
        }
    }

    @Override
    public void pauseInternal() {
        if (mAdView != null) {
            AdUtils.log("Pausing Google AdMob");
            mAdView.pause();
            // hide() also clears adVisible and queues hideInternal, so the view is GONE as well as
            // paused.
            hide();
        } else {
            onAdViewFailed();
            AdUtils.log("Can't pause admob, view null");
        }
    }

    @Override
    protected void resumeInternal() {
        if (mAdView != null) {
            AdUtils.log("Admob resume");
            mAdView.resume();
            // This calls showInternal directly rather than show(); the impression bookkeeping was
            // already done in resume().
            showInternal();
        } else {
            onAdViewFailed();
            AdUtils.log("Can't resume admob, view null");
        }

    }

    @Override
    public void showInternal() {
        if (mAdView != null) {
            mAdView.setVisibility(View.VISIBLE);
            mAdView.setBackgroundColor(Color.TRANSPARENT);
            mAdView.requestLayout();
            mAdView.setEnabled(true);

            AdUtils.log("admob - Show ad");
        } else {
            onAdViewFailed();
            AdUtils.log("Can't show admob, view null");
        }

    }

    @Override
    public void hideInternal() {
        if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
            mAdView.setEnabled(false);
        } else {
            AdUtils.log("Can't hide admob, view null");
        }
    }

    @Override
    protected void refreshInternal() {
    }

    @Override
    protected void closeInternal() {
        if (mAdView != null) {
            getAdTarget().removeView(mAdView);
            mAdView.destroy();
            // Nulling the view makes the later callbacks and lifecycle calls take their null
            // branches.
            mAdView = null;
        } else {
            AdUtils.log("Can't close admob, view is null");
        }

    }

    @Override
    public String getName() {
        return mProviderName;
    }

    @Override
    public void setName(String aName) {
        mProviderName = aName;
    }

}
