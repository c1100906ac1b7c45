/*
 * Stand-in for the AdColony SDK: takes the app options it is given (written to the log).
 */
package com.adcolony.sdk;

import android.util.Log;

public final class AdColony {

    public static boolean setAppOptions(AdColonyAppOptions options) {
        Log.d("AdColony", "GDPR required: " + options.mGdprRequired + ", consent: " + options.mGdprConsentString);
        return true;
    }
}
