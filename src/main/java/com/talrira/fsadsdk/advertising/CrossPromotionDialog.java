/*
 * Finds the first cross-promotion the user may see, shows it in a dialog built entirely in code,
 * and records the user's answer. show() reloads a comma-separated ignore list from private shared
 * preferences, and getCrossPromotion() then picks the first eligible promotion from the ad
 * manager's container. The dialog holds an icon, title, description and Yes/No/Never buttons, and
 * the icon loads on a background task that reports to the server once the image arrives. Yes and
 * Never append the promotion's identifier to the saved ignore list so later lookups skip it, while
 * No only calls setNotNow() on the promotion. The button handlers read the promotion from a static
 * field rather than from a local variable.
 */
package com.talrira.fsadsdk.advertising;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager.LayoutParams;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrira.fsadsdk.advertising.json.CrossPromotionCollection.CrossPromotion;
import com.talrira.fsadsdk.advertising.json.CrossPromotionCollection.PromotionType;
import com.talrira.fsadsdk.advertising.utils.AdUtils;
import com.talrira.fsadsdk.advertising.utils.ApiHelper;
import com.talrira.fsadsdk.advertising.utils.HttpUtils;

import java.net.URL;
import java.util.List;

public class CrossPromotionDialog {
    // promo currently shown in the dialog
    private static CrossPromotion showingPromo;

    AdManager mAdManager;
    LinkListener mLinkListener;

    boolean mCanShowDialog = true;
    AppInfo appInfo;

    /**
     * Absolute deadline in epoch milliseconds set by setTimeout, or 0 for none; volatile so a
     * write from one thread is visible to readers on another.
     */
    volatile long mTimeout = 0;

    int mStartupCount = 0;

    static final String APPRELEASE_DATAFILE = "ignored_appreleases"; // file name
    static final String APPRELEASE_PACKAGE_ID = "app_package_id";
    static final String APPRELEASE_TITLE_ID = "app_title";
    static final String APPRELEASE_APPNAME_ID = "app_name";
    static final String APPRELEASE_DESCRIPTION_ID = "app_desc";

    Dialog mAppDlg = null;
    /**
     * Comma-separated promo identifiers with no spaces, empty when nothing is ignored; show()
     * reloads it from the "ignore" key, and the Yes and Never handlers extend it and save it back.
     */
    String mIgnoreList = "";

    public CrossPromotionDialog(AdManager adManager, LinkListener linkListener) {
        mAdManager = adManager;
        mLinkListener = linkListener;
    }

    // get the first crosspromotion that can be shown
    CrossPromotion getCrossPromotion() {
        // Returns null when the user has VIP status or there is no container or promotion data,
        // and also when every promotion is filtered out.
        AdUtils.log("Getting crosspromotion");

        if (!mAdManager.getVIPStatus() && mAdManager.getContainer() != null
                && mAdManager.getContainer().getPromotions() != null) {
            final List<CrossPromotion> crossPromotions = mAdManager.getContainer().getPromotions()
                    .getCrossPromotions();

            for (CrossPromotion promo : crossPromotions) {
                Log.e("", "promo");
                // answered Yes or Never before
                if (("," + mIgnoreList + ",").contains("," + promo.getIdentifier() + ",")) {
                    // Both the list and the id are wrapped in commas so only whole entries match:
                    // with list "a12,b7", the search for ",a1," in ",a12,b7," fails, while ",b7,"
                    // is found.
                    continue;
                }

                AdUtils.log("Crosspromotion target package not found, ok");
                // A null listener lets every promo through; otherwise the listener decides from
                // the click URL, and rejected promos are skipped without a log line.
                if (mLinkListener == null || mLinkListener.canShowAdWithLink(promo.getClickUrl())) {
                    AdUtils.log("Crosspromotion can show ads, ok " + promo.getStartCount() + " "
                            + mAdManager.getStartCountWithVersion());
                    // A negative start count disables the promo outright; otherwise it qualifies
                    // only once the versioned start count has reached it, e.g. a promo start count
                    // of 3 is skipped at counter 2 and accepted at counter 3.
                    if (promo.getStartCount() < 0
                            || promo.getStartCount() > mAdManager.getStartCountWithVersion()) {
                        continue;
                    }
                    AdUtils.log("Crosspromotion startcount, ok");
                    // The No button in show() calls setNotNow() on the displayed promo, and promos
                    // reporting notNow() are passed over here.
                    if (promo.notNow()) {
                        AdUtils.log("No ads clicked for this promo, not showing.");
                        continue;
                    }
                    // The first qualifying promo in list order wins; later ones are never
                    // examined.
                    return promo;
                }
            }
        } else {
            AdUtils.log("Crosspromotion aborted in dialog");
        }
        return null;
    }

