package com.appsflyer;

/**
 * Stand-in for AppsFlyer's AppsFlyerInAppPurchaseValidatorListener: the result of a purchase validation.
 */
public interface AppsFlyerInAppPurchaseValidatorListener {
    void onValidateInApp();

    void onValidateInAppFailure(String error);
}
