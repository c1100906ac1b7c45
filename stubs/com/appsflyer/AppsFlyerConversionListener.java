package com.appsflyer;

/**
 * Stand-in for AppsFlyer's AppsFlyerConversionListener: the app's listener for install attribution, which
 * the stand-in only keeps (it has no attribution data to report).
 */
public interface AppsFlyerConversionListener {
}
