/*
 * Holds the two Google Play purchase states, purchased or cancelled.
 */
package com.dormevo.messages.kinds;

public enum GooglePlayPurchaseState {
  PURCHASED,
  CANCELLED
}
