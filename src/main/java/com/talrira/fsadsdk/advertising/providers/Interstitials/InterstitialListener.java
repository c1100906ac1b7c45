package com.talrira.fsadsdk.advertising.providers.Interstitials;

public interface InterstitialListener {

	/**
	 * An interstitial failed to load or show.
	 */
	public void onInterstitialFailed();

	/**
	 * An interstitial is ready to show on the screen
	 */
	public void onInterstitialLoaded();

	/**
	 * An interstitial has been shown on the screen
	 */
	public void onInterstitialShow();

	/**
	 * An interstitial has been dismissed
	 */
	public void onInterstitialDismiss();

	/**
	 * When the Interstitial has been interacted with
	 */
	public void onInterstitialInteract();
}
