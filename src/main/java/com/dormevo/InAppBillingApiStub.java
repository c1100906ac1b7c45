package com.dormevo;

import android.os.IBinder;

/**
 * Turns the binder of the Play billing service into its interface.
 */
final class InAppBillingApiStub {
    static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    static BillingServiceInterface asInterface(IBinder binder) {
        return (BillingServiceInterface) binder.queryLocalInterface(DESCRIPTOR);
    }
}
