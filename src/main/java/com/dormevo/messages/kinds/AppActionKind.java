/*
 * Names the two app actions as lowercase constants, install and uninstall.
 */
package com.dormevo.messages.kinds;

public enum AppActionKind {
  install,
  uninstall
}
