package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger: app activations, events and purchases are written to the
 * log (tag FacebookAppEvents), where Facebook would send them.
 */
public class AppEventsLogger {
    private static final String TAG = "FacebookAppEvents";

    private final String mPackageName;

    private AppEventsLogger(String packageName) {
        mPackageName = packageName;
    }

    public static void activateApp(Context context) {
        Log.i(TAG, "app activated " + context.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context.getPackageName());
    }

    public void logEvent(String eventName) {
        log(eventName, null, null);
    }

    public void logEvent(String eventName, double valueToSum) {
        log(eventName, valueToSum, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        log(eventName, null, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        logPurchase(purchaseAmount, currency, null);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        log("fb_mobile_purchase", purchaseAmount + " " + currency.getCurrencyCode(), parameters);
    }

    private void log(String eventName, Object value, Bundle parameters) {
        Log.i(TAG, mPackageName + " event " + eventName + (value == null ? "" : " " + value)
                + (parameters == null ? "" : " " + parameters));
    }
}
