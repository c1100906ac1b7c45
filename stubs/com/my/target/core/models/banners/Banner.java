/*
 * Plain stand-in for the myTarget SDK class com.my.target.core.models.banners.Banner: an ad banner
 * as the ad server's JSON gave it.
 */
package com.my.target.core.models.banners;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class Banner {
    @NonNull
    protected final JSONObject json;

    public Banner(@NonNull JSONObject json) {
        this.json = json;
    }

    @Nullable
    public String getAgeRestrictions() {
        return json.optString("ageRestrictions", null);
    }
}
