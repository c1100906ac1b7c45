/*
 * Plain stand-in for the myTarget SDK class NativeAdData: the native banners of one ad with its settings
 * as the ad server's JSON gave them ("style", "bannerDuration" in seconds, "animationType", "looped").
 */
package com.my.target;

import android.support.annotation.NonNull;

import com.my.target.core.models.banners.NativeBanner;

import java.util.List;

import org.json.JSONObject;

public final class NativeAdData {
    @NonNull
    private final JSONObject json;
    @NonNull
    private final List<NativeBanner> banners;
    @NonNull
    private final BannerStyle style;

    public NativeAdData(@NonNull JSONObject json, @NonNull List<NativeBanner> banners) {
        this.json = json;
        this.banners = banners;
        style = new BannerStyle(json.optJSONObject("style"));
    }

    @NonNull
    public List<NativeBanner> getBanners() {
        return banners;
    }

    @NonNull
    public BannerStyle getStyle() {
        return style;
    }

    public int getBannerDuration() {
        return json.optInt("bannerDuration");
    }

    public int getAnimationType() {
        return json.optInt("animationType");
    }

    public boolean isLooped() {
        return json.optBoolean("looped");
    }
}
