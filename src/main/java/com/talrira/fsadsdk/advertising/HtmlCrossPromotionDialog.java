/*
 * Selects the first eligible HTML cross promotion from the ad manager's container and builds a
 * hidden, untouchable popup that holds a web view of its markup. Later it reveals the popup over
 * the focused view. execute runs showDialog to pick and build the promotion. showPromotion then
 * shows it and records the impression, and dismissPromotion or destroy take it down. The popup,
 * web view and current promotion are static, so every instance shares one promotion at a time.
 * Button callbacks append promotion GUIDs to a comma-separated ignore list kept in
 * SharedPreferences, and later selections skip those GUIDs.
 */
package com.talrira.fsadsdk.advertising;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.talrira.fsadsdk.advertising.json.CrossPromotionCollection;
import com.talrira.fsadsdk.advertising.utils.AdUtils;

// HTML cross promotion shown in a web view inside a popup window.
public class HtmlCrossPromotionDialog
{
    private CrossPromotionManager mCrossPromotionManager;
    AdManager mAdManager;
    LinkListener mLinkListener;
    private ICrossPromotionListener mCrossPromotionListener;
    /**
     * Absolute deadline in epoch milliseconds set by setTimeout, or 0 when cleared.
     */
    volatile long mTimeout = 0;

    /**
     * Static, so all instances see the same popup. A non-null value means a promotion is built or
     * showing, and it makes showDialog return early instead of building another.
     */
    private static PopupWindow mPopupWindow;
    private static CrossPromotionCollection.CrossPromotion mCurrentPromotion;
    private static WebView mWebView;
    int mStartupCount = 0;
    /**
     * Comma-separated GUIDs the user has acted on with yes or never. showDialog loads it from
     * preferences and the button handlers append to it.
     */
    String mIgnoreList = "";
    /**
     * Preferences file that holds the ignore list under the key "ignore".
     */
    static final String APPRELEASE_DATAFILE = "ignored_appreleases";
    static final String APPRELEASE_TITLE_ID = "app_title";
    static final String APPRELEASE_DESCRIPTION_ID = "app_desc";
    static final String APPRELEASE_APPNAME_ID = "app_name";
    static final String APPRELEASE_PACKAGE_ID = "app_package_id";

    /**
     * When true, selection skips the reshow-time, link, start-count and not-now checks, and
     * showing saves no show time.
     */
    private boolean mForceShowPromotion = false;

    public HtmlCrossPromotionDialog(AdManager adMgr, CrossPromotionManager crossPromotionManager, boolean forceShowPromotion, LinkListener linkListener, ICrossPromotionListener crossPromotionListener)
    {
        mAdManager = adMgr;
        mLinkListener = linkListener;
        mCrossPromotionListener = crossPromotionListener;
        mCrossPromotionManager = crossPromotionManager;
        mForceShowPromotion = forceShowPromotion;
    }

    /**
     * Walks the container's promotions in order and returns the first one that passes every
     * filter. Returns null when none does, when the user is VIP, or when there is no container or
     * promotion set.
     */
    private CrossPromotionCollection.CrossPromotion getCrossPromotion()
    {
        AdUtils.log("Getting crosspromotion");

        if(mAdManager.getVIPStatus() || mAdManager.getContainer() == null || mAdManager.getContainer().getPromotions() == null)
        {
            AdUtils.log("Crosspromotion aborted in html dialog");
            return null;
        }

        for (CrossPromotionCollection.CrossPromotion currentPromotion : mAdManager.getContainer().getPromotions().getCrossPromotions())
        {
            if(!mForceShowPromotion)
            {
                // Skips promotions whose reshow interval has not elapsed or whose GUID appears in
                // the ignore list. The match is a substring test over the joined list.
                if (!mCrossPromotionManager.checkIfReshowTimeHasPassed(currentPromotion.getGuid(), currentPromotion.getReshowTime()) || mIgnoreList.contains(currentPromotion.getGuid()))
                {
                    continue;
                }

                // Skips promotions for apps that are already installed.
                if (isInstalled(currentPromotion.getTargetPackageName()))
                {
                    continue;
                }

                AdUtils.log("Crosspromotion target package not found, ok");
                // A link listener that refuses the click URL excludes the promotion, except for
                // HTML promotions, which pass regardless.
                if (mLinkListener != null && !mLinkListener.canShowAdWithLink(currentPromotion.getClickUrl()) && currentPromotion.getPromotionType() != CrossPromotionCollection.PromotionType.HTML)
                {
                    continue;
                }

                AdUtils.log("Crosspromotion can show ads, ok " + currentPromotion.getStartCount() + " " + mAdManager.getStartCountWithVersion());
                // The app's version-aware start count must have reached the promotion's start
                // count, and a negative value never qualifies. For example, start count 3 is
                // skipped at count 2 and accepted at 3 or more.
                if ((currentPromotion.getStartCount() < 0) || (currentPromotion.getStartCount() > mAdManager.getStartCountWithVersion()))
                {
                    continue;
                }

                AdUtils.log("Crosspromotion startcount, ok");
                // Promotions marked by noButtonClicked are passed over while that mark holds.
                if (currentPromotion.notNow())
                {
                    AdUtils.log("No ads clicked for this promo, not showing.");
                    continue;
                }
            }
            else
            {
                // Forced mode still honours the ignore list and the installed check.
                if (mIgnoreList.contains(currentPromotion.getGuid()) || isInstalled(currentPromotion.getTargetPackageName()))
                {
                    continue;
                }
            }

            return currentPromotion;
        }

        return null;
    }

