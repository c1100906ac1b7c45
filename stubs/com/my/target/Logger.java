/*
 * Plain stand-in for the myTarget SDK class Logger: writes to the Android log under the tag "myTarget".
 */
package com.my.target;

import android.support.annotation.NonNull;
import android.util.Log;

public final class Logger {
    public static void log(@NonNull String message) {
        Log.d("myTarget", message);
    }
}
