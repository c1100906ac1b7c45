/*
 * Enumerates the four payment wallets from Google Play, Amazon and Apple.
 */
package com.dormevo.messages.kinds;

public enum DeviceWallet {
  GOOGLE_PLAY,
  AMAZON_PAYMENTS,
  AMAZON_COINS,
  APPLE_ITUNES
}
