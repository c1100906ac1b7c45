/*
 * Callback interface of seven no-argument void methods; every implementer must define all seven,
 * even unused ones.
 */
package com.talrira.fsadsdk.advertising;

public interface InterstitialEventListener
{
    public void failedToReceiveAd();
    public void allProvidersFailed();
    public void receivedAd();
    public void interactionWithAd();
    public void onShow();
    public void onDismiss();
    public void onLoad();
}
