package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the Flurry analytics agent: keeps the session open between onStartSession and onEndSession and
 * records the events logged during it in the log, where Flurry would report them to its servers.
 */
public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static boolean sLogEnabled;
    private static boolean sLogEvents;
    private static int sLogLevel = Log.WARN;
    private static String sApiKey;

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void setLogEvents(boolean logEvents) {
        sLogEvents = logEvents;
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void onStartSession(Context context, String apiKey) {
        sApiKey = apiKey;
        log("session started for " + apiKey);
    }

    public static void onEndSession(Context context) {
        log("session ended for " + sApiKey);
        sApiKey = null;
    }

    public static void logEvent(String eventId) {
        logEvent(eventId, Collections.<String, String>emptyMap());
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        if (sApiKey == null) {
            log("event " + eventId + " dropped: no session");
        } else if (sLogEvents) {
            log("event " + eventId + " " + parameters);
        }
    }

    private static void log(String message) {
        if (sLogEnabled && sLogLevel <= Log.INFO) {
            Log.i(TAG, message);
        }
    }
}
