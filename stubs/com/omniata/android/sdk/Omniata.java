package com.omniata.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Omniata analytics SDK: after initialize, the tracked events are recorded in the log (where
 * Omniata would send them to its analyzer) and a channel is answered with the messages published on it, of
 * which the stand-in has none. Before initialize every call throws, as Omniata does.
 */
public class Omniata {
    private static final String TAG = "Omniata";
    private static String sApiUrl;
    private static String sApiKey;
    private static String sUserId;

    public static void initialize(Context context, String apiUrl, String appId, String appSecret) {
        sApiUrl = apiUrl;
        sApiKey = appId;
    }

    public static void setApiKey(String apiKey) {
        check();
        sApiKey = apiKey;
    }

    public static void setUserId(String userId) {
        check();
        sUserId = userId;
    }

    public static void track(String eventType) {
        track(eventType, new JSONObject());
    }

    public static void track(String eventType, JSONObject parameters) {
        check();
        Log.i(TAG, "event " + eventType + " " + parameters + " to " + sApiUrl + " key " + sApiKey + " user " + sUserId);
    }

    public static void trackLoad() {
        track("om_load");
    }

    public static void trackRevenue(double total, String currencyCode) {
        trackRevenue(total, currencyCode, new JSONObject());
    }

    public static void trackRevenue(double total, String currencyCode, JSONObject parameters) {
        try {
            track("om_revenue", new JSONObject(parameters.toString()).put("total", total).put("currency_code", currencyCode));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void trackAdvertiserID() {
        track("om_advertiser_id");
    }

    public static void enablePushNotifications(String senderId) {
        check();
        Log.i(TAG, "push notifications on, sender " + senderId);
    }

    public static void disablePushNotifications() {
        check();
        Log.i(TAG, "push notifications off");
    }

    public static void channel(int channelId, OmniataChannelEngine engine) {
        check();
        engine.onSuccess(channelId, new JSONArray());
    }

    private static void check() {
        if (sApiKey == null) {
            throw new IllegalStateException("Omniata: Uninitialized SDK");
        }
    }
}