    /**
     * Builds the popup for the selected promotion without showing it, so showPromotion must
     * follow. Returns false when nothing is eligible, when a reward for it is pending, or when it
     * has no HTML.
     */
    private boolean showDialog()
    {
        try
        {
            // A popup from any instance already exists, so that one stays in place and the call
            // reports success.
            if(mPopupWindow != null)
            {
                AdUtils.log("Promo already exists");
                return true;
            }

            Log.e("", "Showing promo");
            SharedPreferences prefs;
            // Reloads the ignore list before selecting, so entries written by earlier button
            // clicks are honoured.
            prefs = mAdManager.getActivity().getSharedPreferences(APPRELEASE_DATAFILE, Context.MODE_PRIVATE);
            mIgnoreList = prefs.getString("ignore", "");

            CrossPromotionCollection.CrossPromotion currentPromotion = getCrossPromotion();
            if(currentPromotion == null)
            {
                AdUtils.log("Promotion null or VIP");
                return false;
            }
            AdUtils.log("got promo");

            if(currentPromotion.getPromotionType().equals(CrossPromotionCollection.PromotionType.REWARD))
            {
                // An install reward for this GUID that has not yet been granted cancels the
                // promotion.
                if(Reward.getPendingInstallReward(mAdManager.getActivity(), currentPromotion.getGuid()) != null)
                {
                    AdUtils.log("reward pending, canceling promotion");
                    return false;
                }
            }

            // Set before the HTML check, so the current promotion changes even when building stops
            // below.
            mCurrentPromotion = currentPromotion;
            mCrossPromotionManager.setCrossPromotionPlacementInt(currentPromotion.getPromotionPlacement());
            Activity activity = mAdManager.getActivity();
            mPopupWindow = new PopupWindow();
            mWebView = new WebView(activity);
            mWebView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            WebSettings settings = mWebView.getSettings();
            // JavaScript and the "Android" bridge object, which receives this instance, are
            // enabled only on API 17 and above. On older releases the page runs without script.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                settings.setJavaScriptEnabled(true);
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                Log.e("", "jscript enabled");
                mWebView.addJavascriptInterface(new CrossPromotionInterface(activity, this), "Android");
            }

            String html = mCurrentPromotion.getHtmlString();
            if(html == null)
            {
                AdUtils.log("html string is null");
                // Clearing the popup lets a later showDialog try again instead of taking the
                // already-exists early return.
                mPopupWindow = null;
                return false;
            }
            // A null base URL loads the markup with no origin of its own.
            mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

            mWebView.setWebChromeClient(new WebChromeClient()
            {
                public void onConsoleMessage(String message, int lineNumber, String sourceID)
                {
                    Log.e("", "WEB :: " + message + " (@line " + lineNumber + ")");
                }
            });

            // Every navigation the page attempts goes to an external ACTION_VIEW browsable intent.
            // Returning true keeps the web view on the promotion. A URL that no activity can
            // handle is only logged.
            mWebView.setWebViewClient(new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    Log.e("", "opening url " + url);
                    try
                    {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        view.getContext().startActivity(browserIntent);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url)
                {
                    super.onPageFinished(view, url);
                    // Once loading finishes, the page's own background shows through, replacing
                    // the almost transparent colour set during setup.
                    view.setBackgroundColor(Color.TRANSPARENT);

                }

            });

