/*
 * Tests whether a Gson element is present and is not JSON null.
 */
package com.dormevo.messages.helpers;

import com.google.gson.JsonElement;

public class GsonUtil {
  public static boolean isNotNull(JsonElement jsonElement) {
    return jsonElement != null && !jsonElement.isJsonNull();
  }
}
