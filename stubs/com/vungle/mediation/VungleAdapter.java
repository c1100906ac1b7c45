/*
 * Stand-in for Vungle's AdMob mediation adapter of rewarded videos: names Vungle in an ad request's extras.
 */
package com.vungle.mediation;

public final class VungleAdapter {
}
