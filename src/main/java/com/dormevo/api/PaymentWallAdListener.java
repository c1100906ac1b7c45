package com.dormevo.api;

import java.util.Map;

/** Listener called when the current payment wall ad changes. */
public interface PaymentWallAdListener {

  /**
   * Callback method for when the current ad changes.
   *
   * @param currentAds current PaymentWallAd objects, indexed by PaymentWall key.
   */
  public void onCurrentAdChanged(Map<String, PaymentWallAd> currentAds);
}
