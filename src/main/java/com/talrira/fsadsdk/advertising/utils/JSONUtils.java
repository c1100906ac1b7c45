package com.talrira.fsadsdk.advertising.utils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles JSON messages received from the API
 */
public class JSONUtils {

    /**
     * Returns the named array of the first object in the given array
     *
     * @param arr array whose first object holds the sub array
     * @param name name of the sub array
     * @return the sub array
     * @throws JSONException if the object or the sub array is missing
     */
    public static JSONArray getSubArray(JSONArray arr, String name) throws JSONException {
        // Throws JSONException when the array is empty, its first element is not an object, or the
        // name is absent or not an array.
        return arr.getJSONObject(0).getJSONArray(name);
    }
}
