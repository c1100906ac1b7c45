package com.talrira.fsadsdk.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.talrira.fsadsdk.advertising.AdManager;
import com.talrira.fsadsdk.advertising.utils.AdUtils;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that counts impressions and clicks per ad network id in memory and mirrors each map as
 * a JSON string in the "AD_STATS" preferences file. init must run first, since every counter
 * method needs applicationContext.
 */
public class AdStatisticRecorder {
    private static final String AD_STATS    = "AD_STATS"; // Name of settings file to store stats in
    private static final String IMPRESSIONS = "impressions";
    private static final String CLICKS      = "clicks";

    protected static Context applicationContext;
    private static String baseUrl; // URL of the statistics endpoint
    private static String packageName = ""; // Package name used as the key of the sent statistics
    private static String networkCountry; // Mobile Country Code for the telecom operator
    private static String simCountry; // Mobile Country Code for the SIM card
    private static String locale; // Locale country for user
    private static String platform; // Platform name
    private static final AdStatisticRecorder recorderInstance = new AdStatisticRecorder();
    private JSONObject impressionCounters = new JSONObject();
    private JSONObject clickCounters = new JSONObject();
    /**
     * Seconds since the epoch of the last recorded click or impression; 0 after a clear.
     */
    private long timestamp = 0;

    /**
     * Starts the singleton based on loaded AdManager
     */
    public static void init(AdManager adManager, String packageName) {
        AdStatisticRecorder.applicationContext = adManager.getActivity();

        // No separator is inserted, so the base address has to end with "/" to produce
        // ".../api/stats".
        baseUrl = adManager.getBaseAddress() + "api/stats";
        AdStatisticRecorder.packageName = packageName;

        networkCountry = adManager.getNetworkMcc();
        simCountry = adManager.getSimMcc();
        locale = adManager.Locale();
        platform = adManager.getPlatformName();

        AdUtils.log("Started AdStatisticsRecorder with locales; network: " + networkCountry + " sim: " +simCountry+" locale: " + locale);
    }


    /**
     * Static method to return singleton instance
     *
     * @return AdStatisticRecorder instance
     */
    public static AdStatisticRecorder instance() {
        return recorderInstance;
    }

    /**
     * Clears the saved counters
     *
     * @return boolean Status of succeeding to clear stored values
     */
    public boolean clearCounters() {
        AdUtils.log("Clearing ad statistic counters");
        impressionCounters = new JSONObject();
        clickCounters = new JSONObject();
        timestamp = 0;

        try {
            return applicationContext.getSharedPreferences(AD_STATS, Context.MODE_PRIVATE).edit().clear().commit();
        } catch (Exception ex) {
            AdUtils.log("Could not clear ad statistic settings: " + ex.getMessage());
            return false;
        }
    }

    /**
     * Records a click for an ad network
     * This method is called when a user clicks on an ad
     *
     * @param network String id of the network clicked on
     */
    public void recordClick(final String network) {
        try {
            // The preferences are opened before counting, so if applicationContext is null the
            // exception is caught here and the count is left unchanged.
            SharedPreferences.Editor editor = applicationContext.getSharedPreferences(AD_STATS, Context.MODE_PRIVATE).edit();

            // A network seen for the first time starts at 1; one already at 4 becomes 5.
            int clicks = 1;
            if (clickCounters.has(network)) {
                clicks += clickCounters.getInt(network);
            }

            clickCounters.put(network, clicks);

            // Replaces the whole stored map, not just this network's entry.
            editor.putString(CLICKS, clickCounters.toString());
            editor.commit();
            // Milliseconds are divided down to whole seconds, e.g. 1234567 ms becomes 1234.
            timestamp = System.currentTimeMillis() / 1000;
            AdUtils.log("Recording click for network: " + network + " with count: " + clicks);
        } catch (Exception ex) {
            AdUtils.log("Could not record click for network: " + network + ", error: " + ex.getMessage());
        }
    }

    /**
     * Records an impression for an ad network
     * This method is called when an ad is shown to the user
     *
     * @param network String id of the network corresponding with the impression
     */
    public void recordImpression(final String network) {
        try {
            SharedPreferences.Editor editor = applicationContext.getSharedPreferences(AD_STATS, Context.MODE_PRIVATE).edit();

            int impressions = 1;
            if (impressionCounters.has(network)) {
                impressions += impressionCounters.getInt(network);
            }

            impressionCounters.put(network, impressions);

            editor.putString(IMPRESSIONS, impressionCounters.toString());
            editor.commit();
            timestamp = System.currentTimeMillis() / 1000;
            AdUtils.log("Recording impression for network: " + network + " with count: " + impressions);
        } catch (Exception ex) {
            AdUtils.log("Could not record impression for network: " + network + ", error: " + ex.getMessage());
        }
    }

    /**
     * Sends the recorded statistics to the server and clears the current statistics
     */
    public void sendStatistics() {
        JSONObject sendData = new JSONObject();
        JSONObject impData = new JSONObject();

        try {
            impData.put("platform", platform);
            impData.put("timestamp", timestamp);

            if (networkCountry != null)
                impData.put("networkCountry", networkCountry);
            if (simCountry != null)
                impData.put("simCountry", simCountry);
            if (locale != null)
                impData.put("locale", locale);

            // These hold references to the current counter objects. clearCounters replaces the
            // fields with new objects rather than emptying them, so the data still holds the
            // counts when it is serialized after the clear.
            impData.put(IMPRESSIONS, impressionCounters);
            impData.put(CLICKS, clickCounters);
            sendData.put(packageName, impData);
        } catch (JSONException ex) {
            AdUtils.log("Could not send statistics: " + ex.getMessage());
        }

        try {
            // Counts are not restored if the post later fails.
            clearCounters(); // Clear the stored statistics before sending them
            AdUtils.log("Sending statistics string to server: " + sendData.toString());
            new AdStatisticSender().execute(sendData.toString());
        } catch (Exception ex) {
        }
    }

    /* Ad statistic sender sends the statistics */
    private class AdStatisticSender extends AsyncTask<String, Void, Void> {

        /**
         * Posts the JSON string as the request body. The response is not examined; only exceptions
         * are logged.
         */
        @Override
        protected Void doInBackground(String... sendData) {
            AdUtils.log("Sending Ad Statistics to " + baseUrl);
            AdUtils.log("Recorded stats: " + sendData[0]);

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(baseUrl);

            try {
                httppost.setHeader("Content-Type", "application/json");

                StringEntity entity = new StringEntity(sendData[0]);
                entity.setContentType("application/json");
                httppost.setEntity(entity);

                httpclient.execute(httppost);
            } catch (Exception ex) {
                AdUtils.log("Could not send ad statistic to ther server: " + ex.getMessage());
            }
            return null;
        }
    }
}
