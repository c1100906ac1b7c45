package com.talrira.fsadsdk.advertising;

import static com.talrira.fsadsdk.advertising.utils.AdUtils.log;

import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.identifier.AdvertisingIdClient.Info;

public class AdvertisingIdTask extends AsyncTask<Void, Info, Info>
{
    private AdManager mAdManager = null;

    public AdvertisingIdTask(AdManager adManager)
    {
        mAdManager = adManager;
    }

    @Override
    protected Info doInBackground(Void... params)
    {
        try
        {
            log("Async: Retrieving advertising id info");
            return AdvertisingIdClient.getAdvertisingIdInfo(mAdManager.getActivity());
        }
        catch(Exception e)
        {
            log("Error getting advertising ID info: " + e.getMessage());

            return null;
        }
    }

    @Override
    protected void onPostExecute(Info info)
    {
        if (info != null)
        {
            try
            {
                log("ASync: putting advertising id into prefs - ID = " + info.getId());
                ApplicationSettings.setValue(mAdManager.getActivity(), "AdvertisingId", info.getId());
                ApplicationSettings.setValue(mAdManager.getActivity(),"LimitedTracking", info.isLimitAdTrackingEnabled() ? "1" : "0");
            }
            catch(Exception e)
            {
                log("Error getting advertising ID info: " + e.getMessage());
            }
        }
    }
}
