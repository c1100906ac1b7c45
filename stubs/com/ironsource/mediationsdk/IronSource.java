/*
 * Stand-in for the ironSource SDK: the activity's lifecycle it follows and the user's consent, written to the log.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

public final class IronSource {
    private static final String TAG = "IronSource";

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void setConsent(boolean consent) {
        Log.d(TAG, "consent: " + consent);
    }
}
