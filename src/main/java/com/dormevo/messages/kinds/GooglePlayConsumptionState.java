/*
 * Holds the two Google Play consumption states of a purchased item.
 */
package com.dormevo.messages.kinds;

public enum GooglePlayConsumptionState {
  CONSUMED,
  NOT_CONSUMED
}
