package com.talrira.fsadsdk.advertising.providers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RelativeLayout;

import com.talrira.fsadsdk.advertising.AdManager;
import com.talrira.fsadsdk.advertising.json.ApplicationInfo;
import com.talrira.fsadsdk.advertising.json.IResultContainer;
import com.talrira.fsadsdk.advertising.utils.AdUtils;
import com.talrira.fsadsdk.statistics.AdStatisticRecorder;
import com.google.android.gms.ads.AdSize;

import java.util.List;

/**
 * Base for banner providers. Each public lifecycle call (create, pause, resume, refresh, close,
 * show, hide) starts a BackgroundTask. Its doInBackground is empty, so onPostExecute runs the
 * matching *Internal method on the main thread.
 */
@SuppressLint("NewApi")
public abstract class AdProvider {

    private static final int DEFAULT_BANNER_HEIGHT = 50;
    private static final int DEFAULT_BANNER_WIDTH  = 320;

    public static final int BANNER_PROVIDER_NOT_SET   = -1;
    public static final int BANNER_PROVIDER_ADMOB     = 0;
    public static final int BANNER_PROVIDER_AMAZON    = 1;
    public static final int BANNER_PROVIDER_FACEBOOK  = 2;
    public static final int BANNER_PROVIDER_TALRIRA= 3;
    public static final int BANNER_PROVIDER_INMOBI    = 4;
    public static final int BANNER_PROVIDER_MADVERTISE = 5;
    public static final int BANNER_PROVIDER_MILLENNIAL = 6;
    public static final int BANNER_PROVIDER_MOBFOX    = 7;
    public static final int BANNER_PROVIDER_MOPUB     = 8;
    public static final int BANNER_PROVIDER_SAMSUNG = 9;
    public static final int BANNER_PROVIDER_SMAATO = 10;
    public static final int BANNER_PROVIDER_INNERACTIVE = 11;

    /**
     * Each value equals the constant's ordinal. fromInteger and the bannerSizeMap lookups index by
     * it, so new sizes must keep that order in both places.
     */
    protected enum BannerSizes {
        BANNER_120X20(0),   // 120px x 20px
        BANNER_120X600(1),  // 120px x 600px - skyscraper
        BANNER_168X28(2),   // 168px x 28px
        BANNER_216X36(3),   // 216px x 36px
        BANNER_300X50(4),   // 300px x 50px
        BANNER_320X50(5),   // 320px x 50px - default banner
        BANNER_300X250(6),  // 300px x 250px - medium rectangle
        BANNER_468X60(7),   // 468px x 60px - full banner
        BANNER_480X60(8),   // 480px x 60px
        BANNER_728X90(9);   // 728px x 90px - leader board

        private final int value;

        private BannerSizes(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Throws ArrayIndexOutOfBoundsException for anything outside 0..9.
         */
        public static BannerSizes fromInteger(int val) {
            return BannerSizes.values()[val];
        }

        /**
         * Only three sizes have their own AdSize. Every other size, including the 120x600
         * skyscraper, becomes AdSize.BANNER.
         */
        public static AdSize toAdSize(BannerSizes bannerSize) {
            switch (bannerSize) {
                case BANNER_300X250:
                    return AdSize.MEDIUM_RECTANGLE;

                case BANNER_468X60:
                    return AdSize.FULL_BANNER;

                case BANNER_728X90:
                    return AdSize.LEADERBOARD;

                default:
                    return AdSize.BANNER;
            }
        }
    }

    /**
     * Row i must describe the size whose value is i, because lookups use bannerSizeMap[value]
     * directly and never read column 0. getOptimalSlotSize multiplies these widths and heights by
     * display density, so they act as density-independent units.
     */
    private static final int[][] bannerSizeMap = {
            {BannerSizes.BANNER_120X20.getValue(), 120, 20},
            {BannerSizes.BANNER_120X600.getValue(), 120, 600},
            {BannerSizes.BANNER_168X28.getValue(), 168, 28},
            {BannerSizes.BANNER_216X36.getValue(), 216, 36},
            {BannerSizes.BANNER_300X50.getValue(), 300, 50},
            {BannerSizes.BANNER_320X50.getValue(), 320, 50},
            {BannerSizes.BANNER_300X250.getValue(), 300, 250},
            {BannerSizes.BANNER_468X60.getValue(), 468, 60},
            {BannerSizes.BANNER_480X60.getValue(), 480, 60},
            {BannerSizes.BANNER_728X90.getValue(), 728, 90}
    };