    private boolean isInstalled(String packageId) {
        return mAdManager.isPackageInstalled(packageId);
    }

    /**
     * Closes any open dialog and clears the field, so a second call does nothing.
     */
    public void Destroy() {
        if (mAppDlg != null) {
            mAppDlg.dismiss();
            mAppDlg = null;
        }
    }

    /**
     * Turns a relative duration into an absolute deadline, e.g. 5000 at a current time of
     * 1,000,000 stores 1,005,000; passing 0 clears the deadline.
     */
    public void setTimeout(long timeoutMillis) {
        if (timeoutMillis == 0) {
            mTimeout = 0;
        } else {
            mTimeout = System.currentTimeMillis() + timeoutMillis;
        }
    }

    /**
     * Builds a fresh AppInfo and tries to show a promo; any exception is swallowed, so a failure
     * just leaves no dialog on screen.
     */
    public void execute(long timeout, int startupCount) {
        try {
            AppInfo info = new AppInfo();
            info.show();
        } catch (Exception e) {

        }
    }

    /**
     * Inner class so its dialog code can read and write the outer instance's ad manager, ignore
     * list and dialog field.
     */
    class AppInfo {
        String mTitle = null;
        String mAppname = null;
        String mDesc = null;
        String mPackageId = null;
        String mIconURL = null;
        Drawable mIcon = null;

        /**
         * Returns true only when a dialog was shown; it returns false when no promo qualifies,
         * when a reward promo already has a pending reward, or when any step throws.
         */
        boolean show() {
            try {
                SharedPreferences settings = mAdManager.getActivity().getSharedPreferences(
                        APPRELEASE_DATAFILE, Activity.MODE_PRIVATE);
                // Reloaded on every call so that identifiers saved by an earlier dialog are
                // excluded before a promo is picked.
                mIgnoreList = settings.getString("ignore", "");

                final CrossPromotion promo = getCrossPromotion();

                if (promo == null)
                    return false;

                Activity activity = mAdManager.getActivity();

                if (promo.getPromotionType().equals(PromotionType.REWARD)) {
                    final Reward pending = Reward.getPendingInstallReward(activity,
                            promo.getIdentifier());

                    // we already have a reward for installing this for the
                    // current user, don't bother him anymore
                    if (pending != null)
                        return false;
                }

                // Touches outside the dialog do not close it, so the buttons are the intended way
                // to answer.
                mAppDlg = new Dialog(activity);

                mAppDlg.setCanceledOnTouchOutside(false);

                LinearLayout root = new LinearLayout(activity);
                root.setOrientation(LinearLayout.VERTICAL);

                LayoutParams rootParams = new LayoutParams();
                rootParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                rootParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

                root.setLayoutParams(rootParams);

                LinearLayout upperArea = new LinearLayout(activity);
                upperArea.setOrientation(LinearLayout.HORIZONTAL);

                LayoutParams upperAreaParams = new LayoutParams();
                upperAreaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                upperAreaParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                upperArea.setLayoutParams(upperAreaParams);


                ImageView icon = new ImageView(activity);

                LayoutParams iconParams = new LayoutParams();
                iconParams.gravity = Gravity.LEFT;
                // The icon is a 72dp square converted to pixels for the current screen density.
                iconParams.width = dipToPx(72);
                iconParams.height = dipToPx(72);

                icon.setPadding(dipToPx(10), 0, 0, 0);
                icon.setLayoutParams(iconParams);


                TextView title = new TextView(activity);
                title.setPadding(dipToPx(10), 0, dipToPx(10), 0);
                // Sizes in dip units do not follow the user's font-scale setting, unlike sp.
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);

                LayoutParams titleParams = new LayoutParams();
                titleParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                titleParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                titleParams.gravity = Gravity.CENTER;
                title.setLayoutParams(titleParams);
                upperArea.addView(icon);
                upperArea.addView(title);

                root.addView(upperArea);

                TextView description = new TextView(activity);
                description.setPadding(dipToPx(20), dipToPx(5), dipToPx(20), 0);
                description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);

                LayoutParams descriptionParams = new LayoutParams();
                descriptionParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                descriptionParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                descriptionParams.gravity = Gravity.LEFT;
                description.setLayoutParams(descriptionParams);