            mPopupWindow.setContentView(mWebView);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            mWebView.setLayoutParams(layoutParams);

            mWebView.clearCache(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setUseWideViewPort(true);

            mWebView.setScrollbarFadingEnabled(true);
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);

            mAdManager.getActivity().getCurrentFocus();

            // Consuming long clicks keeps the web view from starting text selection or a context
            // menu.
            mWebView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View view)
                {
                    return true;
                }
            });

            Point size = new Point();
            mAdManager.getActivity().getWindowManager().getDefaultDisplay().getRealSize(size);
            int portraitWidth = size.x;
            int portraitHeight = size.y;

            // The popup is sized to landscape proportions whatever the current orientation, with
            // the longer screen side as the width. For example, a 1080 by 2340 display gives width
            // 2340 and height 1080.
            int height = portraitWidth > portraitHeight ? portraitWidth : portraitHeight;
            int width = portraitWidth > portraitHeight ? portraitHeight : portraitWidth;
            mPopupWindow.setWidth(height);
            mPopupWindow.setHeight(width);
            // The popup stays untouchable and the web view invisible until showPromotion turns
            // both on, so the prepared popup cannot take input early.
            mPopupWindow.setTouchable(false);
            mPopupWindow.setAnimationStyle(android.R.style.Animation);
            mPopupWindow.update();

            // Alpha 1 out of 255 keeps the view practically transparent while the page loads.
            mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
            mWebView.setVisibility(View.INVISIBLE);
            mWebView.setInitialScale(1);

            AdUtils.log("Promo done");

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdUtils.log("Error showing cross promotion: " + e.getMessage());
            Log.e("", "error showing promo " + e);
            return true;
        }
    }

    /**
     * Handles acceptance: it queues an install reward for reward promotions and adds the GUID to
     * the persisted ignore list. It then opens the click URL and records the click.
     */
    public void yesButtonClicked()
    {
        if(mCurrentPromotion == null)
            return;

        if(mCurrentPromotion.getPromotionType().equals(CrossPromotionCollection.PromotionType.REWARD))
        {
            String guid = mCurrentPromotion.getGuid();
            int rewardAmount = mCurrentPromotion.getRewardAmount();
            // A reward is queued only when the GUID is non-empty, the amount is positive and the
            // target app is not yet installed.
            if(guid != null && !guid.equals("") && rewardAmount > 0 && !mAdManager.isPackageInstalled(mCurrentPromotion.getTargetPackageName()))
            {
                Reward.addPendingReward(guid, rewardAmount, mAdManager.getActivity());
            }
        }

        try
        {
            // next, store the absence of this release:
            if (mIgnoreList.length() > 0)
            {
                // Keeps the list comma-separated with no leading comma. For example, "" becomes
                // "g1" and "g1" becomes "g1,g2".
                mIgnoreList += "," + mCurrentPromotion.getGuid();
            }
            else
            {
                mIgnoreList += "" + mCurrentPromotion.getGuid();
            }

            SharedPreferences prefs = mAdManager.getActivity().getSharedPreferences(APPRELEASE_DATAFILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("ignore", mIgnoreList);
            // commit writes synchronously, so the list is stored before the link is opened.
            editor.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdUtils.log("Yes button clicked, failure");
        }

        try
        {
            // The link listener gets the first chance to handle the click. A plain ACTION_VIEW
            // intent opens the URL only when the listener is absent or returns false.
            if (mLinkListener == null || !mLinkListener.clickAdWithLink(mCurrentPromotion.getClickUrl()))
            {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mCurrentPromotion.getClickUrl()));
                mAdManager.getActivity().startActivity(browserIntent);
            }
            // Reached only if opening the link did not throw, so a failed launch records no click.
            mAdManager.recordCrosspromotionClick(mCurrentPromotion.getGuid());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Only marks the in-memory promotion, which getCrossPromotion then skips outside forced mode.
     * Nothing is written to preferences.
     */
    public void noButtonClicked()
    {
        if(mCurrentPromotion == null)
            return;

        mCurrentPromotion.setNotNow();
    }

    /**
     * Adds the current GUID to the persisted ignore list so future selections skip it, without
     * opening the link or queuing a reward.
     */
    public void neverButtonClicked()
    {
        try
        {
            // next, store the absence of this release:
            if (mIgnoreList.length() > 0)
            {
                mIgnoreList += "," + mCurrentPromotion.getGuid();
            }
            else
            {
                mIgnoreList += mCurrentPromotion.getGuid();
            }

            SharedPreferences prefs = mAdManager.getActivity().getSharedPreferences(APPRELEASE_DATAFILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("ignore", mIgnoreList);
            editor.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdUtils.log("Never button clicked, failure");
        }
    }

    /**
     * Forwards the loaded event to the listener if one was given.
     */
    public void onPromotionLoaded()
    {
        AdUtils.log("On promotion loaded");
        if(mCrossPromotionListener != null)
            mCrossPromotionListener.onCrossPromotionLoaded();
    }

    /**
     * Does nothing unless showDialog has built a popup. The rest runs on the UI thread because the
     * popup and web view belong to the activity.
     */
    public void showPromotion(final boolean checkIfCanBeShown)
    {
        if(mPopupWindow == null)
        {
            return;
        }

        mAdManager.getActivity().runOnUiThread(new Runnable()
        {
            public void run()
            {
                // When the caller asks for a check and the ad manager refuses, the unshown popup
                // is dropped so a later showDialog can build afresh.
                if(checkIfCanBeShown && !mAdManager.canShowPromotion())
                {
                    mPopupWindow = null;
                    return;
                }

                // The focused view is the anchor. With no focused view there is nowhere to attach
                // the popup, so it is dropped.
                View rootView = mAdManager.getActivity().getCurrentFocus();


                if (rootView != null)
                {
                    if (!mAdManager.getActivity().isFinishing())
                    {
                        mWebView.setVisibility(View.VISIBLE);
                        // An upward offset equal to the anchor's height moves the popup's top edge
                        // to the anchor's top instead of below it.
                        mPopupWindow.showAsDropDown(rootView, 0, -rootView.getHeight());
                        mPopupWindow.setTouchable(true);
                        mPopupWindow.update();
                        mAdManager.recordCrosspromotionImpression(mCurrentPromotion.getGuid());

                        // Forced shows leave the reshow time and show counter untouched, so they
                        // do not delay normal promotions.
                        if(!mForceShowPromotion)
                        {
                            mCrossPromotionManager.savePromotionShowTime(mCurrentPromotion.getGuid());
                            mCrossPromotionManager.onCrossPromotionShow();
                        }

                        // Hides the status and navigation bars on the popup's content for
                        // full-screen display.
                        hideSystemUI(mPopupWindow.getContentView());
                    }
                }
                else
                {
                    mPopupWindow = null;
                }
            }
        });
    }

    /**
     * Posts the dismissal to the UI thread. The null check is repeated there because the popup may
     * have been cleared before the runnable runs.
     */
    public void dismissPromotion()
    {
        if(mPopupWindow == null)
            return;

        mAdManager.getActivity().runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (mPopupWindow != null)
                {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;

                    // Hides the activity's navigation keys again once the popup closes.
                    hideNavigationKeys();
                    AdUtils.log("dismiss called");

                }
            }
        });
    }

    public String getPromotionGUID()
    {
        if(mCurrentPromotion != null)
        {
            return mCurrentPromotion.getGuid();
        }

        return null;
    }

    /**
     * Delegates to the ad manager's package check.
     */
    private boolean isInstalled(String packageName)
    {
        return mAdManager.isPackageInstalled(packageName);
    }

    private void hideNavigationKeys()
    {
        Activity activity = mAdManager.getActivity();
        View decorView = activity.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Dismisses and clears the shared popup on the calling thread, leaving the current promotion
     * in place.
     */
    public void destroy()
    {
        if(mPopupWindow != null)
        {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * A time of 0 clears the deadline; any other value is stored as now plus that time. For
     * example, 5000 sets a deadline five seconds from now.
     */
    public void setTimeout(long time)
    {
        if(time == 0)
            mTimeout = 0;
        else
            mTimeout = System.currentTimeMillis() + time;
    }

    /**
     * Builds the promotion through showDialog and logs any exception instead of passing it to the
     * caller.
     */
    public void execute(long timeout, int startupCount)
    {
        try
        {
            showDialog();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            AdUtils.log("Show x promo html dialog failed");
        }
    }

    private void hideSystemUI(View view)
    {
        view.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }
}
