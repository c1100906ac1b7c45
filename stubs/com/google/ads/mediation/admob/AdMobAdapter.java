/*
 * Stand-in for Google Mobile Ads' AdMobAdapter: names AdMob's own network, whose extras ("npa") an AdRequest carries.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
