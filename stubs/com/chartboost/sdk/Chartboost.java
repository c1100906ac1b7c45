/*
 * Stand-in for the Chartboost SDK: the activity's lifecycle it follows and the data collection setting it is
 * given, written to the log.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class Chartboost {
    private static final String TAG = "Chartboost";

    public static void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public static void restrictDataCollection(Context context, boolean restrict) {
        Log.d(TAG, "restrict data collection: " + restrict);
    }
}
