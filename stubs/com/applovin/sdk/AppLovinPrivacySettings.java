/*
 * Stand-in for AppLovin's privacy settings: writes the user's GDPR consent it is given to the log.
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public final class AppLovinPrivacySettings {

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        Log.d("AppLovinSdk", "user consent: " + hasUserConsent);
    }
}
