/*
 * Enumerates Android screen size classes, plus an UNDEFINED value.
 */
package com.dormevo.messages.kinds;

public enum AndroidScreenSizeKind {
  SMALL,
  NORMAL,
  LARGE,
  XLARGE,
  UNDEFINED
}
