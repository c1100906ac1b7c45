package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK (attribution, in-app events, purchase validation). Events are recorded in the
 * log, where AppsFlyer would send them. A purchase is valid when its data carries a good signature for the
 * app's public key (SHA1withRSA, as Google Play signs purchases); the validator listener is told either way.
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();

    private boolean mDebugLog;
    private String mDevKey;
    private String mCustomerUserId;
    private AppsFlyerConversionListener mConversionListener;
    private AppsFlyerInAppPurchaseValidatorListener mValidatorListener;

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public void setDebugLog(boolean debugLog) {
        mDebugLog = debugLog;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        mConversionListener = listener;
    }

    public void startTracking(Application application, String devKey) {
        mDevKey = devKey;
        Log.i(TAG, "tracking started for " + application.getPackageName() + " key " + devKey);
    }

    public void setCustomerUserId(String customerUserId) {
        mCustomerUserId = customerUserId;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "event " + eventName + " " + eventValues + " user " + mCustomerUserId);
    }

    public void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
        mValidatorListener = listener;
    }

    public void validateAndTrackInAppPurchase(Context context, String publicKey, String signature, String purchaseData,
                                              String price, String currency, HashMap<String, String> additionalParameters) {
        boolean valid;
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(purchaseData.getBytes("UTF-8"));
            valid = verifier.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            valid = false;
        }
        if (mDebugLog) {
            Log.d(TAG, "purchase " + purchaseData + " valid=" + valid);
        }
        if (valid) {
            Map<String, Object> values = new HashMap<String, Object>();
            if (additionalParameters != null) {
                values.putAll(additionalParameters);
            }
            values.put("af_revenue", price);
            values.put("af_currency", currency);
            trackEvent(context, "af_purchase", values);
        }
        if (mValidatorListener != null) {
            if (valid) {
                mValidatorListener.onValidateInApp();
            } else {
                mValidatorListener.onValidateInAppFailure("purchase signature not valid");
            }
        }
    }
}
