/*
 * Supplies the window manager, telephony manager and Configuration that scrapers read device state
 * from.
 */
package com.dormevo;

import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

public interface SystemServices {

    WindowManager getWindowManager();

    TelephonyManager getTelephonyManager();

    Configuration getConfiguration();

}
