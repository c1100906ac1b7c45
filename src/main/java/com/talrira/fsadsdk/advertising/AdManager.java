/*
 * Runs banner and video ads for an Android activity through a state machine that lives on its own
 * looper thread. The host sets the manager up with chained with… and add… calls, then calls
 * manage(). manage() starts AdProviderThread and waits until that thread has built the static
 * handler. The handler's first message runs initializeSdk, which sorts the registered providers by
 * a stored priority string and starts ProviderLoader. ProviderLoader posts a startup request in
 * the background, saves the returned settings and priorities, and sorts the providers again. Most
 * public calls and provider callbacks only post message codes; IncomingHandler switches on the
 * static mAdManagerState and on the code to change state and to tell the thread to create,
 * refresh, pause or close the current provider.
 */
package com.talrira.fsadsdk.advertising;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrira.fsadsdk.VersionListener;
import com.talrira.fsadsdk.advertising.Comparators.AdProviderComparator;
import com.talrira.fsadsdk.advertising.analytics.AnalyticsProviderFactory;
import com.talrira.fsadsdk.advertising.analytics.IAnalyticsProvider;
import com.talrira.fsadsdk.advertising.analytics.ITrackingStrategy;
import com.talrira.fsadsdk.advertising.analytics.NativeTrackingStrategy;
import com.talrira.fsadsdk.advertising.analytics.TuneMobileAppTracker;
import com.talrira.fsadsdk.advertising.json.EmptyJsonResultContainer;
import com.talrira.fsadsdk.advertising.json.IResultContainer;
import com.talrira.fsadsdk.advertising.json.JsonResponseHandler;
import com.talrira.fsadsdk.advertising.json.SettingCollection;
import com.talrira.fsadsdk.advertising.providers.AdProvider;
import com.talrira.fsadsdk.advertising.providers.AdProviderAdmob;
import com.talrira.fsadsdk.advertising.providers.AdProviderFs;
import com.talrira.fsadsdk.advertising.utils.AdUtils;
import com.talrira.fsadsdk.advertising.utils.ApiHelper;
import com.talrira.fsadsdk.advertising.video.IVideoAdListener;
import com.talrira.fsadsdk.advertising.video.VideoManager;
import com.talrira.fsadsdk.advertising.video.providers.VideoAdProvider;
import com.talrira.fsadsdk.network.NetworkChangeListener;
import com.talrira.fsadsdk.network.NetworkMonitor;
import com.talrira.fsadsdk.statistics.AdStatisticRecorder;
import com.talrira.fsadsdk.statistics.AnalyticsManager;
import com.talrira.fsadsdk.statistics.Appsflyer;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.simple.JSONObject;

/**
 * Implements NetworkChangeListener because initialise registers this instance as
 * NetworkMonitor.listener; connectivity reports then become NETWORK_ON or NETWORK_OFF messages for
 * the state machine.
 */
public class AdManager implements NetworkChangeListener {
    /**
     * Comma-separated provider names used when neither the server nor the preferences give a
     * priority. It is not final: initializeSdk and reloadAdPriorities replace it with
     * MarketVariation's result. Being static, the replacement is seen by every instance and by the
     * initial value of each ProviderLoader created later.
     */
    static String DEFAULT_BANNER_PRIORITY = "admob2,facebook,mopub,smaato,millennial,in_mobi,admob,inneractive,smaato2,in_mobi2,facebook2";
    /**
     * Only used as the default returned by loadInterstitialPriorities when no interstitial
     * priority has been stored.
     */
    static String DEFAULT_INTERSTITIAL_PRIORITY = "mopubInt,admobInt,chartboostInt,leadboltInt,facebookInt,millennialInt,smaatoInt,inneractiveInt,in_mobiInt";

    /**
     * Fallback for loadVideoPriorities, and for initializeSdk when that lookup gives null; the
     * startup POST saves the server's list over it.
     */
    static String DEFAULT_VIDEO_PRIORITY = "adcolonyVid,chartboostVid,vungleVid,nativexVid,unityadsVid,supersonicVid";
    /**
     * Message codes for mHandler. IncomingHandler acts on a code only in the states whose inner
     * switch lists it, so the same code can cause a transition in one state and be dropped in
     * another.
     */
    private static final int MSG_TYPE_SHOWADS = 1;
    private static final int MSG_TYPE_NOADS = 2;
    private static final int MSG_TYPE_SHOW_NEXT_AD = 3;
    private static final int MSG_TYPE_PROVIDER_FAILED = 4;
    private static final int MSG_TYPE_PROVIDER_SUCCESS = 5;
    private static final int MSG_TYPE_NETWORK_OFF = 7;
    private static final int MSG_TYPE_NETWORK_ON = 8;
    private static final int MSG_TYPE_AD_FREE_MODE = 9;
    private static final int MSG_TYPE_INITIALIZE_SDK = 10;
    private static final int MSG_TYPE_LOAD_INTERSTITIAL_AD = 11;
    private static final int MSG_TYPE_LOAD_INTERSTITIAL_AD_EVEN_IF_AD_FREE = 12;
    private static final int MSG_TYPE_SHOW_INTERSTITIAL_AD = 13;
    private static final int MSG_TYPE_SHOW_INTERSTITIAL_AD_EVEN_IF_AD_FREE = 14;
    private static final int MSG_TYPE_SHOW_VIDEO_AD = 15;
    private static final int MSG_TYPE_SHOW_VIDEO_AD_EVEN_IF_AD_FREE = 16;
    private static final int MSG_TYPE_SPECIAL_AD_DISMISSED = 17;
    private static final int MSG_TYPE_SPECIAL_AD_TIMEOUT = 18;
    private static final int MSG_TYPE_PAUSE = 19;
    private static final int MSG_TYPE_RESUME = 20;
    /**
     * clearPendingMessages removes codes 0 to 20, below this bound. A code added at 21 or above
     * would survive clearing unless this bound is raised.
     */
    private static final int NUMBER_OF_MESSAGES = 21;

    public static final String TAG = "fsad-sdk";
    private static final String mSdkVersion = "1.1";
    /**
     * Lies outside the 0–20 range that clearPendingMessages removes, so a pending EULA request is
     * never cancelled by it.
     */
    private static final int MSG_TYPE_SHOW_EULA_WINDOW = 100;

    /**
     * States of the handler's state machine. The _WITH_ADS/_NO_ADS pairs remember whether banners
     * were wanted while a pause, a network loss or a special ad lasted, so that leaving the state
     * knows whether to restart banners.
     */
    public enum AdManagerState {
        NOT_INITIALIZED,
        SHOW_ADS,
        NO_ADS,
        NETWORK_OFF_NO_ADS,
        NETWORK_OFF_WITH_ADS,
        SPECIAL_AD_RUNNING_NO_ADS,
        SPECIAL_AD_RUNNING_WITH_ADS,
        AD_FREE_NO_ADS,
        AD_FREE_CAN_SHOW_PROMOTION,
        PAUSED_NO_ADS,
        PAUSED_WITH_ADS,
    }

    /**
     * Get the current AdManager state
     * @return the current state
     */
    public static AdManagerState getAdManagerState() {
        return mAdManagerState;
    }

    /**
     * Static, so every AdManager instance shares one state. IncomingHandler writes it on the
     * provider thread; getAdManagerState, isPaused, canShowPromotion and the startup POST read it
     * from other threads.
     */
    private static AdManagerState mAdManagerState = AdManagerState.NOT_INITIALIZED;

    /**
     * Delay before the next MSG_TYPE_SHOW_NEXT_AD after a banner succeeds or is refreshed. showAds
     * subtracts the time already counted, e.g. 60000 - 45000 leaves 15000 ms.
     */
    private static final int AD_REFRESH_TIME_MS = 60000;
    /**
     * 15 * 60 * 1000 = 900000 ms wait that providerFailed schedules once every provider in the
     * list has failed since the last success.
     */
    private static final int ALL_PROVIDERS_FAILED_WAIT_TIME_MS = 15 * 60 * 1000;
    /**
     * 300000 ms. onResume resets the provider index and restarts video providers when the app was
     * paused longer than this.
     */
    private static final int AD_PROVIDER_RESET_TIME_MS = 5 * 60 * 1000;
    /**
     * 3600000 ms. onResume reloads priorities once this much time has passed since
     * mStartupTimestamp, then resets the timestamp.
     */
    private static final int AD_PRIORITY_RELOAD_TIME_MS = 60 * 60 * 1000;
    protected final long REFRESH_LIMIT = 60000;
    /**
     * Set when the class loads and reset by onResume after each reload attempt, so reloads happen
     * at most once an hour per process.
     */
    private static long mStartupTimestamp = System.currentTimeMillis();

    /**
     * Static market variation that selects the default priorities, the platform name sent to the
     * server, and whether askRating does anything.
     */
    private static int mMarketVariation = 0;

    /**
     * Application context.
     */
    Activity mActivity = null;

    /**
     * True when adapter is ready
     */
    private volatile boolean mIsReady = false;

    /**
     * {@code AdProviderThread} used to handle the displaying and refreshing of ads
     */
    private AdProviderThread adProviderThread = null;

    /**
     * List of available ad providers for the current app.
     */
    private List<AdProvider> mAdProviders = new ArrayList<>();
    /**
     * Used for managing the mProviderLoader.
     */
    private ProviderLoader mProviderLoader = new ProviderLoader();

    /**
     * Main message handler.
     */
    private static volatile Handler mHandler;

