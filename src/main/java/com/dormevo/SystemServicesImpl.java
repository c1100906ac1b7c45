/*
 * Resolves Android system services and the resource Configuration from a Context once, at
 * construction, and hands out those stored references through the SystemServices getters.
 */
package com.dormevo;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

public final class SystemServicesImpl implements SystemServices {

    private PackageManager packageManager;
    private ActivityManager activityManager;
    private KeyguardManager keyguardManager;
    private WindowManager windowManager;
    private TelephonyManager telephonyManager;
    private Configuration configuration;

    /**
     * All lookups happen here, so the Context must be usable when this object is built; each
     * getter then returns the stored reference without looking it up again.
     */
    public SystemServicesImpl(Context context) {
        packageManager = context.getPackageManager();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        configuration = context.getResources().getConfiguration();
    }

    @Override
    public final WindowManager getWindowManager() {
        return windowManager;
    }

    @Override
    public final TelephonyManager getTelephonyManager() {
        return telephonyManager;
    }

    @Override
    public final Configuration getConfiguration() {
        return configuration;
    }

}
