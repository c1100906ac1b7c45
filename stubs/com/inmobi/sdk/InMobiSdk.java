/*
 * Stand-in for the InMobi SDK: takes the user's GDPR consent it is given (written to the log).
 */
package com.inmobi.sdk;

import android.util.Log;

import org.json.JSONObject;

public final class InMobiSdk {

    public static void updateGDPRConsent(JSONObject consent) {
        Log.d("InMobiSdk", "GDPR consent: " + consent);
    }
}
