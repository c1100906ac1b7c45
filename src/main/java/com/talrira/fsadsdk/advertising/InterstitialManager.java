/*
 * Loads and shows interstitial ads from an ordered list of providers, moving to the next provider
 * whenever one fails or times out. loadInterstitial picks the provider at the current index and
 * posts its load. The provider reports back through onInterstitialLoaded or
 * onInterstitialViewFailed, and a 20 second timer turns silence into a failure. A failure advances
 * the index and retries until every provider has failed once; then the failed list is cleared and
 * allProvidersFailed fires. The AdState field gates the cycle: loads start only from willLoad,
 * shows happen only from loaded, and onInterstitialViewSuccess returns the state to willLoad.
 */
package com.talrira.fsadsdk.advertising;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;

import com.talrira.fsadsdk.advertising.Comparators.InterstitialProviderComparator;
import com.talrira.fsadsdk.advertising.providers.Interstitials.InterstitialProvider;
import com.talrira.fsadsdk.advertising.utils.AdUtils;

import java.util.ArrayList;
import java.util.List;

public class InterstitialManager
{
    public enum AdState
    {
        initialising,
        loading,
        loaded,
        showing,
        dismissed,
        willLoad,
        paused
    }

    /**
     * Position in the provider list of the provider to use next. It may run past the end and is
     * wrapped to 0 at the next load.
     */
    private int mCurrentAdInterstitialIdx = 0;
    private InterstitialProvider mCurrentInterstitialProvider = null;
    private List<InterstitialProvider> mInterstitialProviders = new ArrayList<InterstitialProvider>();
    private Activity mCurrentActivity = null;
    private int mCurrentFailCount = 0;
    /**
     * Time a provider has to report a load result before it counts as failed.
     */
    private static final long LOAD_TIMEOUT_MS = 20 * 1000;
    protected AdState mInterstitialState = AdState.willLoad;
    /**
     * Names of providers that failed since the last successful load. Once it holds as many entries
     * as there are providers, the cycle gives up.
     */
    private List<String> mFailedProviders = new ArrayList<String>();
    private String mPriorityString = "";
    private CountDownTimer mLoadTimeoutTimer;
    private AdManager mAdManager;

    // event listener
    public InterstitialEventListener mInterstitialEventListener;

    public InterstitialManager(AdManager adMgr, Activity activity)
    {
        mCurrentActivity = activity;
        mAdManager = adMgr;
    }

    public InterstitialManager(AdManager adMgr, Activity activity, InterstitialEventListener interstitialListener)
    {
        mCurrentActivity = activity;
        mInterstitialEventListener = interstitialListener;
        mAdManager = adMgr;
    }

    /**
     * Wires the provider to this manager, creates it with the ad manager, then appends it. The
     * count passed to updateName is how many providers with the same ID were added before; for
     * example, the third provider with ID 4 gets 2.
     */
    public void addInterstitialProvider(InterstitialProvider provider)
    {
        AdUtils.log("Adding interstitial provider " + provider.getName());
        provider.setManager(this);
        provider.updateName(getProviderCountByID(provider.getProviderID()));
        provider.create(mAdManager);
        AdUtils.log("Initialised " + provider.getName());
        mInterstitialProviders.add(provider);
    }