    /**
     * Creates the ad manager for the given activity.
     *
     * @param target layout used for rendering banner ads
     */
    public AdManager(Activity activity, RelativeLayout target, LinkListener linkListener,
                     IFSAdSdkListener initializedListener, CrossPromotionListener crossPromotionListener) {
        // The package lookup runs first. If it fails, mAppVersionId stays "NO_ID" and
        // mCurrentVersionCode stays 0, and that 0 then drives the startup counters and the version
        // checks of the startup POST.
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            mAppVersionId = pInfo.versionCode + "/" + pInfo.versionName;
            mCurrentVersionCode = pInfo.versionCode;
            AdUtils.log("Current mCurrentVersionCode " + mAppVersionId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mActivity = activity;
        mAdTargetLayout = target;
        mLinkListener = linkListener;
        mSdkInitializedListener = initializedListener;
        // The cross promotion manager keeps a reference back to this instance and receives the
        // caller's listener; events reach it later through onCrossPromotionEvent.
        mCrossPromotionManager = new CrossPromotionManager(this, crossPromotionListener);
    }

    public boolean isReady() {
        // Becomes true inside AdProviderThread.run right after mHandler is assigned; manage()
        // spins on it.
        return mIsReady;
    }

    private void initialise(Activity activity, LinkListener listener) {
        // Called only from manage(), before the provider thread starts. It points NetworkMonitor
        // at this instance, reloads the cached advertising id and limit-tracking flag, reads the
        // mobile country codes and bumps the startup counters.
        AdUtils.log("Initialising AdManager with baseAddress: " + mBaseAddress);
        mActivity = activity;
        mLinkListener = listener;

        // Init network monitor
        NetworkMonitor.isConnected = mHasNetworkConnection;
        NetworkMonitor.listener = this;

        mAdvertisingId = ApplicationSettings.getValueString(mActivity, "AdvertisingId", null);
        // Integer.MIN_VALUE marks "no stored value"; isLimitAdTrackingEnabled then falls back to
        // the Play services info in mAdInfo.
        mLimitAdTrackingEnabled = ApplicationSettings.getValueInt(mActivity, "LimitedTracking", Integer.MIN_VALUE);
        // getCountryCodes appends "&networkMcc=" and "&simMcc=" to mAdditionalRequestParams. A
        // later withRequestParameters(String) call would overwrite those parameters, so that call
        // belongs before manage().
        getCountryCodes();
        AdStatisticRecorder.init(this, getPackageName());

        // Each manage() call increments the persistent counters once, and each onResume increments
        // them again.
        increaseStartupCounter();
    }

    private RelativeLayout mAdTargetLayout;

    public AdManager withLayout(RelativeLayout adTargetLayout) {
        // Only stores the layout; providers fetch it later through getAdTarget.
        mAdTargetLayout = adTargetLayout;
        return this;
    }

    /**
     * Returns a relativelayout ViewGroup which can be used as target for rendering banner ads, such as AdMob ads
     *
     * @return RelativeLayout user specified relativelayout
     */
    public RelativeLayout getAdTarget() {
        return mAdTargetLayout;
    }

    public AdManager withLogging() {
        AdUtils.logEnabled = true;
        return this;
    }

    public AdManager withAdvertisingId() {
        try {
            // The AsyncTask runs in the background and returns at once. Any exception from
            // starting it is logged, and the manager is returned either way so the builder chain
            // continues.
            new AdvertisingIdTask(this).execute();
        } catch (Exception ex) {
            AdUtils.log("Could not get the advertising ID: " + ex.getMessage());
        }
        return this;
    }

    private String mTestPackageName = "";

    public AdManager withTestPackageName(String packageName) {
        mTestPackageName = packageName;
        return this;
    }

    /**
     * Add an AdProvider to the current list of available providers.
     *
     * @param provider
     */
    private AdManager withAdProvider(AdProvider provider) {
        // updateName gets the number of providers already registered with the same ID, counted
        // before this one is added: the first gets 0 and a second of the same ID gets 1. Handler
        // messages identify providers only by getName(), so the name must tell them apart.
        provider.setAdManager(this);
        provider.updateName(getProviderCountByID(provider.getProviderID()));
        AdUtils.log("Adding banner support for the " + provider.getName() + " network");
        mAdProviders.add(provider);
        return this;
    }

    public AdManager removeAdProvider(AdProvider provider) {
        // remove() takes out only the first equal element; the contains check just avoids a
        // needless call.
        if (mAdProviders.contains(provider)) {
            mAdProviders.remove(provider);
        }
        return this;
    }

    public AdManager withMarketVariation(int variation) {
        mMarketVariation = variation;
        return this;
    }

    /**
     * Adds AddMob as an ad provider
     *
     * @param publisherId Admob id
     */
    public AdManager addAdProviderAdmob(String publisherId) {
        // Registered with the banner ID constant before withAdProvider, because the name count in
        // withAdProvider reads that ID.
        final AdProvider provider = new AdProviderAdmob(publisherId);
        provider.setProviderID(AdProvider.BANNER_PROVIDER_ADMOB);
        withAdProvider(provider);
        return this;
    }

    /**
     * Adds the in-house ad network as an ad provider
     */
    public AdManager addAdProviderTalrira(LinkListener listener) {
        // The link listener goes to this provider only; the manager's own mLinkListener is set in
        // the constructor.
        final AdProvider provider = new AdProviderFs(listener);
        provider.setProviderID(AdProvider.BANNER_PROVIDER_TALRIRA);
        withAdProvider(provider);
        return this;
    }

    private void withVideoAdProvider(VideoAdProvider provider) {
        // Private and not used by the add methods shown; it needs enableVideoAds to have created
        // the VideoManager first.
        if (mVideoAdManager == null) {
            AdUtils.log("Video ads not enabled, call enableVideoAds() first!");
            return;
        }
        mVideoAdManager.addVideoAdProvider(provider);
    }

    /**
     * Enable video ads. Note: Please call this before adding any video ad providers.
     *
     * @param adListener Use this listener to get the callbacks when video ad is complete/failed/cancecelled
     * @return this manager
     */
    public AdManager enableVideoAds(IVideoAdListener adListener) {
        // Only the first call creates the VideoManager and keeps its listener; later listeners are
        // ignored. The VideoManager gets mVideoAdListener rather than the caller's listener, so
        // every video end first posts MSG_TYPE_SPECIAL_AD_DISMISSED and is then forwarded.
        if (mVideoAdManager == null) {
            mVideoAdManager = new VideoManager(this, mVideoAdListener);
            mUserVideoAdListener = adListener;
            return this;
        } else {
            return this;
        }
    }

    /**
     * Check if there are video campaigns available
     *
     * @return true if videos are available
     */
    public boolean hasVideoCampaigns(int specialAdType) {
        // Returns false with only a log line when video ads were never enabled; otherwise
        // VideoManager answers for the given type.
        if (mVideoAdManager == null) {
            AdUtils.log("Video ads not enabled, call enableVideoAds() first!");
            return false;
        }
        return mVideoAdManager.hasCampaigns(specialAdType);
    }

    /***
     * Shows video ad, this will cause current banner ad to be hidden
     *
     * @param specialAdType type of the video ad to show
     */
    public void showVideoAd(int specialAdType) {
        // Needs manage() to have run, because mHandler is created on the provider thread. The
        // handler acts on this code only in SHOW_ADS and NO_ADS; in the ad-free states only the
        // EVEN_IF_AD_FREE variant is handled.
        if (mVideoAdManager == null) {
            AdUtils.log("Video ads not enabled, call enableVideoAds() first!");
            return;
        }
        Message msg = new Message();
        msg.what = MSG_TYPE_SHOW_VIDEO_AD;
        // The type travels boxed in msg.obj; the handler unboxes it with a cast to Integer.
        msg.obj = new Integer(specialAdType);
        mHandler.sendMessage(msg);
    }

    /***
     * Shows video ad even in ad free mode, this will cause current banner ad to be hidden
     *
     * @param specialAdType type of the video ad to show
     */
    public void showVideoAdEvenIfAdFree(int specialAdType) {
        // Besides SHOW_ADS and NO_ADS, this code is also handled in AD_FREE_NO_ADS and
        // AD_FREE_CAN_SHOW_PROMOTION, where the video plays and the state is left unchanged.
        if (mVideoAdManager == null) {
            AdUtils.log("Video ads not enabled, call enableVideoAds() first!");
            return;
        }
        Message msg = new Message();
        msg.what = MSG_TYPE_SHOW_VIDEO_AD_EVEN_IF_AD_FREE;
        msg.obj = new Integer(specialAdType);
        mHandler.sendMessage(msg);
    }

    private boolean mTestMode = false;

    public AdManager inTestMode() {
        // Test mode turns on the override provider string, passes true to every provider's
        // create(), and makes isPackageInstalled report false.
        this.mTestMode = true;
        return this;
    }

    private String mTestAdProviderList = "";
    /**
     * 0 unless withProviderLimit is called; this class only exposes it through
     * getProviderShowLimit.
     */
    private int mProviderShowLimit = 0;

    public AdManager withProviderLimit(int limit) {
        mProviderShowLimit = limit;
        return this;
    }

    private boolean mWithoutAds = false;

    public AdManager withoutAds() {
        // initializeSdk and reloadAdPriorities then skip sorting and the ProviderLoader. The
        // provider thread and its state machine still run.
        mWithoutAds = true;
        return this;
    }

    public AdManager withOverridingProviderString(String providerlist) {
        // Takes effect only together with inTestMode() and only when non-empty; it then replaces
        // the stored priority string.
        mTestAdProviderList = providerlist;
        return this;
    }

    private String mAdditionalRequestParams = "";

    public AdManager withRequestParameters(String params) {
        // Used by the GET startup request through ApiHelper. Calling this after manage() drops the
        // country codes that getCountryCodes appended.
        mAdditionalRequestParams = params;
        return this;
    }

    private HashMap<String, String> mAdditionalReqParams = null;

    public AdManager withRequestParameters(HashMap<String, String> map) {
        // Each entry is put into the POST data after the standard fields, so a key such as
        // "locale" overrides the standard value. The device capabilities that follow can in turn
        // override these entries.
        mAdditionalReqParams = map;
        return this;
    }

    private boolean mGetRequest = false;

    public AdManager withGetRequest() {
        // Sends the startup request as GET. That path still saves settings and priorities but
        // skips video priorities, analytics switches and version callbacks.
        mGetRequest = true;
        return this;
    }

    private String mBaseAddress = "http://";

    public AdManager withBaseServerAddress(String baseAddress) {
        // A base without a trailing slash gets one, so endpoint paths such as api/startup_request
        // can be joined as base + path. A null argument throws here.
        if (!baseAddress.endsWith("/")) {
            baseAddress += "/";
        }
        mBaseAddress = baseAddress;
        AdUtils.log("Setting base server address to: " + mBaseAddress);
        return this;
    }

    private LinkListener mLinkListener = null;
    /**
     * RelativeLayout rule constants handed out through getXAlignment and getYAlignment; the
     * defaults are horizontal centre and parent bottom.
     */
    private int mXAlignment = RelativeLayout.CENTER_HORIZONTAL;
    private int mYAlignment = RelativeLayout.ALIGN_PARENT_BOTTOM;

    public AdManager withXAlignment(int xAlignment) {
        mXAlignment = xAlignment;
        return this;
    }

    public AdManager withYAlignment(int yAlignment) {
        mYAlignment = yAlignment;
        return this;
    }

    /**
     * Filled in initializeSdk on the provider thread; used as the fallback by getAdvertisingId and
     * isLimitAdTrackingEnabled.
     */
    private AdvertisingIdClient.Info mAdInfo = null;

    /**
     * The provider type, id and strategy are only stored here. startAnalyticsSession builds the
     * tracker from them only when the id is non-empty.
     */
    private int mAnalyticsProvider = AnalyticsProviderFactory.GOOGLE_ANALYTICS_PROVIDER;
    private IAnalyticsProvider mTracker = null;
    private String mAnalyticsId = "";

    public AdManager withTuneTracking(String advertiserId, String conversionKey) {
        // Created only once, so later calls are ignored. The startup count is read at call time:
        // in a new process it is 0 if this runs before manage().
        if (mTuneMobileAppTracker == null) {
            AdUtils.log("tune enabled");
            mTuneMobileAppTracker = new TuneMobileAppTracker(getActivity(), advertiserId, conversionKey, getStartUpCount());
        }
        return this;
    }

    public void setAnalyticsCategoryId(String id) {
        // No-op until startAnalyticsSession has created a tracker, and after stopAnalyticsSession
        // has dropped it.
        if (mTracker != null) {
            mTracker.setMainEventId(id);
        }
    }

    public AdManager withAnalyticsProvider(int provider, String id) {
        AdUtils.log("withAnalyticsProvider");
        return withAnalyticsProvider(provider, id, null);
    }

    private ITrackingStrategy mTrackingStrategy = null;

    public AdManager withAnalyticsProvider(int provider, String id, ITrackingStrategy strategy) {
        AdUtils.log("withAnalyticsProvider 2");
        mAnalyticsProvider = provider;
        mAnalyticsId = id;
        // A null strategy falls back to NativeTrackingStrategy, so the factory always receives
        // one.
        if (strategy == null) {
            mTrackingStrategy = new NativeTrackingStrategy();
        } else {
            mTrackingStrategy = strategy;
        }
        return this;
    }

    public int getStartUpCount() {
        // Holds the value read before this start's increment: 0 on the first launch, 1 on the
        // second.
        return mStartupCount;
    }

    public int getStartCountWithVersion() {
        // 0 on the first start after the version code changes, then 1, 2, and so on.
        return mStartupCountWithCurrentVersion;
    }

    public String getAdditionalParameters() {
        return mAdditionalRequestParams;
    }

    private int mCurrentVersionCode = 0;
    private boolean mReorderByServer = false;

    public int getCurrentVersionCode() {
        return mCurrentVersionCode;
    }

    public AdManager reorderInterstitials(boolean reorderByServer) {
        // Only stored here; no shown method reads it.
        mReorderByServer = reorderByServer;
        return this;
    }

    /**
     * send request for new interstitials
     */
    public void loadInterstitial() {
        mHandler.sendEmptyMessage(MSG_TYPE_LOAD_INTERSTITIAL_AD);
    }

    /**
     * loads interstitial even if ado free mode
     */
    public void loadInterstitialEvenIfAdfree() {
        mHandler.sendEmptyMessage(MSG_TYPE_LOAD_INTERSTITIAL_AD_EVEN_IF_AD_FREE);
    }

    /***
     * INTERSTIALS - show interstial after we made the ad request
     */
    public void showInterstitial() {
        mHandler.sendEmptyMessage(MSG_TYPE_SHOW_INTERSTITIAL_AD);
    }

    /***
     * INTERSTIALS - show interstial after we made the ad request
     */
    public void showInterstitialEvenIfAdfree() {
        mHandler.sendEmptyMessage(MSG_TYPE_SHOW_INTERSTITIAL_AD_EVEN_IF_AD_FREE);
    }

    /**
     * initialize sdk which goes trough providers etc
     */
    private void initializeSdk() {
        // Runs on the provider thread as the handler's reply to MSG_TYPE_INITIALIZE_SDK, after the
        // state has already moved to NO_ADS.
        AdUtils.log("Using Acme SDK Version " + mSdkVersion);
        DeviceCapabilities.detectCapabilities(mActivity);
        // The new default comes from the current default, the upper-case locale and the market
        // variation; an empty result falls back to a three-provider list.
        DEFAULT_BANNER_PRIORITY = MarketVariation.getDefaultAdPriority(DEFAULT_BANNER_PRIORITY, mLocale, mMarketVariation);
        AdUtils.log("Default ad priority: " + DEFAULT_BANNER_PRIORITY);
        if (DEFAULT_BANNER_PRIORITY.length() == 0) {
            DEFAULT_BANNER_PRIORITY = "in_mobi,millennial,admob";
            AdUtils.log("Default ad priority was empty, setting to: " + DEFAULT_BANNER_PRIORITY);
        }
        // Priority source order: the string saved from the last server answer, else the default; a
        // non-empty test override wins in test mode.
        String providerString = getPrefValueString(mActivity, "providerpriority", DEFAULT_BANNER_PRIORITY);
        if (mTestMode && (mTestAdProviderList.length() > 0)) {
            providerString = mTestAdProviderList;
        }

        // The saved or default video list reorders group 0; the startup POST later reorders again
        // from the server's lists.
        if ((mVideoAdManager != null) && (mVideoAdManager.isEnabled())) {
            String videoPriorities = loadVideoPriorities();
            if (videoPriorities == null) {
                videoPriorities = DEFAULT_VIDEO_PRIORITY;
            }
            mVideoAdManager.reorderProvidersByPriority(videoPriorities, 0);
        }

        AdUtils.log("AdStats: " + AdStatisticRecorder.instance().toString());
        // Statistics are logged and then the counters reset on every SDK initialisation.
        AdStatisticRecorder.instance().clearCounters();
        startAnalyticsSession();
        AdUtils.log("Ads enabled: " + (hasAdProviders() ? "Yes" : "No"));

        if (!mWithoutAds) {
            AdUtils.log("Ads Enabled - loading....");
            // Sorting locally first lets banners start in the stored order before the network
            // answer arrives; ProviderLoader sorts again when it finishes.
            mAdProviders = new AdProviderComparator(providerString).sort(mAdProviders);
            AdUtils.log("Calling mproviderloader");
            // An AsyncTask instance executes only once, which is why reloadAdPriorities creates a
            // fresh ProviderLoader before executing it.
            mProviderLoader.execute(this);
        } else {
            AdUtils.log("Ads disabled - continuing...");
        }

        // The rating dialog is created only here, so askRating must not run before the SDK has
        // initialised.
        mAppRatingDialog = new AppRatingDialog(this, mMarketVariation);
        trackPageView("appStartup/" + mAppVersionId);

        try {
            // Play services refuse this call on the main thread with IllegalStateException; here
            // it runs on the provider thread. Any listed failure leaves mAdvertisingId at the
            // value cached by initialise.
            mAdInfo = AdvertisingIdClient.getAdvertisingIdInfo(getActivity());
            mAdvertisingId = mAdInfo.getId();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        // With no connection at start-up, NETWORK_OFF moves NO_ADS to NETWORK_OFF_NO_ADS;
        // NETWORK_ON later returns to NO_ADS.
        if (!checkNetworkConnection()) {
            mHandler.sendEmptyMessage(MSG_TYPE_NETWORK_OFF);
        }
    }

    public void manage() {
        // Stores the upper-case country code used as mLocale. The server requests in
        // getAdProviderPriorities read the country again without upper-casing it.
        mLocale = mActivity.getResources().getConfiguration().locale.getCountry().toUpperCase(Locale.US);
        initialise(mActivity, mLinkListener);

        // A second manage() call repeats initialise, which increments the counters again, but does
        // not start a second thread.
        if (adProviderThread == null) {
            try {
                adProviderThread = new AdProviderThread(this);
                // The handler logs the throwable; the thread still ends, and its looper with it.
                adProviderThread.setUncaughtExceptionHandler(uncaughtExceptionHandler);
                adProviderThread.start();
                // the calls that follow post to the handler the thread makes: wait for it
                while (!mIsReady) {
                    // mIsReady is volatile, so the write in run() becomes visible here. The
                    // calling thread blocks until Looper.prepare and the handler construction have
                    // finished.
                    Thread.yield();
                }
                AdUtils.log("AdProviderThread initialized");
            } catch (Exception e) {
                AdUtils.log(e.getMessage());
            }
        }
    }

    public boolean isPaused() {
        // True only in the NO_ADS state; PAUSED_NO_ADS and PAUSED_WITH_ADS both give false.
        return mAdManagerState == AdManagerState.NO_ADS;
    }

    /**
     * Enables ad free mode and remembers it in the preferences.
     */
    public void enableAdFreeMode() {
        // Handled in SHOW_ADS, NO_ADS, both network-off states and both special-ad states. There
        // it stores ADFREE_MODE=1 and moves to AD_FREE_CAN_SHOW_PROMOTION if banners were wanted,
        // or AD_FREE_NO_ADS if not. It is dropped in NOT_INITIALIZED, in the paused states and in
        // the ad-free states.
        mHandler.sendEmptyMessage(MSG_TYPE_AD_FREE_MODE);
    }

    /**
     * Returns true when at least one ad provider has been added.
     */
    private boolean hasAdProviders() {
        return mAdProviders.size() > 0;
    }

    public boolean canShowAds() {
        // Only tells whether any provider is registered; it ignores state, network and ad-free
        // mode.
        return hasAdProviders();
    }

    private void reloadAdPriorities() {
        // Runs only when the previous loader has finished. If it is still pending or running,
        // nothing happens, yet onResume still resets mStartupTimestamp, so the next attempt waits
        // another hour.
        if (mProviderLoader.getStatus() == AsyncTask.Status.FINISHED) {
            DEFAULT_BANNER_PRIORITY = MarketVariation.getDefaultAdPriority(DEFAULT_BANNER_PRIORITY, mLocale, mMarketVariation);
            AdUtils.log("Default ad priority: " + DEFAULT_BANNER_PRIORITY);
            if (DEFAULT_BANNER_PRIORITY.length() == 0) {
                DEFAULT_BANNER_PRIORITY = "in_mobi,millennial,admob";
                AdUtils.log("Default ad priority was empty, setting to: " + DEFAULT_BANNER_PRIORITY);
            }
            String providerString = getPrefValueString(mActivity, "providerpriority", DEFAULT_BANNER_PRIORITY);
            if (mTestMode && (mTestAdProviderList.length() > 0)) {
                providerString = mTestAdProviderList;
            }

            if (!mWithoutAds) {
                AdUtils.log("Ads Enabled - loading....");
                mAdProviders = new AdProviderComparator(providerString).sort(mAdProviders);
                AdUtils.log("Calling mproviderloader");
                // A finished AsyncTask cannot be executed again, hence the new instance.
                mProviderLoader = new ProviderLoader();
                mProviderLoader.execute(this);
            } else {
                AdUtils.log("Ads disabled - continuing...");
            }
        }
    }

    /**
     * Start analytics session.
     */
    private void startAnalyticsSession() {
        try {
            // Creates the tracker only when none exists and an id is set. If creation or start
            // throws, the tracker is dropped so the next resume tries again.
            if ((mTracker == null) && (mAnalyticsId.length() != 0)) {
                mTracker = AnalyticsProviderFactory.create(mAnalyticsProvider, mActivity, mAnalyticsId, mTrackingStrategy);
                mTracker.startTracking();
            }
        } catch (Exception e) {
            mTracker = null;
        }
    }

    public String getBaseAddress() {
        return mBaseAddress;
    }

    /**
     * Stop analytics session.
     */
    private void stopAnalyticsSession() {
        try {
            if (mTracker != null) {
                // Clearing the field lets the next startAnalyticsSession build a fresh tracker.
                mTracker.stopTracking();
                mTracker = null;
            }
        } catch (Exception e) {
            mTracker = null;
        }
    }

    /**
     * Set by start(); stop(), onPause() and onResume() check it but never reset it.
     */
    private boolean mIsStarted = false;

    public boolean isStarted() {
        return mIsStarted;
    }

    /**
     * Called when app is starting, or being restarted
     */
    public void start() {
        // Only sets the flag. Until it is called, onPause and stop do nothing, and onResume
        // returns early when providers exist.
        if (mIsStarted) {
            return;
        }
        mIsStarted = true;
    }

    /**
     * Called when app is stopping.
     */
    public void stop() {
        AdUtils.log("AdManager: stopAdView");
        if (!mIsStarted) {
            AdUtils.log("AdManager not started so can't stop");
            return;
        }

        // With no providers, stop() skips onPause, so video, analytics and the PAUSE message are
        // left as they are.
        if (!hasAdProviders()) {
            return;
        }

        onPause();
    }

    /**
     * Called when app is pausing.
     */
    public void onPause() {
        if (!mIsStarted) {
            AdUtils.log("AdManager not started so can't pause");
            return;
        }

        // Only logs; the PAUSE message below decides what happens to the banner.
        if (mAdManagerState == AdManagerState.SHOW_ADS) {
            AdUtils.log("Should show ads onResume");
        }
        // The order is video pause, analytics stop, then the pause timestamp that onResume
        // compares against, and last the PAUSE message. That message moves SHOW_ADS to
        // PAUSED_WITH_ADS and pauses the provider, or moves NO_ADS to PAUSED_NO_ADS.
        if (mVideoAdManager != null) {
            mVideoAdManager.pause();
        }
        AdUtils.log("AdManager: pause");
        stopAnalyticsSession();
        mPauseTime = System.currentTimeMillis();
        mHandler.sendEmptyMessage(MSG_TYPE_PAUSE);
    }

    private long mPauseTime = 0;

    /**
     * Called when app is resuming.
     */
    public void onResume(Activity activity) {
        AdUtils.log("AdManager: resume");
        // The new activity is stored first so everything below uses it. With providers, an
        // unstarted manager returns here; without providers, the resume continues even when
        // unstarted.
        mActivity = activity;
        if (hasAdProviders()) {
            if (!mIsStarted) {
                AdUtils.log("AdManager not started so can't resume");
                return;
            }

            AdStatisticRecorder.instance().sendStatistics();
        }

        // Each resume counts as a start, so mStartupCount grows on resumes as well as on manage().
        increaseStartupCounter();
        startAnalyticsSession();
        runCrossPromotion();

        if (mVideoAdManager != null) {
            mVideoAdManager.resume(activity);
        }

        // mPauseTime is 0 before any pause, so a resume without an earlier onPause always resets,
        // because the current time minus 0 far exceeds 300000.
        if (System.currentTimeMillis() - mPauseTime > AD_PROVIDER_RESET_TIME_MS) {
            resetProviders();
        }

        // Reload is tried when more than an hour has passed since class load or the last attempt.
        if (System.currentTimeMillis() - mStartupTimestamp > AD_PRIORITY_RELOAD_TIME_MS) {
            reloadAdPriorities();
            mStartupTimestamp = System.currentTimeMillis();
        }

        if (mTuneMobileAppTracker != null) {
            Log.e("", "TRACKER ON RESUME");
            mTuneMobileAppTracker.onResume();
        }

        // RESUME in PAUSED_WITH_ADS resumes the provider, returns to SHOW_ADS and asks for the
        // next ad at once; in PAUSED_NO_ADS it only returns to NO_ADS.
        mHandler.sendEmptyMessage(MSG_TYPE_RESUME);
    }

    private void resetProviders() {
        if (adProviderThread != null) {
            // After the reset, showAds with no current provider creates index 0. showNextAd
            // increments first, so its next switch creates index 1.
            adProviderThread.mCurrentAdProviderIdx = 0;
        }
        if (mVideoAdManager != null) {
            mVideoAdManager.restartProviders();
        }
    }

    /**
     * Called by ad providers in case of ad failure.
     * <p/>
     * Ads are sent to handler, and will be displayed / refreshed in another thread.
     */
    public void onAdViewFailed(AdProvider provider) {
        // The name is sent rather than the provider, because providerFailed tells the current
        // provider from stale ones by comparing names.
        Message msg = Message.obtain();
        msg.what = MSG_TYPE_PROVIDER_FAILED;
        msg.obj = provider.getName();
        mHandler.sendMessage(msg);
    }

    /**
     * Called to hide ads
     */
    public void hideAds() {
        AdUtils.log("AdManager: hideAds");
        // Posts MSG_TYPE_NOADS. In SHOW_ADS that clears pending refreshes, pauses the provider and
        // records the hide time; the other states only record the wish. Before manage() it only
        // logs.
        if (adProviderThread != null) {
            adProviderThread.hideAdsInThread();
        } else {
            AdUtils.log("Adproviderthread is null, can't hideAds()");
        }
    }

    /**
     * Called to show ads
     */
    public void showAds() {
        AdUtils.log("AdManager: showAds");
        // Posts MSG_TYPE_SHOWADS. Only NO_ADS, NETWORK_OFF_WITH_ADS after NETWORK_ON and
        // SPECIAL_AD_RUNNING_WITH_ADS start banners; the paused, network-off and special states
        // only note the wish.
        if (adProviderThread != null) {
            adProviderThread.showAdsInThread();
        } else {
            AdUtils.log("Adproviderthread is null, can't showAds()");
        }
    }

    /**
     * Get any pending install-rewards (applications that the user had previously not installed but now has).
     *
     * @return A List<Reward> of installation rewards that the user now has that was previously not installed.
     */
    public List<Reward> getPendingInstallRewards() {
        // Reward handles both the lookup and its storage; the current activity only supplies the
        // context.
        return Reward.getPendingInstallRewards(mActivity);
    }


    /**
     * Update the status of the rewards and mark them as completed.
     *
     * @param rewards A list of Reward objects with their reward status updated.
     */
    public void updateRewardsStatus(List<Reward> rewards) {
        Reward.updateRewardsStatus(rewards, mActivity);
    }

    /**
     * Get the package name of our application. Useful when launching the Android market.
     *
     * @return The package name of our application as a {@code String}.
     */
    public String getPackageName() {
        // Reads the live activity, so it fails after onDestroy has cleared mActivity until
        // onResume stores a new one.
        return mActivity.getPackageName();
    }

    /**
     * First three digits of the network operator and of the SIM operator; empty when unknown.
     */
    private String mNetworkMcc = "";
    private String mSimMcc = "";
    private String mLocale = null;
    /**
     * Last parsed startup response. A non-200 answer replaces it with an empty container; an
     * exception during the request leaves the previous one.
     */
    private IResultContainer mContainer = null;

    /**
     * Determines which adproviders we should use for the current app.
     * <p/>
     * The ad providers and their priorities are fetched from a remote source.
     * <p/>
     * In addition to this, we will also send basic meta data about the app.
     *
     * @return String with the ad provider string, or null if there is an error
     */
    private String getAdProviderPriorities() {
        try {
            // Runs in ProviderLoader's background thread. The country comes straight from the
            // locale here, unlike mLocale, which is upper-cased.
            String countryCode = mActivity.getResources().getConfiguration().locale.getCountry();
            String packageName = mActivity.getPackageName();
            if (mTestPackageName.length() > 0) {
                packageName = mTestPackageName;
            }
            String platformName = MarketVariation.derivePlatformName(mMarketVariation);
            AdUtils.log("Initial request...");
            String priorities = null;
            if (mGetRequest) {
                priorities = getJsonFromServer(packageName, countryCode, String.valueOf(mCurrentVersionCode), platformName);
            } else {
                priorities = getJsonFromServerPost(packageName, countryCode, String.valueOf(mCurrentVersionCode), platformName, this.mNetworkMcc);
            }

            AdUtils.log("Priorities are " + (priorities == null ? "NULL" : priorities));

            // Both request methods catch their own errors and return null, so a failed request
            // yields the default here. Example: a non-200 answer gives null, which becomes
            // DEFAULT_BANNER_PRIORITY, and onPostExecute then saves that default as the stored
            // priority.
            if (priorities == null) {
                AdUtils.log("Priorities are null. Initialising...");
                priorities = DEFAULT_BANNER_PRIORITY;
            }
            // Runs after the request has replaced mContainer; this method returns null only when
            // something here throws.
            runCrossPromotion();
            return priorities;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    protected void runCrossPromotion() {
        // Without a connection nothing is scheduled. Otherwise the reward update and promotion
        // load run on the UI thread through runOnUiThread.
        if (!checkNetworkConnection()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updatePendingRewards();
                mCrossPromotionManager.loadCrossPromotion(mLinkListener);
            }
        });
    }

    private void cancelCrossPromotion() {
        if (mAppReleaseCheck != null) {
            mAppReleaseCheck.dismissPromotion();
        }
    }

    private CrossPromotionManager mCrossPromotionManager;

    public boolean hasPromotions() {
        // False before any startup response, and false if the container's promotion data cannot be
        // read.
        try {
            if (mContainer == null) {
                return false;
            }
            return mContainer.getPromotions().hasPromotions();
        } catch (Exception e) {
            return false;
        }
    }

    // Adds a pending install reward when the configured package isn't installed yet
    private void updatePendingRewards() {
        if (mActivity == null) {
            AdUtils.log("Could not update pending rewards, mActivity null");
            return;
        }
        Context context = mActivity.getApplicationContext();
        if (context == null) {
            AdUtils.log("Could not update pending rewards, context null");
            return;
        }
        final int rewardEnabled = ApplicationSettings.getValueInt(context, "reward.install.on", 0);
        final String packageName = ApplicationSettings.getValueString(context, "reward.install.package", null);
        final int count = ApplicationSettings.getValueInt(context, "reward.install." + packageName + ".amount", 0);
        // All four conditions must hold: the setting is 1, the package name is non-empty, the
        // amount stored under "reward.install.<package>.amount" is positive, and the package is
        // not installed. In test mode isPackageInstalled returns false, so the install check
        // always passes.
        if ((rewardEnabled == 1) && (packageName != null) && (!packageName.equals("")) && (count > 0) && (!isPackageInstalled(packageName))) {
            Reward.addPendingReward(packageName, count, mActivity);
        }
    }

    private String getJsonFromServerPost(String packageName, String countryCode, String versionCode,
                                         String platformName, String networkMcc) {
        AdUtils.log("Starting POST request");
        try {
            // Body shape: {"data": {...}, "osversion": "<SDK_INT>"}. jsonver 3 tells this request
            // apart from the promotion calls, which send jsonver 1.
            DefaultHttpClient httpClient = new DefaultHttpClient();

            HttpPost httpPost = new HttpPost(mBaseAddress + "api/startup_request");

            httpPost.addHeader("content-type", "application/json");

            AdUtils.log("POST: " + mBaseAddress + "api/startup_request");

            JSONObject mainObj = new JSONObject();
            JSONObject data = new JSONObject();

            Map<String, String> capabilities = DeviceCapabilities.getDeviceCapabilitiesAsMap();

            Log.e("", "packageNAME " + packageName);
            data.put("jsonver", 3);
            data.put("package_name", packageName);
            data.put("locale", countryCode);
            data.put("mcc", networkMcc);
            data.put("version", versionCode);
            data.put("platform", platformName);
            data.put("startCount", mStartupCount);
            data.put("currentversionstartcount", mStartupCountWithCurrentVersion);

            JSONObject segments = new JSONObject();
            int adfreemode = getPrefValueInt(mActivity, "ADFREE_MODE", 0);
            // "cu" is 1 while the state is ad-free; otherwise it is the stored ADFREE_MODE flag, 0
            // if never set.
            segments.put("cu",
                    (getAdManagerState() == AdManagerState.AD_FREE_CAN_SHOW_PROMOTION) ||
                            (getAdManagerState() == AdManagerState.AD_FREE_NO_ADS) ? 1 : adfreemode);
            segments.put("co", 0);
            segments.put("um", 0);
            data.put("segments", segments);


            if (mAdditionalReqParams != null) {
                Iterator<Map.Entry<String, String>> it = mAdditionalReqParams.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> pair = it.next();
                    data.put(pair.getKey(), pair.getValue());
                }
            }

            // Capabilities are put last, so a capability key replaces a standard field or a caller
            // parameter of the same name.
            if (capabilities != null) {
                Iterator<Map.Entry<String, String>> it = capabilities.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> pair = it.next();
                    data.put(pair.getKey(), pair.getValue());
                }
            }

            mainObj.put("data", data);
            mainObj.put("osversion", String.valueOf(Build.VERSION.SDK_INT));

            httpPost.setEntity(new StringEntity(mainObj.toJSONString()));
            AdUtils.log("POST: " + mainObj.toJSONString());

            HttpResponse httpResponse = httpClient.execute(httpPost);

            AdUtils.log("Response code is " + httpResponse.getStatusLine().getStatusCode());

            // A non-200 status leaves an empty container and returns null; the caller then falls
            // back to the default priority.
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                mContainer = new EmptyJsonResultContainer();
                return null;
            }

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));

            // Only the first line of the body is parsed, so the server must send the JSON on one
            // line.
            JsonResponseHandler handler = new JsonResponseHandler(reader.readLine());
            mContainer = handler.getResultContainer();

            final String priorities = mContainer.getApplicationInfo().getBannerPriorityList();

            // The main video list reorders group 0 and each entry of the group list reorders group
            // n + 1; the main list is saved for the next initializeSdk.
            if (mVideoAdManager != null) {
                mVideoAdManager.reorderProvidersByPriority(mContainer.getApplicationInfo().getVideoPriorityList(), 0);
                saveVideoPriorities(mContainer.getApplicationInfo().getVideoPriorityList());

                final List<String> videoGroupPriorities = mContainer.getApplicationInfo().getVideoGroupPriorities();
                if (videoGroupPriorities != null) {
                    for (int n = 0; n < videoGroupPriorities.size(); n++) {
                        mVideoAdManager.reorderProvidersByPriority(videoGroupPriorities.get(n), n + 1);
                    }
                }
            }

            // Settings are saved before the flags below are read, so the switches and version
            // numbers reflect this response.
            saveSettingsFromContainer();

            // Both switches default to 1; a stored 0 disables AnalyticsManager or the other
            // statistics class for the process.
            int analyticsEnabled = ApplicationSettings.getValueInt(mActivity, "omniata_enabled", 1);
            if (analyticsEnabled == 0) {
                AnalyticsManager.setDisabled();
            }

            analyticsEnabled = ApplicationSettings.getValueInt(mActivity, "appsflyer_enabled", 1);
            if (analyticsEnabled == 0) {
                Appsflyer.setDisabled();
            }

            // Minimum and latest default to 0, so missing settings trigger no callback. Example:
            // current 12, minimum 15 and latest 14 fire both onVersionExpired(12, 15) and
            // onNewVersionAvailable(12, 14), on this background thread.
            int minVersion = ApplicationSettings.getValueInt(mActivity, "minimum_required_version", 0);
            int latestVersion = ApplicationSettings.getValueInt(mActivity, "latest_version", 0);
            int currentVersion = 0;
            try {
                currentVersion = Integer.parseInt(versionCode);
            } catch (Exception e) {
                e.printStackTrace();
            }

            AdUtils.log("Minimum required version " + minVersion);
            AdUtils.log("Latest Version " + latestVersion);
            AdUtils.log("Current Version " + currentVersion);

            if ((currentVersion < minVersion) && (mVersionListener != null)) {
                mVersionListener.onVersionExpired(currentVersion, minVersion);
            }
            if ((currentVersion < latestVersion) && (mVersionListener != null)) {
                mVersionListener.onNewVersionAvailable(currentVersion, latestVersion);
            }

            return priorities;
        } catch (Exception e) {
            AdUtils.log("error: " + e.getMessage());
        }
        return null;
    }

    private VersionListener mVersionListener;

    private String getJsonFromServer(String packageName, String countryCode, String versionCode, String platformName) {
        try {
            // ApiHelper builds the URL from the base, package, locale, version, platform, both
            // start counts and mAdditionalRequestParams.
            String url = ApiHelper.getStartUpRequestUrl(mBaseAddress, packageName, countryCode, versionCode, platformName, mStartupCount, mStartupCountWithCurrentVersion, mAdditionalRequestParams);
            URI requestUrl = new URI(url);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet get = new HttpGet(requestUrl);
            HttpResponse httpResponse = httpClient.execute(get);

            AdUtils.log("Response code is " + httpResponse.getStatusLine().getStatusCode());

            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                mContainer = new EmptyJsonResultContainer();
                return null;
            }

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));

            JsonResponseHandler handler = new JsonResponseHandler(reader.readLine());
            mContainer = handler.getResultContainer();

            final String priorities = mContainer.getApplicationInfo().getBannerPriorityList();

            // The GET path stores settings and returns the banner list, but reads no video
            // priorities, analytics switches or version numbers.
            saveSettingsFromContainer();

            return priorities;
        } catch (Exception e) {
            AdUtils.log("error: " + e.getMessage());
        }
        return null;
    }

    public void recordCrosspromotionImpression(final String promotionGUID) {
        // Fire-and-forget on a new thread; the status code is read but no outcome is reported to
        // the caller.
        new Thread() {
            @Override
            public void run() {
                AdUtils.log("Starting POST request");
                try {
                    DefaultHttpClient httpClient = new DefaultHttpClient();

                    HttpPost httpPost = new HttpPost(mBaseAddress + "api/incr_promo_impressions");

                    httpPost.addHeader("content-type", "application/json");

                    AdUtils.log("POST: " + mBaseAddress + "api/startup_request");

                    JSONObject mainObj = new JSONObject();
                    JSONObject data = new JSONObject();

                    Log.e("", "package_name " + getPackageName());
                    data.put("jsonver", 1);
                    data.put("package_name", getPackageName());
                    data.put("platform", getPlatformName());
                    data.put("locale", Locale.getDefault().getCountry());
                    data.put("mcc", getNetworkMcc());
                    // The impression report includes the version code; the click report does not.
                    data.put("version", getCurrentVersionCode());
                    data.put("guid", promotionGUID);
                    data.put("aid", "");

                    mainObj.put("data", data);
                    httpPost.setEntity(new StringEntity(mainObj.toJSONString()));
                    AdUtils.log("POST: " + mainObj.toJSONString());
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    StatusLine status = httpResponse.getStatusLine();
                    if ((status != null) && (status.getStatusCode() == 200)) {
                    } else {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Blocks the calling thread. On the Android main thread the network call throws
     * NetworkOnMainThreadException, which the catch turns into false. True only for an HTTP 200
     * answer.
     */
    public boolean recordCrosspromotionClick(String promotionGuid) {
        AdUtils.log("Starting POST request");
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();

            HttpPost httpPost = new HttpPost(mBaseAddress + "api/incr_promo_clicks");

            httpPost.addHeader("content-type", "application/json");

            AdUtils.log("POST: " + mBaseAddress + "api/startup_request");

            JSONObject mainObj = new JSONObject();
            JSONObject data = new JSONObject();

            Log.e("", "package_name " + getPackageName());
            data.put("jsonver", 1);
            data.put("package_name", getPackageName());
            data.put("platform", getPlatformName());
            data.put("locale", Locale.getDefault().getCountry());
            data.put("mcc", getNetworkMcc());
            data.put("guid", promotionGuid);
            data.put("aid", "");

            mainObj.put("data", data);
            httpPost.setEntity(new StringEntity(mainObj.toJSONString()));
            AdUtils.log("POST: " + mainObj.toJSONString());

            HttpResponse httpResponse = httpClient.execute(httpPost);
            StatusLine status = httpResponse.getStatusLine();
            if ((status != null) && (status.getStatusCode() == 200)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void saveSettingsFromContainer() {
        try {
            if (mContainer != null) {
                List<SettingCollection.Setting> settings = mContainer.getSettings().getSettings();
                // An empty settings list keeps the stored settings. A non-empty list clears them
                // all before writing, so any setting missing from the response is removed.
                if (settings.size() <= 0) {
                    return;
                }

                AdUtils.log("Clearing settings");
                ApplicationSettings.clearSettings(mActivity.getApplicationContext());

                for (SettingCollection.Setting setting : settings) {
                    ApplicationSettings.setValue(mActivity.getApplicationContext(), setting.getName(), setting.getValue());
                }
            }
        } catch (Exception ex) {
            AdUtils.log("Could not save settings: " + ex.getMessage());
        }
    }

    public IResultContainer getContainer() {
        return mContainer;
    }

    /**
     * Private preference file for counters, priorities and the ad-free flag, separate from the
     * store behind ApplicationSettings.
     */
    private static final String PREFS_NAME = "ADMANAGER_SETTINGS";

    public static int getPrefValueInt(Context context, String key, int def) {
        // Any exception, such as a null context or a value stored under this key with another
        // type, returns the given default.
        try {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            return settings.getInt(key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static void setPrefValueInt(Context context, String key, int value) {
        try {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // commit() writes synchronously; failures are dropped without notice.
            editor.putInt(key, value);
            editor.commit();
        } catch (Exception e) {
        }
    }

    public static String getPrefValueString(Context context, String key, String def) {
        try {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            return settings.getString(key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static void setPrefValueString(Context context, String key, String value) {
        try {
            // Uses the application context, unlike setPrefValueInt; both open the same file.
            SharedPreferences settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
        }
    }

    public void trackPageView(String page) {
        // No-op without a tracker, i.e. before the first session starts or after analytics
        // creation failed.
        try {
            if (mTracker != null) {
                mTracker.trackPageView(page);
            }
        } catch (Exception e) {
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Stops analytics and ads and releases the activity.
     */
    public void onDestroy() {
        // Analytics stop first, then stop() (which pauses through onPause), and the activity is
        // released last because onPause still posts to the handler.
        stopAnalyticsSession();
        stop();
        mActivity = null;
    }

    /**
     * Called by ad provider in case of ad success, so we can begin the refresh cycle for that ad.
     * <p/>
     * Ads are sent to handler, and will be displayed / refreshed in another thread.
     */
    public void onAdViewSuccess(AdProvider provider) {
        // The name goes first in the message so providerSuccess can ignore success reports from
        // providers that are no longer current.
        Message msg = Message.obtain();
        msg.what = MSG_TYPE_PROVIDER_SUCCESS;
        msg.obj = provider.getName();
        mHandler.sendMessage(msg);
        AdUtils.log("onAdViewSuccess " + provider.getName());
    }

    private static final String STARTUP_COUNTER = "startup_counter";
    /**
     * Static counters shared by all instances and read by the startup requests and the EULA delay.
     */
    private static int mStartupCount = 0;

    private static final String STARTUP_COUNTER_CURRENTVERSION = "startup_counter_currentversion";
    private static int mStartupCountWithCurrentVersion = 0;

    private static final String LAST_VERSIONCODE = "last_versioncode";
    private String mAppVersionId = "NO_ID";

    /**
     * Increase startupcounter on each app start
     */
    private void increaseStartupCounter() {
        AdUtils.log("Incrementing startup counter");
        // The field keeps the value read while the stored value grows by one, so the field lags by
        // one: 0 and 1 on the first start.
        mStartupCount = getPrefValueInt(mActivity, STARTUP_COUNTER, 0);
        setPrefValueInt(mActivity, STARTUP_COUNTER, mStartupCount + 1);
        int lastVersionCode = getPrefValueInt(mActivity, LAST_VERSIONCODE, -1);
        // On a version change the per-version counter restarts. Example: version 5 started three
        // times, then version 6 arrives; the field becomes 0 and the stored value 1, and the next
        // start gives field 1 and stored value 2.
        if (lastVersionCode != mCurrentVersionCode) {
            setPrefValueInt(mActivity, LAST_VERSIONCODE, mCurrentVersionCode);
            setPrefValueInt(mActivity, STARTUP_COUNTER_CURRENTVERSION, 1);
            mStartupCountWithCurrentVersion = 0;
            AdUtils.log("startupcounter is 0 versioncode " + mCurrentVersionCode);
        } else {
            mStartupCountWithCurrentVersion = getPrefValueInt(mActivity, STARTUP_COUNTER_CURRENTVERSION, 0);
            setPrefValueInt(mActivity, STARTUP_COUNTER_CURRENTVERSION, mStartupCountWithCurrentVersion + 1);
            AdUtils.log("current version startup is " + (mStartupCountWithCurrentVersion + 1));
        }
    }

    private AppRatingDialog mAppRatingDialog = null;

    /**
     * Counts the calls and shows the rating dialog on every eighth call until the app has been rated.
     */
    public void askRating() {
        if (mMarketVariation == MarketVariation.MV_AMAZON_STREAMING_BOX) {
            return;
        }
        // The counter rises on every call. The dialog shows at calls 8, 16, 24 and so on, for as
        // long as APP_RATED stays 0.
        int rateCount = getPrefValueInt(mActivity.getApplicationContext(), "RATE_COUNTER", 0) + 1;
        setPrefValueInt(mActivity.getApplicationContext(), "RATE_COUNTER", rateCount);
        int rated = getPrefValueInt(mActivity.getApplicationContext(), "APP_RATED", 0);

        if ((rateCount % 8 == 0) && (rated == 0)) {
            mAppRatingDialog.showDialog();
        }
    }

    public boolean isPackageInstalled(String packageName) {
        // Test mode reports every package as missing, so install rewards stay pending during
        // tests.
        if (mTestMode) {
            return false;
        }
        PackageManager pm = mActivity.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    private boolean mAppReleaseTimeoutDisabled = false;

    public void disablePopupDialogs() {
        try {
            if ((!mAppReleaseTimeoutDisabled) && (mAppReleaseCheck != null)) {
                mAppReleaseTimeoutDisabled = true;
            }
        } catch (Exception e) {
        }
    }

    // Keeps uncaught exceptions of the ad provider thread from crashing the app
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread th, Throwable ex) {
            // The provider thread still terminates after this handler returns; IncomingHandler
            // already catches exceptions raised inside handleMessage.
            AdUtils.log("UNCAUGHT EXCEPTION");
            AdUtils.log(ex.getMessage());
        }
    };

    public String getPlatformName() {
        return MarketVariation.derivePlatformName(mMarketVariation);
    }

    /*
    Advertising ID stuff. Used to get the advertising id.
     */
    private String mAdvertisingId = null;

    public String getAdvertisingId() {
        // The id cached in preferences or set by initializeSdk comes first, then the Play services
        // info, else an empty string.
        if (mAdvertisingId != null) {
            return mAdvertisingId;
        } else if (mAdInfo != null) {
            return mAdInfo.getId();
        } else {
            return "";
        }
    }

    private int mLimitAdTrackingEnabled;

    public boolean isLimitAdTrackingEnabled() {
        // A stored value wins: 1 means true and any other stored value false. Only when nothing is
        // stored does the Play services info decide.
        if (mLimitAdTrackingEnabled > Integer.MIN_VALUE) {
            return mLimitAdTrackingEnabled == 1;
        } else if (mAdInfo != null) {
            return mAdInfo.isLimitAdTrackingEnabled();
        } else {
            return false;
        }
    }

    /*
    Tries to determine the users network mcc and store that in startup data.
     */
    private void getCountryCodes() {
        try {
            TelephonyManager manager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                // CDMA phones skip the network operator; the SIM operator is read on every phone
                // type.
                if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    String networkOperator = manager.getNetworkOperator();
                    if ((networkOperator != null) && (networkOperator.length() >= 3)) {
                        // The first three digits are the mobile country code, e.g. an operator
                        // string "12345" yields "123".
                        mNetworkMcc = networkOperator.substring(0, 3);
                        AdUtils.log("Network MCC determined to be: " + mNetworkMcc);
                        mAdditionalRequestParams += "&networkMcc=" + mNetworkMcc;
                    }
                }
                String simOperator = manager.getSimOperator();
                if ((simOperator != null) && (simOperator.length() >= 3)) {
                    mSimMcc = simOperator.substring(0, 3);
                    AdUtils.log("SIM MCC determined to be: " + mSimMcc);
                    mAdditionalRequestParams += "&simMcc=" + mSimMcc;
                }
            }
        } catch (Exception e) {
            AdUtils.log("Could not determine country network codes: " + e.getMessage());
        }
    }

    public String getNetworkMcc() {
        return mNetworkMcc;
    }  // return network mcc aka current country

    public String getSimMcc() {
        return mSimMcc;
    }  // return network sim mcc aka sim country

    public String Locale() {
        // The upper-case country stored by manage(); null before manage() runs.
        return mLocale;
    }  // device locale

    public int getXAlignment() {
        return mXAlignment;
    }

    public int getYAlignment() {
        return mYAlignment;
    }

    public int getProviderShowLimit() {
        return mProviderShowLimit;
    }

    /****************************************************************************************************** NETWORK MONITOR */

    private NetworkListener mNetworkListener = null;

    boolean mHasNetworkConnection = true;
    ConnectivityManager mConnectivityManager = null;

    public boolean checkNetworkConnection() {
        // get Connectivity Manager object to check connection
        // Check for network connections
        if (mConnectivityManager == null) {
            // With no activity or no connectivity service the answer is true, so callers proceed
            // as if connected.
            if (mActivity == null) {
                return true;
            } else {
                mConnectivityManager = (ConnectivityManager) mActivity
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
            }
        }

        if (mConnectivityManager == null) {
            return true;
        }

        NetworkInfo activeNetInfo = mConnectivityManager
                .getActiveNetworkInfo();

        // A connecting network counts as connected. The result also refreshes
        // mHasNetworkConnection, which initialise hands to NetworkMonitor.
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
            mHasNetworkConnection = true;
        } else {
            mHasNetworkConnection = false;
        }
        AdUtils.log("Connected = " + mHasNetworkConnection);
        return mHasNetworkConnection;
    }


    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // The handler message is posted before the user's listener is told, and that listener runs
        // on the calling thread.
        if (!isConnected) {
            AdUtils.log("Network turned off");
            mHandler.sendEmptyMessage(MSG_TYPE_NETWORK_OFF);
        } else {
            AdUtils.log("Network turned on");
            mHandler.sendEmptyMessage(MSG_TYPE_NETWORK_ON);
        }

        if (mNetworkListener != null) {
            mNetworkListener.onConnectivityChanged(isConnected);
        }
    }

    public boolean canShowPromotion() {
        if (checkNetworkConnection()) {
            // Needs a live connection and a state where promotions are allowed: SHOW_ADS, or
            // ad-free with promotions.
            if ((mAdManagerState == AdManagerState.SHOW_ADS) || (mAdManagerState == AdManagerState.AD_FREE_CAN_SHOW_PROMOTION)) {
                return true;
            }
        }
        return false;
    }

    private String mCurrentAdProviderName = "";

    public String getCurrentAdProviderName(int type) {
        switch (type) {
            case DebugWindow.AD_TYPE_BANNER:
                // Example: provider "x" at index 1 of 5 gives "x 2 / 5". Other types get "No
                // providers", and the banner case needs the provider thread to exist.
                return mCurrentAdProviderName + " " + (adProviderThread.mCurrentAdProviderIdx + 1) + " / " + mAdProviders.size();
        }
        return "No providers";
    }

    int getProviderCountByID(int providerId) {
        if (mAdProviders == null) {
            return 0;
        }
        int count = 0;
        for (AdProvider provider : mAdProviders) {
            // Counts providers with an equal ID; withAdProvider uses the count to tell duplicates
            // apart.
            if (provider.getProviderID() == providerId) {
                count++;
            }
        }
        return count;
    }

    private void saveInterstitialPriorities(String priorityxml) {
        setPrefValueString(mActivity, "interstitialproviderpriority", priorityxml);
    }

    private String loadInterstitialPriorities() {
        return getPrefValueString(mActivity, "interstitialproviderpriority", DEFAULT_INTERSTITIAL_PRIORITY);
    }

    private void saveVideoPriorities(String priorityxml) {
        setPrefValueString(mActivity, "videoproviderpriority", priorityxml);
    }

    private String loadVideoPriorities() {
        // The default applies only when the key was never stored.
        return getPrefValueString(mActivity, "videoproviderpriority", DEFAULT_VIDEO_PRIORITY);
    }

    /**
     * Forwards cross promotion events to the CrossPromotionManager
     *
     * @param event
     */
    public void onCrossPromotionEvent(CrossPromotionManager.CrossPromotionEvent event) {
        // Null only if construction failed before the manager was set, so events are otherwise
        // always forwarded.
        if (mCrossPromotionManager != null) {
            mCrossPromotionManager.onEvent(event);
        }
    }

    public void showEulaWindow(EULAListener eulaListener) {
        AdUtils.log("show eula window called");
        // If the EULA was already accepted, the listener is called right away on the caller's
        // thread. Otherwise the request is handled only in SHOW_ADS, NETWORK_OFF_WITH_ADS and
        // AD_FREE_CAN_SHOW_PROMOTION; in any other state it is dropped and the listener is not
        // called.
        if (EulaWindow.isEulaAcceptedAlready(mActivity)) {
            AdUtils.log("eula already accepted");
            eulaListener.onEULAAccepted();
            return;
        }
        AdUtils.log("sending msg show eula");
        Message msg = new Message();
        msg.what = MSG_TYPE_SHOW_EULA_WINDOW;
        msg.obj = eulaListener;
        mHandler.sendMessage(msg);
    }

    public AdManager withVersionListener(VersionListener listener) {
        mVersionListener = listener;
        return this;
    }

    public AdManager withNetworkListener(NetworkListener networkListener) {
        mNetworkListener = networkListener;
        return this;
    }

    public boolean hasNetworkConnection() {
        return checkNetworkConnection();
    }

    public boolean hasActivePromotion() {
        if (mCrossPromotionManager != null) {
            return mCrossPromotionManager.hasActivePromotion();
        } else {
            return false;
        }
    }

    public boolean hasPromotionBeenShown() {
        if (mCrossPromotionManager != null) {
            return mCrossPromotionManager.hasPromotionBeenShown();
        } else {
            return false;
        }
    }

    private HtmlCrossPromotionDialog mAppReleaseCheck = null;

    private TuneMobileAppTracker mTuneMobileAppTracker = null;

    private boolean mFirstBannerShown = false;
    private long mFirstBannerRequestTimestamp = 0;

    private int mFailedProviderCountBeforeFirstSucceeded = 0;
    private String mFailedProvidersBeforeFirstSucceeded = "";

    public void updateFirstBannerShownTimeStamp() {
        if (!mFirstBannerShown) {
            mFirstBannerRequestTimestamp = System.currentTimeMillis();
        }
    }

    private long mAdShowTime = 0;
    private long mAdHideTime = 0;
    private long mTimeCurrentAdShown = 0;

    private DebugWindow mDebugWindow = null;

    public void showDebugWindow(final View parentView) {
        Log.e("", "creating debug window");
        AdUtils.log("checking debug window " + mDebugWindow);
        if (mDebugWindow == null) {
            AdUtils.log("creating debug window");

            final AdManager adManager = this;
            // The window is built on the UI thread and gets mHandler, so its controls can post
            // messages to the state machine.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDebugWindow = new DebugWindow(parentView, adManager, mHandler);
                }
            });
        }
    }

    public void hideDebugWindow() {
        if (mDebugWindow != null) {
            // Dismissal and reset both happen on the UI thread, the same thread that created the
            // window.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDebugWindow.dismiss();
                    mDebugWindow = null;
                }
            });
        }
    }

    private boolean mVIPStatus = false;

    public boolean getVIPStatus() {
        return mVIPStatus;
    }

    public void setVIPStatus(boolean status) {
        mVIPStatus = status;
    }


    public void _debugChangeNextProvider(int type) {
        switch (type) {
            case DebugWindow.AD_TYPE_VIDEO:
                if (mVideoAdManager != null) {
                    mVideoAdManager._debugForceNextProvider();
                }
                break;
            case DebugWindow.AD_TYPE_BANNER:
                // Banner: the index advances, createProvider wraps it to 0 past the end and builds
                // the provider, pending messages are cleared and a refresh is scheduled in 60000
                // ms.
                adProviderThread.mCurrentAdProviderIdx++;
                adProviderThread.createProvider();
                adProviderThread.clearPendingMessages();
                mHandler.sendEmptyMessageDelayed(MSG_TYPE_SHOW_NEXT_AD, AD_REFRESH_TIME_MS);
                break;
        }
    }

    public void _debugForceAdProvider(int type, boolean stayOnCurrent) {
        switch (type) {
            case DebugWindow.AD_TYPE_VIDEO:
                if (mVideoAdManager != null) {
                    mVideoAdManager._debugForceStayOnCurrentProvider(stayOnCurrent);
                }
                break;
            case DebugWindow.AD_TYPE_BANNER:
                // Applies to the provider current at call time; a later switch creates another
                // provider.
                adProviderThread.getCurrentProvider()._debugForceStayOnCurrentProvider(stayOnCurrent);
                break;
        }
    }

    public void _debugRequestNextAd(int type) {
        switch (type) {
            case DebugWindow.AD_TYPE_VIDEO:
                if (mVideoAdManager != null) {
                    adProviderThread.clearPendingMessages();
                    final Message msg = new Message();
                    msg.what = MSG_TYPE_SHOW_VIDEO_AD_EVEN_IF_AD_FREE;
                    // Debug video requests always use the ad-free-bypassing code with type 1; the
                    // banner case below asks for the next ad at once.
                    msg.obj = new Integer(1);
                    mHandler.sendMessage(msg);
                }
                break;
            case DebugWindow.AD_TYPE_BANNER:
                adProviderThread.clearPendingMessages();
                mHandler.sendEmptyMessageDelayed(MSG_TYPE_SHOW_NEXT_AD, 0);
                break;
        }
    }

    /**
     * Handles the messages of the ad provider thread according to the current state.
     */
    @SuppressLint("NewApi")
    static class IncomingHandler extends Handler {
        /**
         * Static so it holds no hidden AdManager reference; it reaches the manager through the
         * thread's mAdManager and uses the static state and mHandler.
         */
        private final AdProviderThread mAdProviderThread;

        IncomingHandler(AdProviderThread providerThread) {
            mAdProviderThread = providerThread;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                AdUtils.log("Received " + msg.what + " CurrentState: " + mAdManagerState);
                // The switch is on the state first and then on the message; any pair not listed is
                // dropped without effect.
                switch (mAdManagerState) {
                    case NOT_INITIALIZED:
                        switch (msg.what) {
                            case MSG_TYPE_INITIALIZE_SDK:
                                AdUtils.log("Initializing sdk");
                                // The state moves to NO_ADS before initializeSdk, so a NETWORK_OFF
                                // posted during initialisation is handled as NO_ADS to
                                // NETWORK_OFF_NO_ADS. Banners wait for MSG_TYPE_SHOWADS.
                                mAdManagerState = AdManagerState.NO_ADS;
                                mAdProviderThread.initializeSdk();

                                if (mAdProviderThread.mAdManager.mSdkInitializedListener != null) {
                                    // The listener runs on the provider thread, after
                                    // initializeSdk has started the loader but before its network
                                    // answer.
                                    mAdProviderThread.mAdManager.mSdkInitializedListener.onFSAdSdkInitialized();
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case SHOW_ADS:
                        switch (msg.what) {
                            case MSG_TYPE_NOADS:
                                mAdManagerState = AdManagerState.NO_ADS;
                                mAdProviderThread.noAds();
                                mAdProviderThread.mAdManager.cancelCrossPromotion();
                                break;
                            case MSG_TYPE_PAUSE:
                                mAdManagerState = AdManagerState.PAUSED_WITH_ADS;
                                mAdProviderThread.clearPendingMessages();
                                if (mAdProviderThread.mCurrentProvider != null) {
                                    AdUtils.log("Provider should pause");
                                    mAdProviderThread.mCurrentProvider.pause();
                                }
                                // The hide time is what showAds later subtracts from the show time
                                // when banners come back.
                                mAdProviderThread.mAdManager.mAdHideTime = System.currentTimeMillis();
                                break;
                            case MSG_TYPE_SHOW_EULA_WINDOW:
                                final EULAListener eulaListener = (EULAListener) msg.obj;
                                mAdProviderThread.showEulaWindow(eulaListener);

                                break;
                            case MSG_TYPE_NETWORK_OFF:
                                // networkOff closes the current provider and resets the index, so
                                // NETWORK_ON later creates a provider afresh.
                                mAdManagerState = AdManagerState.NETWORK_OFF_WITH_ADS;
                                mAdProviderThread.clearPendingMessages();
                                mAdProviderThread.networkOff();
                                break;
                            case MSG_TYPE_PROVIDER_FAILED:
                                mAdProviderThread.providerFailed((String) msg.obj);
                                break;
                            case MSG_TYPE_SHOW_NEXT_AD:
                                mAdProviderThread.showNextAd();
                                break;
                            case MSG_TYPE_PROVIDER_SUCCESS:
                                mAdProviderThread.providerSuccess((String) msg.obj);
                                break;
                            case MSG_TYPE_SHOW_VIDEO_AD:
                            case MSG_TYPE_SHOW_VIDEO_AD_EVEN_IF_AD_FREE:
                                final int adTypeToShow = (Integer) msg.obj;
                                // Banners are paused as for NOADS before the video starts. The
                                // state is set last and records that banners must restart when the
                                // video ends.
                                mAdProviderThread.noAds();
                                mAdProviderThread.mAdManager.cancelCrossPromotion();
                                mAdProviderThread.showVideoAd(adTypeToShow);
                                mAdManagerState = AdManagerState.SPECIAL_AD_RUNNING_WITH_ADS;
                                break;
                            case MSG_TYPE_AD_FREE_MODE:
                                // The flag persists, so the startup POST reports "cu" as 1 in
                                // later sessions too.
                                setPrefValueInt(mAdProviderThread.mAdManager.getActivity(), "ADFREE_MODE", 1);
                                mAdManagerState = AdManagerState.AD_FREE_CAN_SHOW_PROMOTION;
                                mAdProviderThread.clearPendingMessages();
                                mAdProviderThread.adFreeMode();
                                break;
                            default:
                                break;
                        }
                        break;
                    case NO_ADS:
                        switch (msg.what) {
                            case MSG_TYPE_SHOWADS:
                                mAdManagerState = AdManagerState.SHOW_ADS;
                                // The timestamp is set only until the first banner has shown;
                                // providerSuccess uses it to measure time to the first banner.
                                mAdProviderThread.mAdManager.updateFirstBannerShownTimeStamp();
                                mAdProviderThread.showAds();
                                break;
                            case MSG_TYPE_SHOW_VIDEO_AD:
                            case MSG_TYPE_SHOW_VIDEO_AD_EVEN_IF_AD_FREE:
                                final int adTypeToShow = (Integer) msg.obj;
                                mAdProviderThread.showVideoAd(adTypeToShow);
                                mAdManagerState = AdManagerState.SPECIAL_AD_RUNNING_NO_ADS;
                                break;
                            case MSG_TYPE_PAUSE:
                                // Nothing is paused because no banner is active in NO_ADS.
                                mAdManagerState = AdManagerState.PAUSED_NO_ADS;
                                break;
                            case MSG_TYPE_NETWORK_OFF:
                                mAdManagerState = AdManagerState.NETWORK_OFF_NO_ADS;
                                mAdProviderThread.clearPendingMessages();
                                mAdProviderThread.networkOff();
                                break;
                            case MSG_TYPE_AD_FREE_MODE:
                                setPrefValueInt(mAdProviderThread.mAdManager.getActivity(), "ADFREE_MODE", 1);
                                mAdManagerState = AdManagerState.AD_FREE_NO_ADS;
                                mAdProviderThread.clearPendingMessages();
                                mAdProviderThread.adFreeMode();
                                break;
                            default:
                                break;
                        }
                        break;
                    case PAUSED_NO_ADS:
                        switch (msg.what) {
                            case MSG_TYPE_SHOWADS:
                                // Only records that banners are wanted; RESUME then restarts them.
                                mAdManagerState = AdManagerState.PAUSED_WITH_ADS;
                                break;
                            case MSG_TYPE_SHOW_NEXT_AD:
                                // A late refresh timer taking a no-ads pause back to NO_ADS does
                                // not show anything.
                                mAdManagerState = AdManagerState.NO_ADS;
                                break;
                            case MSG_TYPE_RESUME:
                                mAdManagerState = AdManagerState.NO_ADS;
                                break;
                            default:
                                break;
                        }
                        break;
                    case PAUSED_WITH_ADS:
                        switch (msg.what) {
                            case MSG_TYPE_NOADS:
                                mAdManagerState = AdManagerState.PAUSED_NO_ADS;
                                mAdProviderThread.mAdManager.cancelCrossPromotion();
                                break;
                            case MSG_TYPE_RESUME:
                                // The provider resumes and SHOW_NEXT_AD is posted at once, so the
                                // next banner comes without waiting out the rest of the refresh
                                // interval.
                                if (mAdProviderThread.mCurrentProvider != null) {
                                    mAdProviderThread.mCurrentProvider.resume();
                                }
                                mAdManagerState = AdManagerState.SHOW_ADS;
                                mAdProviderThread.clearPendingMessages();
                                mHandler.sendEmptyMessage(MSG_TYPE_SHOW_NEXT_AD);
                                break;
                            default:
                                break;
                        }
                        break;
                    case NETWORK_OFF_NO_ADS:
                        switch (msg.what) {
                            case MSG_TYPE_SHOWADS:
                                mAdManagerState = AdManagerState.NETWORK_OFF_WITH_ADS;
                                break;
                            case MSG_TYPE_NETWORK_ON:
                                // Banners stay off after the network returns until
                                // MSG_TYPE_SHOWADS arrives.
                                mAdManagerState = AdManagerState.NO_ADS;
                                break;
                            case MSG_TYPE_AD_FREE_MODE:
                                setPrefValueInt(mAdProviderThread.mAdManager.getActivity(), "ADFREE_MODE", 1);
                                mAdManagerState = AdManagerState.AD_FREE_NO_ADS;
                                mAdProviderThread.clearPendingMessages();
                                mAdProviderThread.adFreeMode();
                                break;
                            case MSG_TYPE_NOADS:
                                // Pauses any provider still set but leaves the state alone, since
                                // banners are already off.
                                mAdProviderThread.networkOffNoAds();
                                mAdProviderThread.mAdManager.cancelCrossPromotion();
                                break;
                            default:
                                break;
                        }
                        break;
                    case NETWORK_OFF_WITH_ADS:
                        switch (msg.what) {
                            case MSG_TYPE_NETWORK_ON:
                                mAdManagerState = AdManagerState.SHOW_ADS;
                                // networkOff has cleared mCurrentProvider, so showAds creates a
                                // provider at the current index and schedules a refresh.
                                mAdProviderThread.showAds();
                                break;
                            case MSG_TYPE_AD_FREE_MODE:
                                setPrefValueInt(mAdProviderThread.mAdManager.getActivity(), "ADFREE_MODE", 1);
                                mAdManagerState = AdManagerState.AD_FREE_CAN_SHOW_PROMOTION;
                                mAdProviderThread.clearPendingMessages();
                                mAdProviderThread.adFreeMode();
                                break;
                            case MSG_TYPE_NOADS:
                                mAdManagerState = AdManagerState.NETWORK_OFF_NO_ADS;
                                mAdProviderThread.mAdManager.cancelCrossPromotion();
                                break;
                            case MSG_TYPE_SHOW_EULA_WINDOW:
                                final EULAListener eulaListener = (EULAListener) msg.obj;
                                mAdProviderThread.showEulaWindow(eulaListener);
                                break;
                            default:
                                break;
                        }
                        break;
                    case SPECIAL_AD_RUNNING_NO_ADS:
                        switch (msg.what) {
                            case MSG_TYPE_SPECIAL_AD_DISMISSED:
                                // Pending messages are cleared so no refresh timer from before the
                                // video fires while banners are off.
                                mAdProviderThread.clearPendingMessages();
                                mAdManagerState = AdManagerState.NO_ADS;
                                break;
                            case MSG_TYPE_AD_FREE_MODE:
                                setPrefValueInt(mAdProviderThread.mAdManager.getActivity(), "ADFREE_MODE", 1);
                                mAdManagerState = AdManagerState.AD_FREE_NO_ADS;
                                mAdProviderThread.clearPendingMessages();
                                mAdProviderThread.adFreeMode();
                                break;
                            case MSG_TYPE_SHOWADS:
                                mAdManagerState = AdManagerState.SPECIAL_AD_RUNNING_WITH_ADS;
                                break;
                            case MSG_TYPE_SPECIAL_AD_TIMEOUT:
                                mAdManagerState = AdManagerState.NO_ADS;
                                break;
                            default:
                                break;
                        }
                        break;
                    case SPECIAL_AD_RUNNING_WITH_ADS:
                        switch (msg.what) {
                            case MSG_TYPE_AD_FREE_MODE:
                                setPrefValueInt(mAdProviderThread.mAdManager.getActivity(), "ADFREE_MODE", 1);
                                mAdManagerState = AdManagerState.AD_FREE_CAN_SHOW_PROMOTION;
                                mAdProviderThread.clearPendingMessages();
                                mAdProviderThread.adFreeMode();
                                break;
                            case MSG_TYPE_NOADS:
                                mAdManagerState = AdManagerState.SPECIAL_AD_RUNNING_NO_ADS;
                                mAdProviderThread.mAdManager.cancelCrossPromotion();
                                break;
                            case MSG_TYPE_SPECIAL_AD_DISMISSED:
                                // The banner paused for the video resumes, and the next ad is
                                // asked for at once.
                                if (mAdProviderThread.mCurrentProvider != null) {
                                    mAdProviderThread.mCurrentProvider.resume();
                                }
                                mAdManagerState = AdManagerState.SHOW_ADS;
                                mAdProviderThread.clearPendingMessages();
                                mHandler.sendEmptyMessage(MSG_TYPE_SHOW_NEXT_AD);
                                break;
                            case MSG_TYPE_SPECIAL_AD_TIMEOUT:
                                // Unlike a dismissal, a timeout neither resumes the provider nor
                                // clears pending messages before asking for the next ad.
                                mAdManagerState = AdManagerState.SHOW_ADS;
                                mHandler.sendEmptyMessage(MSG_TYPE_SHOW_NEXT_AD);
                                break;
                            case MSG_TYPE_SHOWADS:
                                // Banners restart through showAds, which also leaves the
                                // special-ad state.
                                mAdManagerState = AdManagerState.SHOW_ADS;
                                mAdProviderThread.showAds();
                                break;
                            default:
                                break;
                        }
                        break;
                    case AD_FREE_NO_ADS:
                        switch (msg.what) {
                            // No message leaves the ad-free states; this only toggles whether
                            // promotions may show.
                            case MSG_TYPE_SHOWADS:
                                mAdManagerState = AdManagerState.AD_FREE_CAN_SHOW_PROMOTION;
                                break;
                            case MSG_TYPE_SHOW_VIDEO_AD_EVEN_IF_AD_FREE:
                                final int adTypeToShow = (Integer) msg.obj;
                                mAdProviderThread.showVideoAd(adTypeToShow);
                                break;
                            default:
                                break;
                        }
                        break;
                    case AD_FREE_CAN_SHOW_PROMOTION:
                        switch (msg.what) {
                            case MSG_TYPE_NOADS:
                                mAdProviderThread.mAdManager.cancelCrossPromotion();

                                mAdManagerState = AdManagerState.AD_FREE_NO_ADS;
                                break;
                            case MSG_TYPE_SHOW_EULA_WINDOW:
                                final EULAListener eulaListener = (EULAListener) msg.obj;
                                mAdProviderThread.showEulaWindow(eulaListener);
                                break;
                            case MSG_TYPE_SHOW_VIDEO_AD_EVEN_IF_AD_FREE:
                                final int adTypeToShow = (Integer) msg.obj;
                                mAdProviderThread.showVideoAd(adTypeToShow);
                                break;
                            default:
                                break;
                        }
                        // falls through
                    default:
                        AdUtils.log("UNKNOWN STATE!");
                        break;
                }
            } catch (Exception ex) {
                // An exception drops the rest of the step, but any state change already made stays
                // in place.
                AdUtils.log(ex.getMessage());
            }
        }
    }

    /**
     * Update the ad provider list asynchronously.
     */
    private class ProviderLoader extends AsyncTask<AdManager, Void, Void> {
        AdManager mAdManager = null;
        /**
         * Starts with the default in case doInBackground throws before assigning it.
         */
        String mProviderPriorities = DEFAULT_BANNER_PRIORITY;

        @Override
        protected Void doInBackground(AdManager... params) {
            try {
                mAdManager = params[0];
                // The whole startup request runs here, off the main thread.
                mProviderPriorities = getAdProviderPriorities();
            } catch (Exception ex) {
                AdUtils.log("Exception in background: " + ex.getMessage());
                mProviderPriorities = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mProviderPriorities == null) {
                // Null only when getAdProviderPriorities itself threw; the stored priority is then
                // reused and the miss is tracked.
                mProviderPriorities = getPrefValueString(mActivity, "providerpriority", DEFAULT_BANNER_PRIORITY);
                trackPageView("providerpriority/didnt_receive");
            } else {
                // Any other result is saved, including the default that getAdProviderPriorities
                // substitutes after a failed request, so such a failure overwrites an earlier
                // server priority.
                setPrefValueString(mActivity, "providerpriority", mProviderPriorities);
            }

            // onPostExecute runs on the main thread. Sorting again changes which provider each
            // index points to; the current provider stays until the next switch.
            mAdProviders = new AdProviderComparator(mProviderPriorities).sort(mAdProviders);

            mReceivedPriorities = true;
        }
    }

    @SuppressLint("NewApi")
    public class AdProviderThread extends Thread {
        // Used to store the index to the next availabe ad provider for use in refresh.
        int mCurrentAdProviderIdx = 0;
        /**
         * Null before the first create, after network loss and after the current provider fails.
         */
        AdProvider mCurrentProvider = null;
        AdManager mAdManager = null;
        private long mPreviousAdShowTime = 0;
        /**
         * Names of providers that failed since the last success; names are used because handler
         * messages carry only names.
         */
        List<String> mFailedProviders = null;

        /**
         * Constructor. Used to set up the provider thread
         *
         * @param adManager the manager whose providers are shown
         */
        public AdProviderThread(AdManager adManager) {
            mAdManager = adManager;
            mFailedProviders = new ArrayList<String>();

            if (!mAdManager.hasAdProviders()) {
                AdUtils.log("No ad providers so can't show ads");
            }
        }

        @Override
        public void run() {
            // The looper must be prepared before the handler is built so the handler binds to this
            // thread.
            Looper.prepare();
            mHandler = new IncomingHandler(this);
            // Set only after mHandler is assigned, so manage() never proceeds with a null handler.
            // INITIALIZE_SDK is therefore the first message handled.
            mIsReady = true;
            mHandler.sendEmptyMessage(MSG_TYPE_INITIALIZE_SDK);
            Looper.loop();
        }

        protected void initializeSdk() {
            mAdManager.initializeSdk();
        }

        public AdProvider getCurrentProvider() {
            return mCurrentProvider;
        }

        protected void networkOffShowAds() {
            // Acts only while connected: it clears the failed list and asks for the next ad at
            // once.
            if (adProviderThread.mAdManager.checkNetworkConnection()) {
                AdUtils.log("NetworkOffShowAds");
                adProviderThread.mFailedProviders.clear();
                mHandler.sendEmptyMessage(MSG_TYPE_SHOW_NEXT_AD);
            }
        }

        protected void networkOffNoAds() {
            AdUtils.log("NetworkOffNoAds");
            // Pauses without closing, so the same provider can resume later.
            if (adProviderThread.mCurrentProvider != null) {
                adProviderThread.mCurrentProvider.pause();
            }
        }

        /**
         * Called when MSG_TYPE_NOADS is received.
         */
        protected void noAds() {
            AdUtils.log("SHOW_ADS - MSG_TYPE_NOADS");
            // Pending refresh timers are removed first so a banner cannot come back while hidden.
            adProviderThread.clearPendingMessages();
            if (adProviderThread.mCurrentProvider != null) {
                AdUtils.log("Provider should pause");
                adProviderThread.mCurrentProvider.pause();
            }
            adProviderThread.mAdManager.mAdHideTime = System.currentTimeMillis();
        }

        /**
         * Called when MSG_TYPE_NETWORK_OFF is received.
         */
        protected void networkOff() {
            AdUtils.log("MSG_TYPE_NETWORK_OFF");
            // The index returns to 0, so the provider list starts again from the top when the
            // network comes back.
            if (mCurrentProvider != null) {
                mCurrentProvider.close();
                mCurrentProvider = null;
            }
            mCurrentAdProviderIdx = 0;
        }

        /**
         * Called when MSG_TYPE_PROVIDER_SUCCESS is received.
         *
         * @param providerName name of the provider that succeeded.
         */
        protected void providerSuccess(String providerName) {
            // Only the current provider counts. A success for a stale name closes every registered
            // provider with that name instead.
            if ((mCurrentProvider != null) && (mCurrentProvider.getName().equals(providerName))) {
                if (!mFirstBannerShown) {
                    mFirstBannerShown = true;
                    long diff = System.currentTimeMillis() - mFirstBannerRequestTimestamp;
                    // Example: locale "US", provider "x", 3200 ms and two earlier failures "a" and
                    // "b" give "US/x/3200/2/a,b"; with no failures it ends in "/none".
                    final String info = mLocale + "/" + providerName + "/" + diff + "/" + mFailedProviderCountBeforeFirstSucceeded +
                            ((mFailedProviderCountBeforeFirstSucceeded > 0) ? "/" + mFailedProvidersBeforeFirstSucceeded : "/none");
                    trackPageView("firstbanner/" + info);
                    AdUtils.log("first banner firstbanner/" + info);
                }

                AdUtils.log("Ad show success. Clearing failed list");
                mCurrentProvider.show();
                mFailedProviders.clear();

                // A success clears the failed list and schedules the next refresh in 60000 ms.
                mHandler.sendEmptyMessageDelayed(MSG_TYPE_SHOW_NEXT_AD, AD_REFRESH_TIME_MS);
            } else {
                AdUtils.log("Old adprovider success call detected, closing: " + providerName);
                for (AdProvider provider : mAdProviders) {
                    if (provider.getName().equals(providerName)) {
                        provider.close();
                    }
                }
            }
        }

        /**
         * Called when MSG_TYPE_SHOWADS is received.
         */
        protected void showAds() {
            AdUtils.log("NO_ADS - MSG_TYPE_SHOWADS");
            mAdManager.mAdShowTime = System.currentTimeMillis();
            AdUtils.log("Show ads in thread");
            // With an empty list only a log line is written and no timer starts.
            if ((mAdManager.mAdProviders != null) && (!mAdManager.mAdProviders.isEmpty())) {
                if (mCurrentAdProviderIdx >= mAdManager.mAdProviders.size()) {
                    AdUtils.log("Resetting ad provider list to 0, was " + mCurrentAdProviderIdx + " size " + mAdManager.mAdProviders.size());
                    mCurrentAdProviderIdx = 0;
                }
                if (mCurrentProvider == null) {
                    AdUtils.log("Current provider is null, requesting next provider");
                    createProvider();

                    adProviderThread.clearPendingMessages();
                    mHandler.sendEmptyMessageDelayed(MSG_TYPE_SHOW_NEXT_AD, AD_REFRESH_TIME_MS);
                } else {
                    // The gap between the last hide and this show is added to mTimeCurrentAdShown.
                    // Example: hidden at 10000 and shown at 25000 adds 15000, and with a total of
                    // 0 before, the next ad comes in 45000 ms. The wait never goes below 0.
                    long time = mAdManager.mAdShowTime - mAdManager.mAdHideTime;
                    AdUtils.log("Time shown " + time);
                    mAdManager.mTimeCurrentAdShown += time;
                    AdUtils.log("timeCurrentAdShown shown " + mAdManager.mTimeCurrentAdShown);

                    long refreshTime = AD_REFRESH_TIME_MS - mTimeCurrentAdShown;
                    if (refreshTime < 0) {
                        refreshTime = 0;
                    }
                    AdUtils.log("Time to next refresh: " + refreshTime);
                    mCurrentProvider.resume();

                    adProviderThread.clearPendingMessages();
                    mHandler.sendEmptyMessageDelayed(MSG_TYPE_SHOW_NEXT_AD, refreshTime);
                }
            } else {
                AdUtils.log("Can't show ads since mAdProviders is empty");
            }
        }

        /**
         * Called when MSG_TYPE_SHOW_NEXT_AD is received.
         */
        protected void showNextAd() {
            AdUtils.log("SHOW_ADS - MSG_TYPE_SHOW_NEXT_AD");
            // Only logs the gap since the previous call.
            if (mPreviousAdShowTime > 0) {
                long lastshow = System.currentTimeMillis() - mPreviousAdShowTime;
                AdUtils.log("LAST SHOW " + lastshow);
            }
            mPreviousAdShowTime = System.currentTimeMillis();

            // Clearing keeps a single refresh timer pending; the shown-time total restarts for the
            // new cycle.
            adProviderThread.clearPendingMessages();
            mAdManager.mTimeCurrentAdShown = 0;

            // Refresh only if we can stay on the current provider
            if ((mCurrentProvider != null) && (mCurrentProvider.canRefresh())) {
                // A current provider on the failed list falls through to the switch below, as does
                // one that cannot refresh.
                if (mFailedProviders.contains(mCurrentProvider.getName())) {

                } else {
                    // Without network the state machine moves to a network-off state and no switch
                    // happens.
                    if (!mAdManager.checkNetworkConnection()) {
                        mHandler.sendEmptyMessage(MSG_TYPE_NETWORK_OFF);
                    } else {
                        AdUtils.log("Refreshing current provider " + mCurrentProvider.getName());
                        mCurrentProvider.incrementTimesShown();
                        mCurrentProvider.refresh();
                        mHandler.sendEmptyMessageDelayed(MSG_TYPE_SHOW_NEXT_AD, AD_REFRESH_TIME_MS);
                        AdUtils.log("Refreshing " + mCurrentProvider.getName());
                    }
                    return;
                }
            }

            if (mCurrentProvider != null) {
                mCurrentProvider.close();
                AdUtils.log("Closing current provider " + mCurrentProvider.getName());
            }

            AdUtils.log("Switching to next provider");
            // Wraps around: with 3 providers, index 2 becomes 3 and then 0.
            mCurrentAdProviderIdx++;
            if (mCurrentAdProviderIdx >= mAdManager.mAdProviders.size()) {
                AdUtils.log("Resetting ad provider list to 0, was " + mCurrentAdProviderIdx + " size " + mAdManager.mAdProviders.size());
                mCurrentAdProviderIdx = 0;
            }
            // No timer is set here; the next SHOW_NEXT_AD comes from the new provider's success or
            // failure message.
            createProvider();
        }

        /**
         * Called when MSG_TYPE_PROVIDER_FAILED is received.
         *
         * @param providerName name of the provider that has failed.
         */
        protected void providerFailed(String providerName) {
            if (!mFirstBannerShown) {
                mFailedProviderCountBeforeFirstSucceeded++;
                // Every failure before the first success is counted, but only the first 11 names
                // are listed.
                if (mFailedProviderCountBeforeFirstSucceeded < 12) {
                    if (mFailedProvidersBeforeFirstSucceeded.length() > 0) {
                        mFailedProvidersBeforeFirstSucceeded = mFailedProvidersBeforeFirstSucceeded + "," + providerName;
                    } else {
                        mFailedProvidersBeforeFirstSucceeded += providerName;
                    }
                }
            }

            AdUtils.log("MSG_TYPE_PROVIDER_FAILED " + providerName + " - SHOW_ADS");
            adProviderThread.clearPendingMessages();
            // For the current provider: its name is added once to the failed list, and it is
            // hidden, closed and cleared before the next ad is asked for at once.
            if ((mCurrentProvider != null) && (mCurrentProvider.getName().equals(providerName))) {
                if (mCurrentProvider != null) {
                    if (!mFailedProviders.contains(mCurrentProvider.getName())) {
                        mFailedProviders.add(mCurrentProvider.getName());
                        AdUtils.log("Added failed provider " + mCurrentProvider.getName());
                    }
                    AdUtils.log("Closing failed provider " + mCurrentProvider.getName());
                    mCurrentProvider.hide();
                    mCurrentProvider.close();
                    mCurrentProvider = null;
                }
                mHandler.sendEmptyMessage(MSG_TYPE_SHOW_NEXT_AD);
                AdUtils.log("SHould show next ad");
            } else {
                // A failure from a provider that is no longer current only closes every provider
                // with that name.
                for (AdProvider provider : mAdProviders) {
                    if (provider.getName().equals(providerName)) {
                        AdUtils.log("Old provider failed, closing it " + providerName);
                        provider.close();
                    }
                }
            }
            AdUtils.log("Failed providers " + mFailedProviders.size() + " / " + mAdManager.mAdProviders.size());
            if (!mAdManager.checkNetworkConnection()) {
                AdUtils.log("Lost network");
                mHandler.sendEmptyMessage(MSG_TYPE_NETWORK_OFF);
            } else if (mFailedProviders.size() >= mAdManager.mAdProviders.size()) {
                AdUtils.log("All providers failed, 15min cooldown");
                mFailedProviders.clear();
                adProviderThread.clearPendingMessages();
                mHandler.sendEmptyMessageDelayed(MSG_TYPE_SHOW_NEXT_AD, ALL_PROVIDERS_FAILED_WAIT_TIME_MS);
            }
        }

        protected void hideAdsInThread() {
            // mHandler is null until run() has created it, so calls made before manage() are
            // dropped.
            if (mHandler == null) {
                AdUtils.log("hideAdsInThread in thread not done, mHandler null");
                return;
            }
            mHandler.sendEmptyMessage(MSG_TYPE_NOADS);
        }

        protected void showAdsInThread() {
            if (mHandler == null) {
                AdUtils.log("showAdsInThread in thread not done, mHandler null");
                return;
            }
            mHandler.sendEmptyMessage(MSG_TYPE_SHOWADS);
        }

        @SuppressLint("NewApi")
        private void adFreeMode() {
            AdUtils.log("-- ADFREE MODE --");
            // The provider is paused rather than closed; no state leaves ad-free mode in the
            // handler.
            adProviderThread.clearPendingMessages();
            if (adProviderThread.mCurrentProvider != null) {
                AdUtils.log("Provider should pause");
                adProviderThread.mCurrentProvider.pause();
            }
        }

        private void showVideoAd(final int specialAdType) {
            // Plays only while connected; without a connection the video manager is not called at
            // all.
            if (mAdManager.checkNetworkConnection()) {
                mVideoAdManager.showVideoAd(specialAdType);
            }
        }

        private void clearPendingMessages() {
            // Removes every code from 0 to 20 queued on mHandler, whether posted here or by other
            // threads; code 100 is left.
            for (int n = 0; n < NUMBER_OF_MESSAGES; n++) {
                mHandler.removeMessages(n);
            }
        }

        private void createProvider() {
            // Wraps an index that is past the end, e.g. after the list shrank or after a debug
            // advance. The previous provider is not closed here.
            if (mCurrentAdProviderIdx >= mAdManager.mAdProviders.size()) {
                AdUtils.log("Resetting ad provider list to 0");
                mCurrentAdProviderIdx = 0;
            }

            mCurrentProvider = mAdManager.mAdProviders.get(mCurrentAdProviderIdx);

            // Test mode is passed to each provider's create().
            mCurrentProvider.create(mAdManager.mTestMode);

            mCurrentAdProviderName = mCurrentProvider.getName();
            AdUtils.log("AdManager provider thread initialized");
        }

        private boolean canShowEula() {
            // Runs inside the UI runnable, so the state at that later moment decides; only the
            // three no-ads states listed block it.
            if (getAdManagerState() == AdManagerState.NO_ADS) {
                return false;
            }
            if (getAdManagerState() == AdManagerState.AD_FREE_NO_ADS) {
                return false;
            }
            if (getAdManagerState() == AdManagerState.NETWORK_OFF_NO_ADS) {
                return false;
            }
            return true;
        }

        private void showEulaWindow(final EULAListener eulaListener) {
            AdUtils.log("At show eula");
            // Settings come from the last startup response. A non-numeric eula_showafter or
            // eula_enabled makes parseInt throw, which the handler's catch logs.
            if ((mContainer != null) && (mContainer.getSettings() != null)) {
                List<SettingCollection.Setting> settings = mContainer.getSettings().getSettings();
                AdUtils.log("eula Settings size " + settings.size());

                boolean enabled = false;
                int showAfter = 0;
                for (SettingCollection.Setting setting : settings) {
                    AdUtils.log("eula settings: " + setting.getName());
                    if (setting.getName().equalsIgnoreCase("eula_showafter")) {
                        showAfter = Integer.parseInt(setting.getValue());
                        AdUtils.log("eula show after found " + showAfter);
                        break;
                    }
                }

                for (SettingCollection.Setting setting : settings) {
                    if (setting.getName().equalsIgnoreCase("eula_enabled")) {
                        AdUtils.log("eula enabled received " + setting.getValue());
                        if (Integer.parseInt(setting.getValue()) == 1) {
                            enabled = true;
                            break;
                        }
                    }
                }
                // 0 means no delay. Example: a value of 3 shows the EULA once mStartupCount is at
                // least 3, i.e. from the fourth start, because the count lags by one.
                if ((showAfter == 0) || (mStartupCount >= showAfter)) {
                    if (enabled) {
                        // show eula
                        AdUtils.log("Showing eula");
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (canShowEula()) {
                                    EulaWindow eulaWindow = new EulaWindow(mActivity, eulaListener);
                                    eulaWindow.show();
                                } else {
                                    AdUtils.log("Canceling eula");
                                }
                            }
                        });
                    }
                }
            } else {
                // startup container not received show eula nevertheless
                AdUtils.log("Startup not received, show eula");
                // Without a container the settings are not consulted, but canShowEula still
                // applies.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (canShowEula()) {
                            EulaWindow eulaWindow = new EulaWindow(mActivity, eulaListener);
                            eulaWindow.show();
                        } else {
                            AdUtils.log("Canceling eula");
                        }
                    }
                });
            }
        }
    }


    /**
     * Set by ProviderLoader when it finishes on the main thread; it stays true afterwards.
     */
    protected boolean mReceivedPriorities = false;

    ////////////////////////////////////////////////////////////////////////////// V I D E O A D S


    private VideoManager mVideoAdManager = null;

    /**
     * The caller's listener from enableVideoAds; it gets every video outcome after the handler has
     * been told.
     */
    private IVideoAdListener mUserVideoAdListener = null;

    // Reports the end of a video ad to the handler and forwards it to the user's listener
    private IVideoAdListener mVideoAdListener = new IVideoAdListener() {
        @Override
        public void onAdFailed() {
            // Dismissal is posted before forwarding, so the state leaves the special-ad state. In
            // states without a SPECIAL_AD_DISMISSED case the message is dropped.
            mHandler.sendEmptyMessage(MSG_TYPE_SPECIAL_AD_DISMISSED);
            if (mUserVideoAdListener == null) {
                return;
            }
            mUserVideoAdListener.onAdFailed();
        }

        @Override
        public void onAdViewed() {
            mHandler.sendEmptyMessage(MSG_TYPE_SPECIAL_AD_DISMISSED);
            if (mUserVideoAdListener == null) {
                return;
            }
            mUserVideoAdListener.onAdViewed();
        }

        @Override
        public void onAdCancelled() {
            mHandler.sendEmptyMessage(MSG_TYPE_SPECIAL_AD_DISMISSED);
            if (mUserVideoAdListener == null) {
                return;
            }
            mUserVideoAdListener.onAdCancelled();
        }
    };

    /**
     * Called once from the provider thread when MSG_TYPE_INITIALIZE_SDK is handled.
     */
    private IFSAdSdkListener mSdkInitializedListener = null;
}
