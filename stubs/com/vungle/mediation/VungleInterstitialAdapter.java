/*
 * Stand-in for Vungle's AdMob mediation adapter of interstitials: names Vungle in an ad request's extras.
 */
package com.vungle.mediation;

public final class VungleInterstitialAdapter {
}
