/*
 * Fetches a house ad from a plain-text HTTP endpoint and shows it as a clickable image in the ad
 * target. createInternal starts an AdLoader task. On a worker thread, the task reads the imageUrl
 * and imageLink keys and downloads the image. Back on the main thread, it either adds an ImageView
 * and reports success, or reports failure. Pause, resume, show and hide only toggle the view's
 * visibility. Clicks open the stored link in a browser.
 */
package com.talrira.fsadsdk.advertising.providers;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.talrira.fsadsdk.advertising.AdManager;
import com.talrira.fsadsdk.advertising.utils.AdUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class AdProviderTalrira extends AdProvider {

    /**
     * Stays null until a load succeeds, so show and hide do nothing before then.
     */
    ImageView mImageView = null;

    /**
     * Filled by the loader from the response and used as the click target; it must be longer than
     * one character for the ad to count as loaded.
     */
    String mImageLink = "";
    Drawable mRetrievedImage = null;

    AdLoader mLoader = null;

    private String mProviderName = "talrira";

    public AdProviderTalrira() {

    }

    @Override
    public String getName() {
        return mProviderName;
    }

    @Override
    public void setName(String aName) {
        mProviderName = aName;
    }

    @Override
    public void createInternal(boolean aTestMode) {
        try {
            mLoader = new AdLoader();
            // Uses plain execute(), so on newer platforms the loader runs on AsyncTask's serial
            // executor.
            mLoader.execute(getAdManager());
        } catch (Exception e) {
            onAdViewFailed();
            return;
        }
    }

    @Override
    protected void pauseInternal() {
        hideInternal();
    }

    @Override
    protected void resumeInternal() {
        showInternal();
    }

    @Override
    public void showInternal() {
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideInternal() {
        if (mImageView != null) {
            mImageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refreshInternal() {
    }

    @Override
    protected void closeInternal() {
        if (mImageView != null) {
            getAdTarget().removeView(mImageView);
        }
    }

    private class AdLoader extends AsyncTask<AdManager, Void, Void>
            implements View.OnClickListener {
        AdManager mAdManager = null;

        @Override
        protected Void doInBackground(AdManager... _params) {
            mAdManager = _params[0];
            String url = "";

            try {
                String country = mAdManager.getActivity().getResources()
                        .getConfiguration().locale.getCountry();
                String appIdentifier = mAdManager.getActivity()
                        .getPackageName();
                // The request carries the app's package name and the device locale's country code.
                URL realurl = new URL(
                        "http://ads.example/mobileads/requestad.php?appid="
                                + appIdentifier + "&locale=" + country);

                AdUtils.log("URL = " + realurl);
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        realurl.openStream()));
                String line = "";

                // Each line is read as key=value. If a key appears more than once, the last value
                // wins.
                while ((line = in.readLine()) != null) {
                    if (line.startsWith("imageUrl=")) {
                        // 9 and 10 are the lengths of the "imageUrl=" and "imageLink=" prefixes,
                        // so only the values are kept.
                        url = line.substring(9);
                    } else if (line.startsWith("imageLink=")) {
                        mImageLink = line.substring(10);
                    }
                }

                in.close();

            } catch (MalformedURLException e) {
            } catch (IOException e) {
            }

            // A sanity check
            if (url.length() > 1 && mImageLink.length() > 1) {
                try {
                    InputStream is = (InputStream) new URL(url).getContent();
                    mRetrievedImage = Drawable.createFromStream(is, "src");
                } catch (MalformedURLException e) {
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A missing image or link sends the provider down the failure path, letting the
            // manager try another provider.
            if (mRetrievedImage != null && mImageLink.length() > 1) {
                mImageView = new ImageView(mAdManager.getActivity());
                mImageView.setImageDrawable(mRetrievedImage);
                mImageView.setOnClickListener(this);

                DisplayMetrics dm = mAdManager.getActivity().getResources()
                        .getDisplayMetrics();
                float density = dm.density;

                // The view is added visible with the shared adParams, which place it at the
                // bottom, centred horizontally.
                getAdTarget().addView(mImageView, adParams);
                trackPageView("adreceived/talrira");
                Log.w("AndroidRuntime", getClass().getName() + " - onProviderCreate");
                // onAdViewSuccess may still pause, and so hide, the view if the manager is not in
                // the show-ads state.
                onAdViewSuccess();
            } else {
                onAdViewFailed();
            }
        }

        @Override
        public void onClick(View v) {
            // Track the click and open the link in the native browser
            trackPageView("adclicked/talrira");

            // Opens the link with ACTION_VIEW, so the system picks the app that handles it,
            // usually a browser.
            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(mImageLink));
           	mAdManager.getActivity().startActivity(browse);
        }

    }
}
