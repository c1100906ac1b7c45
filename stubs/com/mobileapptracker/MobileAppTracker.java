package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tune's MobileAppTracker (install and session attribution): keeps the device identifiers it is
 * given and records each measured session in the log, where Tune would send it to its attribution server.
 */
public class MobileAppTracker {
    private static MobileAppTracker sInstance;

    private final String mAdvertiserId;
    private boolean mExistingUser;
    private String mAndroidId;
    private String mDeviceId;
    private String mMacAddress;
    private String mReferrer;

    private MobileAppTracker(String advertiserId) {
        mAdvertiserId = advertiserId;
    }

    public static synchronized MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
        if (sInstance == null) {
            sInstance = new MobileAppTracker(advertiserId);
        }
        return sInstance;
    }

    public void setExistingUser(boolean existingUser) {
        mExistingUser = existingUser;
    }

    public void setAndroidId(String androidId) {
        mAndroidId = androidId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }

    public void setReferralSources(Activity activity) {
        mReferrer = activity.getCallingPackage();
    }

    public void measureSession() {
        Log.i("MobileAppTracker", "session advertiser=" + mAdvertiserId + " existingUser=" + mExistingUser
                + " androidId=" + mAndroidId + " deviceId=" + mDeviceId + " mac=" + mMacAddress + " referrer=" + mReferrer);
    }
}
