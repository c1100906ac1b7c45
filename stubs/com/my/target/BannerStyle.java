/*
 * Plain stand-in for the myTarget SDK class BannerStyle: the colours ("#rrggbb"), bold flags and
 * age marker size (dp) of native banners, as the ad server's JSON gave them, with plain defaults.
 */
package com.my.target;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public final class BannerStyle {
    @NonNull
    private final JSONObject json;

    public BannerStyle(@Nullable JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    private int color(@NonNull String key, @NonNull String defaultColor) {
        return Color.parseColor(json.optString(key, defaultColor));
    }

    public int getTitleColor() {
        return color("titleColor", "#000000");
    }

    public boolean isTitleBold() {
        return json.optBoolean("titleBold");
    }

    public int getDomainColor() {
        return color("domainColor", "#808080");
    }

    public boolean isDomainBold() {
        return json.optBoolean("domainBold");
    }

    public int getRatingColor() {
        return color("ratingColor", "#808080");
    }

    public boolean isRatingBold() {
        return json.optBoolean("ratingBold");
    }

    public int getBackgroundColor() {
        return color("backgroundColor", "#ffffff");
    }

    public int getBackgroundTouchColor() {
        return color("backgroundTouchColor", "#eeeeee");
    }

    public int getAgeRestrictionsColor() {
        return color("ageRestrictionsColor", "#808080");
    }

    public float getAgeRestrictionsSize() {
        return (float) json.optDouble("ageRestrictionsSize", 10);
    }

    public int getAgeRestrictionsBackgroundColor() {
        return color("ageRestrictionsBackgroundColor", "#00000000");
    }

    public int getCtaButtonColor() {
        return color("ctaButtonColor", "#1e88e5");
    }

    public int getCtaButtonTouchColor() {
        return color("ctaButtonTouchColor", "#1565c0");
    }

    public int getCtaButtonTextColor() {
        return color("ctaButtonTextColor", "#ffffff");
    }

    public boolean isCtaButtonBold() {
        return json.optBoolean("ctaButtonBold");
    }

    public int getDescriptionColor() {
        return color("descriptionColor", "#000000");
    }

    public boolean isDescriptionBold() {
        return json.optBoolean("descriptionBold");
    }

    public int getDisclaimerColor() {
        return color("disclaimerColor", "#808080");
    }

    public boolean isDisclaimerBold() {
        return json.optBoolean("disclaimerBold");
    }
}