                root.addView(description);


                LinearLayout lowerarea = new LinearLayout(activity);
                lowerarea.setOrientation(LinearLayout.HORIZONTAL);
                lowerarea.setPadding(0, dipToPx(10), 0, dipToPx(5));

                LayoutParams lowerAreaParams = new LayoutParams();
                lowerAreaParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                lowerAreaParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                lowerarea.setLayoutParams(lowerAreaParams);

                Button yesbutton = new Button(activity);
                yesbutton.setGravity(Gravity.CENTER);

                // This one params object is reused for all three buttons, so changing it changes
                // every button's layout.
                LayoutParams buttonParams = new LayoutParams();
                buttonParams.width = dipToPx(100);
                buttonParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                buttonParams.gravity = Gravity.CENTER;
                yesbutton.setLayoutParams(buttonParams);
                yesbutton.setText("Yes");

                Button nobutton = new Button(activity);
                nobutton.setGravity(Gravity.CENTER);
                nobutton.setLayoutParams(buttonParams);
                nobutton.setText("No");

                Button neverbutton = new Button(activity);
                neverbutton.setGravity(Gravity.CENTER);
                neverbutton.setLayoutParams(buttonParams);
                neverbutton.setText("Never");

                lowerarea.addView(yesbutton);
                lowerarea.addView(nobutton);
                lowerarea.addView(neverbutton);

                root.addView(lowerarea);

                // The icon download starts before the dialog is shown; the dialog appears without
                // an image, and the bitmap is set on the UI thread when it arrives.
                new DownloadImageTask(icon).execute(promo);

                mAppDlg.setTitle(promo.getDialogTitle());
                title.setText(promo.getTitle());
                description.setText(promo.getDescription());

                mAppDlg.addContentView(root, rootParams);

                // store promo to avoid it changing
                showingPromo = promo;

                // Yes records a pending reward where applicable, ignores the promo from now on,
                // tracks the click, opens the link and asks the server to increment its count; the
                // steps sit in separate try blocks, so a failure while saving still lets the link
                // open.
                yesbutton.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View arg0) {
                        // save reward if promo is a reward and the target app
                        // is not installed
                        if (showingPromo.getPromotionType().equals(PromotionType.REWARD)) {
                            final String id = showingPromo.getIdentifier();
                            final int rewardAmount = showingPromo.getRewardAmount();
                            // A reward is stored only for a non-empty id, a positive amount and a
                            // target package that is not yet installed; an amount of 0, for
                            // instance, stores nothing.
                            if (id != null && !id.equals("") && rewardAmount > 0
                                    && !mAdManager.isPackageInstalled(showingPromo.getTargetPackageName()))
                                Reward.addPendingReward(id, rewardAmount, mAdManager.getActivity());
                        }

                        try {
                            // The separator is added only when the list is non-empty, so there is
                            // no leading comma: "" becomes "x", then "x,y".
                            if (mIgnoreList.length() > 0)
                                mIgnoreList = mIgnoreList + "," + showingPromo.getIdentifier();
                            else
                                mIgnoreList = mIgnoreList + showingPromo.getIdentifier();

                            Editor editor = mAdManager.getActivity().getSharedPreferences(
                                    APPRELEASE_DATAFILE, Activity.MODE_PRIVATE).edit();
                            editor.putString("ignore", mIgnoreList);
                            // commit() writes synchronously, so the next show(), which reloads the
                            // list, sees this entry.
                            editor.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            mAdManager.trackPageView("apprelease/" + showingPromo.getIdentifier() + "/yes");

                            // The listener gets the first chance to handle the link; when it is
                            // null or returns false, an ACTION_VIEW intent opens the click URL
                            // instead.
                            boolean clicked = mLinkListener != null && mLinkListener.clickAdWithLink(showingPromo.getClickUrl());
                            if (!clicked) {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(showingPromo.getClickUrl()));
                                mAdManager.getActivity().startActivity(intent);
                            }

                            // The country comes from the device locale and is sent with the
                            // promo's guid and the platform name in the increment call.
                            String countryCode = mAdManager.getActivity().getResources().getConfiguration().locale
                                    .getCountry();
                            String platform = mAdManager.getPlatformName();

                            // trigger a count
                            HttpUtils.callUrl(ApiHelper.getPromoIncrementUrl(
                                    mAdManager.getBaseAddress(),
                                    showingPromo.getGuid(),
                                    countryCode,
                                    platform,
                                    mAdManager.getAdditionalParameters()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Dismissal happens after both try blocks, so the dialog closes even if
                        // saving, opening or tracking failed.
                        mAppDlg.dismiss();
                    }
                });