    private int getProviderCountByID(int providerID)
    {
        if(mInterstitialProviders == null)
            return 0;

        int count = 0;
        for(InterstitialProvider provider : mInterstitialProviders)
        {
            if(provider.getProviderID() == providerID)
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Only the index resets. A current provider is kept and reused while it can still show, and
     * index 0 applies once that provider is cleared.
     */
    public void restartProviders()
    {
        mCurrentAdInterstitialIdx = 0;  //set to 0 so that it starts again with the first prov.
    }

    public void setPriorities(String priorityString)
    {
        mPriorityString = priorityString;
    }

    public boolean isEnabled()
    {
        return mInterstitialProviders.size() > 0;
    }

    /**
     * Replaces the list with a copy sorted by the priority string and leaves the current index as
     * it is.
     */
    public void reorderInterstitials(String priorities)
    {
        AdUtils.log("New interstitial priorities set " + priorities);

        if (mInterstitialProviders.size() > 0)
        {
            mInterstitialProviders = new InterstitialProviderComparator(priorities).sort(mInterstitialProviders);
        }
    }

    /**
     * A finished view lets the next load start.
     */
    public void onInterstitialViewSuccess()
    {
        if(mInterstitialEventListener != null)
            mInterstitialEventListener.onDismiss();

        mInterstitialState = AdState.willLoad;
    }

    public InterstitialProvider getCurrentProvider()
    {
        return mCurrentInterstitialProvider;
    }

    public int getCurrentInterstitialIndex()
    {
        return mCurrentAdInterstitialIdx;
    }

    public int getInterstitialProviderCount()
    {
        if(mInterstitialProviders == null)
            return 0;
        return mInterstitialProviders.size();
    }

    /**
     * Shows the current provider's loaded ad and counts the show. Every failing precondition,
     * including any state other than loaded, calls failedToReceiveAd on the listener instead.
     */
    public void showInterstitial()
    {
        try
        {
            if (mCurrentInterstitialProvider == null)
            {
                if(mInterstitialEventListener != null)
                    mInterstitialEventListener.failedToReceiveAd();

                return;
            }
        
            if (mInterstitialProviders == null)
            {
                if(mInterstitialEventListener != null)
                    mInterstitialEventListener.failedToReceiveAd();
                return;
            }

            if (mInterstitialProviders.size() == 0)
            {
                AdUtils.log("FAILURE :: Load interstitial: No interstitial providers");

                if (mInterstitialEventListener != null)

                    mInterstitialEventListener.failedToReceiveAd();
                return;
            }

            if (mInterstitialState != AdState.loaded)
            {
                AdUtils.log("Cannot show, state is currently: " + mInterstitialState);
                if(mInterstitialEventListener != null)
                    mInterstitialEventListener.failedToReceiveAd();

                return;
            }

            AdUtils.log("Showing interstitial - " + mCurrentInterstitialProvider.getName());
            mCurrentInterstitialProvider.show();
            mCurrentInterstitialProvider.increaseShowCount();
            if(mInterstitialEventListener != null)
                mInterstitialEventListener.onShow();
        }
        catch(Exception e)
        {
            AdUtils.log("Error showing interstitial: " + e.getMessage());
        }
    }

    /**
     * Entry point for a load round. When every provider has failed it clears the failed list and
     * signals allProvidersFailed; otherwise it loads at once with no delay.
     */
    public void loadInterstitial()
    {
        if(mInterstitialProviders == null)
            return;

        if (mInterstitialProviders.size() == 0)
        {
            AdUtils.log("FAILURE :: Load interstitial: No interstitial providers");
            return;
        }

        // For example, with 3 providers the third distinct failure brings the list size to 3 and
        // stops the retries, and the next call starts fresh.
        if(mFailedProviders.size() >= mInterstitialProviders.size())
        {
            mFailedProviders.clear();
            AdUtils.log("All interstitial providers failed. Will not load this time. Reseting.");
            if(mInterstitialEventListener != null)
            {                
                mInterstitialEventListener.allProvidersFailed();
            }
        }
        else
        {
            loadInterstitial(0);
        }
    }

    /**
     * Starts a load only from willLoad and moves to loading first, so overlapping calls are turned
     * away.
     */
    private void loadInterstitial(long delay)
    {
        AdUtils.log("Called load interstitial");
        try
        {
            if(mInterstitialProviders == null || mInterstitialProviders.size() == 0)
            {
                AdUtils.log("No interstitial providers, returning.");
                return;
            }

            if (mInterstitialState != AdState.willLoad)
            {
                AdUtils.log("Cannot load, adstate is: " + mInterstitialState);
                return;
            }

            mInterstitialState = AdState.loading;

            if(mInterstitialProviders.size() < 1)
                return;

            // A provider that can no longer show is closed and the next index is chosen.
            if (mCurrentInterstitialProvider != null &&
                !mCurrentInterstitialProvider.canShow())
            {
                mCurrentInterstitialProvider.interstitialClose();
                mCurrentAdInterstitialIdx++;
                mCurrentInterstitialProvider = null;
            }

            // Wraps the index. For example, after failures at indices 0, 1 and 2 of three
            // providers it reads 3 and is reset to 0.
            if(mCurrentAdInterstitialIdx >= mInterstitialProviders.size())
            {
                mCurrentAdInterstitialIdx = 0;
            }

            if (mCurrentInterstitialProvider == null)
            {
                mCurrentInterstitialProvider = mInterstitialProviders.get(mCurrentAdInterstitialIdx);
            }

            AdUtils.log("Loading interstitial - " + mCurrentInterstitialProvider.getName() + " current index is: " + mCurrentAdInterstitialIdx + ", delay is " + delay);

            // The timer starts before the posted load, so the delay counts against the 20 second
            // limit.
            startLoadTimeoutTimer();

            // Handler() binds to the calling thread's looper, so this call needs a thread that has
            // one. Any exception while loading is treated like a provider failure.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if(mInterstitialEventListener != null)
                            mInterstitialEventListener.onLoad();

                        mCurrentInterstitialProvider.loadInterstitial();
                    }
                    catch(Exception e)
                    {
                        AdUtils.log("LoadInterstitial - Caught exception " + e);
                        onInterstitialViewFailed();
                    }
                }
            }, delay);
        }
        catch(Exception e)
        {
            AdUtils.log("Error loading interstitial: " + e.getMessage());
            // Resets the state so a later call can try again.
            mInterstitialState = AdState.willLoad;
        }
    }

    public void onPause()
    {
        if(mCurrentInterstitialProvider != null)
            mCurrentInterstitialProvider.onPause();
    }

    /**
     * Stores the new activity and forwards resume to the current provider.
     */
    public void onResume(Activity activity)
    {
        mCurrentActivity = activity;
        if(mCurrentInterstitialProvider != null)
            mCurrentInterstitialProvider.onResume(activity);
    }

    /**
     * The tick interval equals the total, so only onFinish acts: it treats a provider that has not
     * answered within 20 seconds as failed.
     */
    private void startLoadTimeoutTimer()
    {
        mLoadTimeoutTimer = new CountDownTimer(LOAD_TIMEOUT_MS, LOAD_TIMEOUT_MS)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
            }

            @Override
            public void onFinish()
            {
                timeoutOccurredOnLoad();
            }
        }.start();
    }

    private void timeoutOccurredOnLoad()
    {
        onInterstitialViewFailed();
    }

    private void cancelLoadTimeoutTimer()
    {
        if (mLoadTimeoutTimer != null)
        {
            mLoadTimeoutTimer.cancel();
            mLoadTimeoutTimer = null;
        }
    }

    /**
     * Cancels the timeout, records the provider's name once in the failed list and moves the index
     * on. It then starts the next round through the public loadInterstitial, which decides whether
     * to retry or give up.
     */
    public void onInterstitialViewFailed() 
    {
        try
        {
            cancelLoadTimeoutTimer();
            if(mInterstitialEventListener != null)
                mInterstitialEventListener.failedToReceiveAd();

            AdUtils.log("Failed to load interstitial");

            if(!mFailedProviders.contains(mCurrentInterstitialProvider.getName()))
            {
                mFailedProviders.add(mCurrentInterstitialProvider.getName());
            }

            mCurrentAdInterstitialIdx++;
            // Clearing the provider makes the next load take the one at the new index.
            mCurrentInterstitialProvider = null;
            mInterstitialState = AdState.willLoad;
            loadInterstitial();
        }
        catch(Exception e)
        {
            AdUtils.log("Error getting interstitial: " + e.getMessage());
        }
    }

    public Activity getActivity()
    {
        return mCurrentActivity;
    }

    /**
     * A success clears the failed list, so the give-up count restarts, and the loaded state lets
     * showInterstitial proceed.
     */
    public void onInterstitialLoaded()
    {
        cancelLoadTimeoutTimer();
        mFailedProviders.clear();
        if(mInterstitialEventListener != null)
            mInterstitialEventListener.receivedAd();

        mInterstitialState = AdState.loaded;
    }

    public List<InterstitialProvider> getProviders()
    {
        return mInterstitialProviders;
    }
}
