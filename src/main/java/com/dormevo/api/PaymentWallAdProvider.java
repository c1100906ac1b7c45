package com.dormevo.api;

import java.util.Map;

/** Provides payment wall promotions. */
public interface PaymentWallAdProvider {
  /**
   * Request push notifications of current ads. Ads are delivered when available.
   *
   * @param listener PaymentWallAdListener for ad delivery.
   */
  void requestAdUpdates(PaymentWallAdListener listener);

  /** Removes a PaymentWallAdListener. */
  void removeAdUpdates(PaymentWallAdListener listener);

  /**
   * Returns the current ads, indexed by PaymentWall key.
   */
  Map<String, PaymentWallAd> getCurrentAds();

  Map<String, PaymentWallAd> getCurrentAds(String name);
}
