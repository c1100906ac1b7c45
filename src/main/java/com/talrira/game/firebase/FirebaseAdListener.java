/*
 * Callback methods an implementer receives for video and interstitial ad events: availability,
 * loading, viewing, failure and cancellation.
 */
package com.talrira.game.firebase;

public interface FirebaseAdListener {

    void onVideoAdAvailable();
    void onVideoAdViewed();
    void onVideoAdFailed();
    void onVideoAdCancelled();
    void onInterstitialAdLoaded();
    void onInterstitialAdFailed();
    void onInterstitialAdViewed();
}
