/*
 * Lists the three character attributes LEVEL, XP and HEALTH as constants.
 */
package com.dormevo.messages.kinds;

public enum CharacterAttributeKind {
  LEVEL,
  XP,
  HEALTH
}