                // No leaves the ignore list untouched; it only marks the promo through setNotNow()
                // and tracks the answer.
                nobutton.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View arg0) {
                        showingPromo.setNotNow();
                        mAdManager.trackPageView("apprelease/" + showingPromo.getIdentifier() + "/no");
                        mAppDlg.dismiss();
                    }
                });

                // Never saves the promo to the ignore list as Yes does, but gives no reward and
                // opens no link; exceptions are swallowed and the dialog is still dismissed.
                neverbutton.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View arg0) {
                        try {
                            mAdManager.trackPageView(
                                    "apprelease/" + showingPromo.getIdentifier() + "/never");

                            if (mIgnoreList.length() > 0)
                                mIgnoreList = mIgnoreList + "," + showingPromo.getIdentifier();
                            else
                                mIgnoreList = mIgnoreList + showingPromo.getIdentifier();

                            Editor editor = mAdManager.getActivity().getSharedPreferences(
                                    APPRELEASE_DATAFILE, Activity.MODE_PRIVATE).edit();
                            editor.putString("ignore", mIgnoreList);
                            editor.commit();
                        } catch (Exception e) {
                        }

                        mAppDlg.dismiss();
                    }
                });
                Log.e("", "showing promo");
                // The "show" page view is tracked just before the dialog becomes visible.
                mAdManager.trackPageView("apprelease/" + showingPromo.getIdentifier() + "/show");

                mAppDlg.show();
            } catch (Exception e) {
                // Any failure while building or showing the dialog is logged and reported as
                // false; mAppDlg and showingPromo may already have been set by then.
                Log.e("", "showing promo failed: " + e);
                AdUtils.log("Error showing cross promotion: " + e.getMessage());
                return false;
            } // try/catch

            return true;
        }

        /**
         * Fetches the promo's image URL off the UI thread, puts the bitmap into the given
         * ImageView, then tells the server the image was loaded.
         */
        private class DownloadImageTask extends AsyncTask<CrossPromotion, Void, Bitmap> {
            ImageView bmImage;
            CrossPromotion promo = null;

            public DownloadImageTask(ImageView bmImage) {
                this.bmImage = bmImage;
            }

            protected Bitmap doInBackground(CrossPromotion... urls) {
                Bitmap bitmap = null;
                try {
                    AdUtils.log("Streaming promotion icon");
                    // The promo is kept in a field because onPostExecute receives only the bitmap,
                    // yet it needs the guid and image URL for its callback.
                    promo = urls[0];
                    String urldisplay = urls[0].getImage();
                    // decodeStream yields null for data it cannot decode, and any exception, such
                    // as a malformed URL or a network error, is logged and also leaves null.
                    bitmap = BitmapFactory.decodeStream(new URL(urldisplay).openConnection()
                            .getInputStream());
                } catch (Exception e) {
                    AdUtils.log("Error getting image: " + e.getMessage());
                }

                return bitmap;
            }

            protected void onPostExecute(Bitmap result) {
                // A null bitmap leaves the icon empty and sends no image-loaded callback.
                if (result != null) {
                    bmImage.setImageBitmap(result);
                    /* Make url call back */
                    // get country from system
                    String countryCode = mAdManager.getActivity().getResources().getConfiguration().locale.getCountry();
                    // get platform
                    String platform = mAdManager.getPlatformName();

                    try {
                        // call back on image loaded
                        HttpUtils.callUrl(ApiHelper.getPromotionsImageUrl(
                                mAdManager.getBaseAddress(),
                                promo.getGuid(),
                                promo.getImage(),
                                countryCode,
                                platform,
                                mAdManager.getAdditionalParameters()));
                    } catch (Exception e) {
                        AdUtils.log("Could not increment promotion count");
                    }
                }
            }
        }
    }

    /**
     * Reads the display density on every call and adds 0.5 before truncating, so the result rounds
     * to the nearest pixel: 72dp at density 1.3 gives 93.6 + 0.5 = 94.1, so 94, where plain
     * truncation would give 93.
     */
    private int dipToPx(int dipValue) {
        DisplayMetrics metrics = new DisplayMetrics();
        mAdManager.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final float scale = metrics.density;
        Log.e("", "scale " + scale);
        return (int) (dipValue * scale + 0.5f);
    }
}
