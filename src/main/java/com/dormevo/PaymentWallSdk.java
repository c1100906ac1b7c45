package com.dormevo;

/**
 * The payment-wall store of the running SDK, for the classes that reach it without holding it.
 */
public final class PaymentWallSdk {
    public static final String TAG = LogTags.TAG;
    public static final String LOG_TAG = LogTags.TAG;

    static PaymentWallSdk instance;

    public final DefaultLocale paymentWallCache;

    PaymentWallSdk(DefaultLocale paymentWallCache) {
        this.paymentWallCache = paymentWallCache;
    }

    public static PaymentWallSdk getInstance() {
        return instance;
    }

    public final String defaultLocale() {
        return paymentWallCache.config.getDefaultLocale();
    }
}
