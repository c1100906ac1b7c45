/*
 * Shows a rotating sequence of image ad campaigns inside the host's ad target. createInternal adds
 * an ImageView, launches TalriraAdLoader to fetch campaigns, and loads per-campaign show counts
 * from SharedPreferences; the loader hands its result back through start, which calls showAd.
 * showAd picks the next eligible campaign from campaignIndex, downloads its image on a background
 * task and starts a CountDownTimer whose finish advances campaignIndex and calls showAd again. The
 * timer keeps this rotation going until no eligible campaign remains, at which point
 * onAdViewFailed is reported. Show counts are raised and written back each time a campaign is
 * chosen, which caps how often it appears across launches.
 */
package com.talrira.fsadsdk.advertising.providers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.talrira.fsadsdk.advertising.AdManager;
import com.talrira.fsadsdk.advertising.LinkListener;
import com.talrira.fsadsdk.advertising.providers.Talrira.Campaign;
import com.talrira.fsadsdk.advertising.utils.AdUtils;
import com.talrira.fsadsdk.advertising.utils.ApiHelper;
import com.talrira.fsadsdk.advertising.utils.HttpUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdProviderFs extends AdProvider {
    /**
     * Name of the SharedPreferences file that holds the per-campaign show counts under the key
     * "ignore_ads".
     */
    static final String APPRELEASE_DATAFILE = "ignored_ads";
    String mIgnoreList = "";
    ImageView mImageView = null;
    String clickLink = "";
    Drawable mRetrievedImage = null;

    /**
     * Maps a campaign identifier to the number of times it was chosen; writeIgnoredAds stores it
     * as "id:count," pairs and buildIgnoreList parses it back.
     */
    HashMap<String, Integer> shownCampaigns = new HashMap<String, Integer>();
    List<Campaign> campaigns = new ArrayList<Campaign>();
    /**
     * Position in campaigns of the current or next campaign to try; it only ever moves forward
     * (skips, timer finish, close), so it is never reset for the loaded list.
     */
    int campaignIndex = 0;
    int showCount = 0;
    /**
     * Display time for the current campaign; keeps the previous campaign's value when the next
     * campaign has no display time set.
     */
    long refreshTimeInMs = 60000;
    /**
     * Milliseconds left on the running countdown, updated once per second by onTick, so
     * resumeInternal can continue roughly where pauseInternal stopped.
     */
    long timeLeft = 0;

    TalriraAdLoader mLoader = null;
    CountDownTimer ctimer = null;
    LinkListener mLinkListener = null;

    private String mProviderName = "talrira";


    public AdProviderFs(LinkListener listener) {
        super();
        this.mLinkListener = listener;
    }

    @Override
    public String getName() {
        return mProviderName;
    }

    @Override
    public void setName(String name) {
        mProviderName = name;
    }

    @Override
    public void createInternal(boolean isTestMode) {
        try {
            constructView();

            mLoader = new TalriraAdLoader(this);
            mLoader.execute(new AdManager[]{getAdManager()});

            buildIgnoreList();
        } catch (Exception e) {
            AdUtils.log(getName() + " - failed onProviderCreate");
            stopTimer();
            onAdViewFailed();
        }
    }

    /**
     * A stored value such as "a:2,b:1," splits into {"a","2"} and {"b","1"}, because split drops
     * the trailing empty element. Any malformed entry throws and resets the whole map to empty,
     * discarding entries already parsed. The empty default, used when nothing is stored yet, also
     * throws here.
     */
    void buildIgnoreList() {
        try {
            SharedPreferences prefs = getActivity().getSharedPreferences(APPRELEASE_DATAFILE, Context.MODE_PRIVATE);
            mIgnoreList = prefs.getString("ignore_ads", "");

            String[] data = mIgnoreList.split(",");
            for (String s : data) {
                String[] values = s.split(":");

                shownCampaigns.put(values[0], Integer.parseInt(values[1]));
            }
        } catch (Exception e) {
            shownCampaigns = new HashMap<String, Integer>();
        }
    }

    /**
     * Adds the ImageView to the ad target using adParams; the image itself is set later by
     * DownloadImageTask.
     */
    void constructView() {
        mImageView = new ImageView(getActivity());
        getAdTarget().addView(mImageView, adParams);

        final float scale = getActivity().getResources().getDisplayMetrics().density;
        float[] size = getOptimalSlotSize();

        float width = size[0];
        float height = size[1];

        AdUtils.log(getClass().getName() + " - onProviderCreate");
    }

    /**
     * Returns false when the campaign was already chosen at least its max show count, for example
     * max 3 with a stored count of 3; Integer.MIN_VALUE means there is no limit. Also returns
     * false when the app's startup count is below the campaign's start count. An exception is only
     * logged and leaves the result computed so far, which is true unless an earlier check had
     * already failed.
     */
    private boolean canShowCampaign(Campaign campaign) {
        boolean canShow = true;

        try {
            if (shownCampaigns.size() > 0) {
                Integer times = shownCampaigns.get(campaign.getIdentifier());

                if (times != null && campaign.getMaxShowTimes() != Integer.MIN_VALUE && times >= campaign.getMaxShowTimes()) {
                    canShow = false;
                }
            }

            if (canShow) {
                int startCount = getAdManager().getStartUpCount();
                int remoteStart = campaign.getStartCount();

                if (startCount < remoteStart) {
                    canShow = false;
                }
            }
        } catch (Exception e) {
            AdUtils.log("Exception in canShowCampaign: " + e.getClass() + " " + e.getMessage() + " " + e.getCause());
        }

        return canShow;
    }

    /**
     * Scans forward from campaignIndex, advancing past campaigns that fail canShowCampaign or that
     * the link listener rejects. The first accepted campaign is displayed, and campaignIndex stays
     * on it until the timer, a click or close advances it.
     */
    public void showAd() {

        if (campaigns != null && campaigns.size() > 0 && campaignIndex < campaigns.size()) {
            try {
                // An AsyncTask can execute only once, so a new task is made per call; the loop
                // executes it at most once because it stops as soon as found is set.
                DownloadImageTask task = new DownloadImageTask(mImageView);

                boolean found = false;

                while (!found && campaignIndex < campaigns.size()) {
                    String uri = campaigns.get(campaignIndex).getClickLink();

                    if (canShowCampaign(campaigns.get(campaignIndex))) {
                        if (mLinkListener == null || mLinkListener.canShowAdWithLink(uri)) {
                            task.execute(campaigns.get(campaignIndex));
                            trackPageView("adreceived/talrira");

                            mImageView.setOnClickListener(new TalriraAdClickListener(getAdManager(), campaigns.get(campaignIndex)));

                            // Display time is in seconds; for example 15 becomes a 15000 ms
                            // countdown before the next campaign.
                            if (campaigns.get(campaignIndex).getDislayTime() != Integer.MIN_VALUE) {
                                refreshTimeInMs = campaigns.get(campaignIndex).getDislayTime() * 1000;
                            }

                            // The countdown starts before the image has loaded; DownloadImageTask
                            // cancels it if the download fails.
                            startCountdown(refreshTimeInMs);

                            found = true;

                            // The count is raised and saved when the campaign is chosen, not when
                            // its image arrives, so a failed download still counts toward the cap.
                            Integer times = shownCampaigns.get(campaigns.get(campaignIndex).getIdentifier());
                            shownCampaigns.put(campaigns.get(campaignIndex).getIdentifier(), times == null ? 1 : times + 1);
                            writeIgnoredAds();
                        } else {
                            campaignIndex++;
                        }
                    } else {
                        campaignIndex++;
                    }
                }

                // Reached when every remaining campaign was skipped; campaignIndex then equals the
                // list size, so later calls take the else branch below.
                if (!found) {
                    AdUtils.log(getClass().getName() + " - no more valid campaigns available");
                    stopTimer();
                    onAdViewFailed();
                }

            } catch (Exception ex) {
                AdUtils.log(getClass().getName() + " - " + ex.getMessage());
                stopTimer();
                onAdViewFailed();
            }
        } else {
            // Covers a null or empty campaign list, for example after the loader failed, and an
            // index already past the end.
            AdUtils.log(getClass().getName() + " - Calling ad failed");

            stopTimer();
            onAdViewFailed();
        }
    }

    /**
     * Rewrites the whole map as "id:count," pairs in HashMap iteration order. commit writes
     * synchronously, and the trailing comma is dropped again by split in buildIgnoreList.
     */
    private void writeIgnoredAds() {
        String toSave = "";
        for (String guid : shownCampaigns.keySet()) {
            int times = shownCampaigns.get(guid);

            toSave += guid + ":" + String.valueOf(times) + ",";
        }

        SharedPreferences prefs = getActivity().getSharedPreferences(APPRELEASE_DATAFILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ignore_ads", toSave);
        editor.commit();
    }

    /**
     * Starts at 320x50 and checks each standard size, scaled by density, against the screen in
     * pixels; every fitting entry overwrites the result, so the last fitting one in list order
     * wins. For example, with density 2 and width 1080, 728 becomes 1456 and is skipped, 468 (936)
     * fits, then 320 (640) fits and is returned. Errors keep the default.
     */
    private float[] getOptimalSlotSize() {
        float[] size = new float[2];

        size[0] = 320;
        size[1] = 50;

        try {

            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            double scale = metrics.density;
            double screenWidth = metrics.widthPixels;
            double screenHeight = metrics.heightPixels;

            float[][] validAds = {
                    {0, 728, 90},
                    {1, 468, 60},
                    {2, 320, 50},
            };


            for (int x = 0; x < validAds.length; x++) {

                int currentWidth = (int) validAds[x][1];
                int currentHeight = (int) validAds[x][2];

                if (currentWidth * scale <= screenWidth && currentHeight * scale <= screenHeight) {
                    AdUtils.log("Size = " + validAds[x][1]);

                    size[0] = validAds[x][1];
                    size[1] = validAds[x][2];
                }
            }
        } catch (Exception e) {
        }

        return size;
    }

    /**
     * Cancels without clearing ctimer, so a later startCountdown simply replaces it.
     */
    private void stopTimer() {
        try {
            if (ctimer != null) {
                ctimer.cancel();
            }
        } catch (Exception e) {
            AdUtils.log("Error stopping timer: " + e.getMessage());
        }
    }

    /**
     * Hides the view and cancels the timer; timeLeft keeps the last tick value for resumeInternal.
     */
    @Override
    public void pauseInternal() {
        AdUtils.log(getClass().getName() + ": Pausing ad");
        hideInternal();
        try {
            if (ctimer != null) {
                ctimer.cancel();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void refreshInternal() {

    }

    /**
     * Restarts with the remaining time rather than the full display time; if timeLeft is 0,
     * CountDownTimer finishes at once and the next campaign is tried.
     */
    @Override
    protected void resumeInternal() {
        AdUtils.log(getClass().getName() + ": Resuming ad");
        showInternal();
        startCountdown(timeLeft);
    }

    /**
     * Removing the view and advancing campaignIndex keeps showAd from choosing the closed campaign
     * again.
     */
    @Override
    protected void closeInternal() {
        try {
            getAdTarget().removeView(mImageView);
            campaignIndex += 1;

            if (ctimer != null) {
                ctimer.cancel();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void hideInternal() {
        if (mImageView != null) {
            mImageView.setVisibility(View.GONE);
        } else {
            AdUtils.log("Cannot hide FS provider, view null");
        }
    }

    @Override
    public void showInternal() {
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
        } else {
            AdUtils.log("Cannot show FS provider, view null");
        }
    }

    /**
     * Ticks once per second; onFinish calls showAd with the next index, which is what rotates
     * campaigns. ctimer is replaced without cancelling any earlier timer, which is why the click
     * listener calls stopTimer first.
     */
    void startCountdown(long millis) {
        ctimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeft = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                timeLeft = 0;

                campaignIndex++;
                showAd();
            }
        }.start();
    }

    /**
     * Called by TalriraAdLoader with the fetched list, which is empty when loading failed;
     * campaignIndex is not reset here.
     */
    public void start(List<Campaign> retrievedCampaigns) {
        AdUtils.log("Campaigns retrieved; Showing Ads");

        campaigns = retrievedCampaigns;
        showAd();
    }

    /**
     * Holds the campaign it was created for, so a click reports that campaign even if
     * campaignIndex has since moved.
     */
    private class TalriraAdClickListener implements View.OnClickListener {
        private AdManager adManager;
        private Campaign campaign;

        public TalriraAdClickListener(AdManager adManager, Campaign campaign) {
            this.adManager = adManager;
            this.campaign = campaign;
        }

        @Override
        public void onClick(View view) {
            try {
                adManager.trackPageView("adclicked/talrira");

                // If the link listener returns true, it has handled the link itself; otherwise the
                // link opens through an ACTION_VIEW intent. The click is then reported to the
                // server with the campaign guid, country code and platform.
                if (mLinkListener == null || !mLinkListener.clickAdWithLink(campaign.getClickLink())) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(campaign.getClickLink()));
                    getActivity().startActivity(browserIntent);
                }

                String isoCountryCode = getActivity().getResources().getConfiguration().locale.getCountry();
                String platform = getAdManager().getPlatformName();

                HttpUtils.callUrl(ApiHelper.getAdIncrementUrl(this.adManager.getBaseAddress(), campaign.getGuid(),
                        isoCountryCode, platform, this.adManager.getAdditionalParameters()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even if opening or reporting failed; the 500 ms countdown's onFinish advances
            // campaignIndex, so each click moves on to the next campaign.
            stopTimer();
            startCountdown(500); // move on to the next campaign after a short delay
        }
    }

    /**
     * Downloads the campaign image off the main thread. On the main thread it then shows the image
     * and reports the serve, or fails the provider when no bitmap was decoded.
     */
    private class DownloadImageTask extends AsyncTask<Campaign, Void, Bitmap> {
        ImageView bmImage;
        Campaign campaign = null;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Returns null when the connection fails; BitmapFactory.decodeStream also returns null for
         * data it cannot decode.
         */
        protected Bitmap doInBackground(Campaign... urls) {

            Bitmap bmp = null;

            try {
                campaign = urls[0];
                String urldisplay = urls[0].getAdImage();
                AdUtils.log("Calling ad image: " + urldisplay);

                InputStream in = new URL(urldisplay).openConnection().getInputStream();
                bmp = BitmapFactory.decodeStream(in);

            } catch (Exception e) {
                AdUtils.log("Error getting ad image: " + e.getMessage());
            }

            return bmp;
        }

        protected void onPostExecute(Bitmap result) {

            // Success is reported before the serve is recorded with the campaign guid and image
            // URL; a reporting failure is only logged and does not undo the success.
            if (result != null) {
                bmImage.setImageBitmap(result);
                onAdViewSuccess();

                String isoCountryCode = getActivity().getResources().getConfiguration().locale.getCountry();
                String platform = getAdManager().getPlatformName();

                try {
                    HttpUtils.callUrl(ApiHelper.getAdvertImageUrl(getAdManager().getBaseAddress(),
                            campaign.getGuid(), campaign.getAdImage(), isoCountryCode,
                            platform, getAdManager().getAdditionalParameters()));

                } catch (Exception e) {
                    AdUtils.log("Could not increment advert serve count");
                }
            } else {
                // Stops the timer started in showAd, so no further campaign is tried after a
                // failed image.
                stopTimer();
                onAdViewFailed();
            }
        }
    }
}