    public boolean isAdVisible() {
        return adVisible;
    }

    public void setProviderID(int aProviderID) {
        mProviderID = aProviderID;
    }

    public int getProviderID() {
        return mProviderID;
    }

    /**
     * A count of 0 or less leaves the name alone; a count of 2 turns "admob" into "admob3". The
     * name is the statistics key, so renamed instances are counted separately.
     */
    public void updateName(int count) {
        if (count > 0) {
            setName(getName() + (count + 1));
        }
    }

    /**
     * Changing the show limit is disabled; only logs the requested value
     * @param aShowLimit
     */
    private void setShowLimit(int aShowLimit) {
        AdUtils.log("Show limit change DISABLED (" + aShowLimit + " for " + this.getName());
    }

    /**
     * Checks if ad showing is allowed based on internal state
     * @return
     */
    public boolean canRefresh() {
        // True while mTimesShown is below mShowLimit, and always true when forced. With the
        // default limit of 9999 it turns false after 9999 increments, unless create resets the
        // counter.
        return ((mTimesShown < mShowLimit) || (mForceStayOnCurrentProvider));
    }

    /**
     * Increments internal counter for number of impressions/ad refreshes since
     * last onSucess
     */
    public void incrementTimesShown() {
        // Only create resets this counter.
        mTimesShown++;
        AdUtils.log("Times shown: " + mTimesShown + " / " + mShowLimit);
    }

    /**
     * Makes this provider immune to show limits
     * @param aEnabled
     */
    public void _debugForceStayOnCurrentProvider(boolean aEnabled) {
        mForceStayOnCurrentProvider = aEnabled;
    }

    /**
     * Returns the width and height of the given banner size
     * @return
     */
    protected static int[] getBannerSizeValues(BannerSizes aSizes) {
        // Example: BANNER_300X250 has value 6 and returns {300, 250}.
        int val = aSizes.getValue();

        int width = bannerSizeMap[val][1];
        int height = bannerSizeMap[val][2];
        AdUtils.log("Getting sizevalues " + aSizes + " val: " + aSizes.getValue());
        int[] bannerSize = new int[] { width, height };

        AdUtils.log(width + "X" + height);

        return bannerSize;
    }

    /**
     * Returns the first banner size from the list that fits the screen,
     * treating the screen as landscape.
     * @param aActivity
     * @return
     */
    @SuppressLint("NewApi")
    protected static BannerSizes getOptimalSlotSize(Activity aActivity, List<BannerSizes> aBannerSizes) {
        DisplayMetrics metrics = aActivity.getResources().getDisplayMetrics();
        double px_density = metrics.density;
        double px_pixels_x = metrics.widthPixels;
        // The height budget is the screen height divided by 5.625, so 1080 pixels give 192.
        double px_pixels_y = metrics.heightPixels / 5.625;

        // getRealMetrics includes the area taken by system bars. On API 17 and later these values
        // replace the ones read above.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getRealMetrics requires API 17
            final DisplayMetrics metricsReal = new DisplayMetrics();
            aActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metricsReal);
            px_density = metricsReal.density;
            px_pixels_x = metricsReal.widthPixels;
            px_pixels_y = metricsReal.heightPixels / 5.625;

            AdUtils.log("Used getRealMetrics to find optimal size");
        }

        // This compares the width against the reduced height budget, not the raw height, so it
        // swaps only when the width is below that budget. A 1080x1920 portrait screen gives 1080
        // against 341.3 and is not swapped.
        if (px_pixels_x < px_pixels_y) {
            AdUtils.log("width > height, assuming invalid portrait state, switching.");
            double tmp = px_pixels_x;
            px_pixels_x = px_pixels_y;
            px_pixels_y = tmp;
        }

