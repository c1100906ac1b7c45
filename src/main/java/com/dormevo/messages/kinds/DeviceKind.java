/*
 * Gives each device form factor a numeric id and a sort order, and builds a static id index when
 * the class loads so that callers can resolve a kind from its id.
 */
package com.dormevo.messages.kinds;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DeviceKind {
  PHONE           (0, 0),
  PHABLET         (1, 1), // AKA undersized tablet
  MINI            (2, 2),
  TABLET          (3, 3),
  TELEVISION      (4, 4);

  /**
   * Filled once by the static block below, with one entry for every constant.
   */
  private static final Map<Integer, DeviceKind> idMap = new HashMap<Integer, DeviceKind>();

  static {
    for(DeviceKind formFactor : EnumSet.allOf(DeviceKind.class)){
      idMap.put(formFactor.getId(), formFactor);
    }
  }

  private final Integer id;
  private final Integer order;

  DeviceKind(Integer id, Integer order) {
    this.id = id;
    this.order = order;
  }

  public final Integer getId() {
    return id;
  }

  /**
   * The preferred sort order for the form factor
   * @return the sort order number
   */
  public final Integer getOrder() {
    return order;
  }

  /**
   * Returns null for an id with no constant, such as 5.
   */
  public static DeviceKind getFormFactorById(int id) {
    return idMap.get(id);
  }
}
