/*
 * Enumerates device platform ecosystems, plus an UNKNOWN value.
 */
package com.dormevo.messages.kinds;

public enum DeviceEcosystem {
  ANDROID,
  IOS,
  WINDOWS,
  BLACKBERRY,
  UNKNOWN
}
