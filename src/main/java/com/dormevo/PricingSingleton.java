package com.dormevo;

import android.content.Context;

import java.util.Locale;

/**
 * The SDK state the app's sessions share, made once per application by Pricing.init.
 */
public final class PricingSingleton {
    public static final String TAG = LogTags.TAG;

    private static PricingSingleton instance;

    private final Context context;
    public final SessionManager sessionManager;
    public final SessionManager screenManager;

    private PricingSingleton(Context context, Locale uiLocale) {
        this.context = context;
        SdkContext sdk = SdkContext.getInstance(context, uiLocale);
        sessionManager = new SessionManager(sdk);
        screenManager = sessionManager;
        new ActivityLifecycleTracker(context, sessionManager, sdk.dispatcher);
    }

    public static synchronized void init(Context context, Locale uiLocale) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new PricingSingleton(appContext, uiLocale);
        }
    }

    public static PricingSingleton getInstance() {
        return instance;
    }
}