        AdUtils.log("Density: " + px_density + " " + px_pixels_x + "X" + px_pixels_y);

        // Check the list and return the first match
        for (BannerSizes size : aBannerSizes) {
            // The first fitting size wins, so callers order the list by preference, largest first.
            int val = size.getValue();

            int width = bannerSizeMap[val][1];
            int height = bannerSizeMap[val][2];

            AdUtils.log("Testing " + size);

            // Example at density 3 on 1920x1080: the budget is 1920 by 192. 728x90 needs 2184x270
            // and fails; 468x60 needs 1404x180 and is returned.
            if (((width * px_density) <= px_pixels_x) && ((height * px_density) <= px_pixels_y)) {
                AdUtils.log("Optimal slot size found: " + size);
                return size;
            }
        }

     // Default banner size
        AdUtils.log("Default banner returned " + BannerSizes.BANNER_320X50);
        // Returned even when it does not fit, and even if it is not in the given list.
        return BannerSizes.BANNER_320X50;
    }

    /**
     * Values match ordinals, so fromInteger throws for codes outside 0..3.
     */
    protected enum AdRequestErrors {
        ERROR_CODE_INTERNAL_ERROR(0),
        ERROR_CODE_INVALID_REQUEST(1),
        ERROR_CODE_NETWORK_ERROR(2),
        ERROR_CODE_NO_FILL(3),
        ;

        private final int value;

        private AdRequestErrors(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static AdRequestErrors fromInteger(int val) {
            return AdRequestErrors.values()[val];
        }
    }

    // Link to parent so that we can send results back
    private AdManager mAdManager = null;
    protected boolean isHidden = false;

    private long mLastTimeUsed = 0;			// Time since last used. 0 = never

    protected boolean mTimerActive = false;

    // Keep track of how many times an ad has been shown
    private int mTimesShown = 0;
    /**
     * setShowLimit only logs, so this default stays unless a subclass assigns mShowLimit.
     */
    protected int mShowLimit = 9999;

    private boolean adVisible = false;

    private boolean testMode = false;

    /**
     * Set to this in the constructor. It is what the manager receives in success and failure
     * callbacks.
     */
    protected AdProvider instance = null;
    /**
     * Built in create's task before createInternal runs, so subclasses can rely on it there. A
     * subclass that assigns it first keeps its own parameters.
     */
    protected RelativeLayout.LayoutParams adParams = null;

    // When enabled, don't check show limit etc, always just request a refresh
    private boolean mForceStayOnCurrentProvider = false;
    private int mProviderID = -1;

    /**
     * Set by recordImpression. It is cleared only when onAdViewSuccess backs off from a loaded ad,
     * so that show or resume then count the impression once.
     */
    private boolean mImpressionRecorded = false;

    protected boolean portraitOnly = false;

    /**
     * All of these run from onPostExecute on the main thread, after the public method has already
     * returned.
     */
    protected abstract void createInternal(boolean isTestMode);
    protected abstract void 	    pauseInternal();
    protected abstract void 	    resumeInternal();
    protected abstract void 	    showInternal();
    protected abstract void 	    hideInternal();
    protected abstract void 	    refreshInternal();
    protected abstract void     	closeInternal();


    public abstract String getName();
    public abstract void setName(String aName);

    protected boolean createDone = false;

    public AdProvider() {
        instance = this;
    }

    /**
     * Must be set before create, refresh, resume or any helper below, because they dereference the
     * manager without a null check.
     */
    public void setAdManager(AdManager aAdManager) {
        mAdManager = aAdManager;
    }

    protected int getXAlignment() {
        return mAdManager.getXAlignment();
    }

    protected int getYAlignment() {
        return mAdManager.getYAlignment();
    }

    protected AdManager getAdManager() {
        return mAdManager;
    }

    protected void onAdViewFailed() {
        mAdManager.onAdViewFailed(instance);
    }

    protected Activity getActivity() {
        return mAdManager.getActivity();
    }

    protected void trackPageView(String aURL) {
        mAdManager.trackPageView(aURL);
    }

    /**
     * Returns whether creation of this provider is done
     *
     * @return
     */
    public boolean IsCreateDone() {
        return createDone;
    }

    protected RelativeLayout getAdTarget() {
        return mAdManager.getAdTarget();
    }

    /**
     * Init provider, background/syncronized
     *
     *
     * @param isTestMode
     */
    public void create(final boolean isTestMode) {
        testMode = isTestMode;

        // Look for show limit from server
        IResultContainer container = mAdManager.getContainer();
        if (container != null) {

            ApplicationInfo appInfo = container.getApplicationInfo();
            if (appInfo != null) {
                int showLimitFromServer = appInfo.getProviderShowLimit(this.getName());
                // A limit of zero or less counts as missing. A positive one goes to setShowLimit,
                // which only logs it, so mShowLimit is unchanged.
                if (showLimitFromServer > 0) {
                    setShowLimit(showLimitFromServer);
                } else {

                    AdUtils.log("Show limit read failedf");
                }
            }
        }

        class ProviderCreateTask extends BackgroundTask {

            @Override
            protected void onPostExecute(Void dummy) {
                if (adParams == null) {
                    adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    AdUtils.log("adParams initialized");
                }

                // Reset showcounter
                mTimesShown = 0;
                // The counter is reset before createInternal, so each new creation starts counting
                // from zero.
                createInternal(testMode);

                AdUtils.log(this.name + " - After Ad Load");
            }
        }

        ProviderCreateTask t = new ProviderCreateTask();
        t.testMode = testMode;
        t.name = this.getName();

        // From Honeycomb on, plain execute() runs tasks one at a time on a shared serial executor;
        // the pool avoids waiting behind other tasks. Tasks on the pool can finish in any order,
        // so back-to-back calls do not guarantee their *Internal methods run in call order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            t.execute();
        }
    }

    /**
     * Pauses child advertiser
     */
    public final void pause() {
        AdUtils.log("Called AdPause on " + this.getName());
        // Cleared at once, before pauseInternal runs, so isAdVisible reports the requested state
        // rather than the view's.
        this.adVisible = false;

        class ProviderPauseTask extends BackgroundTask {
            @Override
            protected void onPostExecute(Void dummy) {
                pauseInternal();
            }
        }

        ProviderPauseTask t = new ProviderPauseTask();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            t.execute();
        }
    }

    /**
     * Resumes child advertiser
     */
    @SuppressLint("NewApi")
    public final boolean resume() {
        AdUtils.log("Called AdResume on " + this.getName());

        // This runs before the limit check, so an impression is counted even when resume then
        // fails.
        if (!mImpressionRecorded) {
            mImpressionRecorded = true;
            Log.e("", "recording impression, wasnt recorded earlier");
            recordImpression();
        }

        // The test is strictly greater, so resume still proceeds when mTimesShown equals
        // mShowLimit, although canRefresh is already false then.
        if (mTimesShown > mShowLimit) {
            AdUtils.log("Can't resume, showlimit reached");
            // The failure goes to the manager directly, and no resume task is started.
            mAdManager.onAdViewFailed(instance);
            return false;
        }

        class ProviderResumeTask extends BackgroundTask {
            @Override
            protected void onPostExecute(Void dummy) {
                resumeInternal();
            }
        }

        ProviderResumeTask t = new ProviderResumeTask();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            t.execute();
        }

        return true;
    }

    /**
     * Reads the show limit from the server and requests a refresh
     * of the provider.
     */
    public final void refresh() {
        // Unlike create, this does not reset mTimesShown.
        AdUtils.log("Refresh " + this.getName());

        // Look for show limit from server
        IResultContainer container = mAdManager.getContainer();
        if (container != null) {

            ApplicationInfo appInfo = container.getApplicationInfo();
            if (appInfo != null) {
                int showLimitFromServer = appInfo.getProviderShowLimit(this.getName());
                if (showLimitFromServer > 0) {
                    setShowLimit(showLimitFromServer);
                } else {
                    AdUtils.log("Show limit read failed");
                }
            }
        }

        class ProviderRefreshTask extends BackgroundTask {
            @Override
            protected void onPostExecute(Void dummy) {
                refreshInternal();
            }
        }

        ProviderRefreshTask t = new ProviderRefreshTask();
        t.testMode = this.testMode;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            t.execute();
        }
    }

    /**
     * Closes ad provider view
     *
     */
    public final void close() {
        adVisible = false;

        class ProviderCloseTask extends BackgroundTask {
            @Override
            protected void onPostExecute(Void dummy) {
                closeInternal();
            }
        }

        ProviderCloseTask t = new ProviderCloseTask();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            t.execute();
        }
    }

    public void markUsage() {
        mLastTimeUsed = System.currentTimeMillis();
    }

    /**
     * When the provider was never used, mLastTimeUsed is 0 and this returns the full current epoch
     * time in milliseconds, larger than any real interval.
     */
    public long getTimeSinceLastUsed() {
        return System.currentTimeMillis() - mLastTimeUsed;
    }

    public void resetUsage() {
        mLastTimeUsed = 0;
    }

    /**
     * Shows ad provider view
     *
     */
    public final void show() {
        // Set before showInternal runs. Hide, pause and close clear it.
        adVisible = true;

        Log.e("", "at show");

        // Record the impression here if it wasn't recorded when the ad loaded
        if (!mImpressionRecorded) {
            Log.e("", "impression not recorded earlier, record now");
            // Skipped once an impression has been counted, so repeated show calls add nothing
            // until onAdViewSuccess clears the flag again.
            recordImpression();
        }

        class ProviderShowTask extends BackgroundTask {
            @Override
            protected void onPostExecute(Void dummy) {
                showInternal();
            }
        }

        ProviderShowTask t = new ProviderShowTask();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            t.execute();
        }
    }

    /**
     * Hides ad provider view
     *
     */
    public final void hide() {
        adVisible = false;

        class ProviderHideTask extends BackgroundTask {
            @Override
            protected void onPostExecute(Void dummy) {
                AdUtils.log("HIDE INTERNAL");
                hideInternal();
            }
        }

        ProviderHideTask t = new ProviderHideTask();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            t.execute();
        }
    }

    /**
     * Tells ad record tracker to record a click event for this instace
     * For this to work, the provider needs to override getName() correctly, it is
     * used for identifying for which ad to record as clicked
     */
    public void recordClick() {
        AdStatisticRecorder.instance().recordClick(getName());
    }

    /**
     * Tells ad record tracker to record an impression event for this instace
     * For this to work, the provider needs to override getName() correctly, it is
     * used for identifying for which ad to record as impression
     */
    public void recordImpression() {
        // The name is the key, so getName must return a stable, distinct value for each provider.
        AdStatisticRecorder.instance().recordImpression(getName());
        mImpressionRecorded = true;
    }

    protected void onAdViewSuccess() {
        // If the ad manager is not in the show ads state, pause the provider
        // instead of reporting success

        if (AdManager.getAdManagerState() != AdManager.AdManagerState.SHOW_ADS) {
            AdUtils.log("Ad loaded while not in show ads state. Cancelling show");
            // pause() posts a task, so pauseInternal runs after this method returns and after the
            // flag below is cleared.
            pause();

            // Since we backed off from this ad we have to mark it as NOT recorded
            mImpressionRecorded = false;
            Log.e("", "did not record impression, recording in show/resume");

        } else {
            AdUtils.log("Another show internal? show ad");

            // Recorded unconditionally on success. This also sets the flag, so a following show or
            // resume does not count it again.
            recordImpression();
            mAdManager.trackPageView("adreceived/" + instance.getName());
            mAdManager.onAdViewSuccess(instance);
        }
    }

    /**
     * doInBackground does nothing; the task only serves to run onPostExecute on the main thread.
     * testMode and name carry values into the local subclasses.
     */
    protected class BackgroundTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            return null;
        }

        public boolean testMode;
        public String name;
    }


}
