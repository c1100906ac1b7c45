package com.dormevo.messages.kinds;

public enum CurrencyKind {
  /**
   * International currency backed by a country
   */
  NATIONAL,
  /**
   * An app measure that can't be converted into a backing currency
   */
  VIRTUAL
}
