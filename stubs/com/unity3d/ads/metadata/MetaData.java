/*
 * Stand-in for Unity Ads' MetaData: values set for the SDK, handed over (here: written to the log) on commit.
 */
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

import java.util.TreeMap;

public class MetaData {
    private final TreeMap<String, Object> mValues = new TreeMap<String, Object>();

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        mValues.put(key, value);
    }

    public void commit() {
        Log.d("UnityAds", "metadata: " + mValues);
    }
}
