/*
 * Fetches the campaign list from the ad server in the background and passes it to an AdProviderFs
 * through start. doInBackground builds the campaign URL from the AdManager's base address, the
 * app's package, country code, platform, version code, startup counts and extra parameters. It
 * sends the request and parses the reply with Campaign.getCampaigns. onPostExecute then delivers
 * the list on the main thread.
 */
package com.talrira.fsadsdk.advertising.providers;

import android.os.AsyncTask;

import com.talrira.fsadsdk.advertising.AdManager;
import com.talrira.fsadsdk.advertising.providers.Talrira.Campaign;
import com.talrira.fsadsdk.advertising.utils.AdUtils;
import com.talrira.fsadsdk.advertising.utils.ApiHelper;
import com.talrira.fsadsdk.advertising.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class TalriraAdLoader extends AsyncTask<AdManager, Void, List<Campaign>> {
    private AdManager mAdManager;
    /**
     * Sent as part of the campaign URL; this class never changes it from 0.
     */
    private int requestCounter = 0;
    private List<Campaign> campaigns = null;

    private AdProviderFs listener = null;

    public TalriraAdLoader(AdProviderFs listener) {
        this.listener = listener;
    }

    @Override
    protected List<Campaign> doInBackground(AdManager... managers) {
        try {
            mAdManager = managers[0];

            String isoCountryCode = mAdManager.getActivity().getResources().getConfiguration().locale.getCountry();
            String packageName = mAdManager.getActivity().getPackageName();
            String platform = mAdManager.getPlatformName();

            String url = ApiHelper.getCampaignUrl(mAdManager.getBaseAddress(), packageName, isoCountryCode, platform,
                    requestCounter, String.valueOf(mAdManager.getCurrentVersionCode()),
                    mAdManager.getStartUpCount(), mAdManager.getStartCountWithVersion(),
                    mAdManager.getAdditionalParameters());

            String response = HttpUtils.sendJsonRequest(url);

            AdUtils.log("URL called: " + url);
            AdUtils.log("Response from server is: " + response);

            campaigns = Campaign.getCampaigns(response, mAdManager);

            return campaigns;

        } catch (Exception e) {
            e.printStackTrace();
            AdUtils.log("ERROR: Failed to get campaigns");
        }

        return new ArrayList<Campaign>();
    }

    @Override
    protected void onPostExecute(List<Campaign> results) {
        if (listener != null) {
            listener.start(results);
        }
    }
}
