/*
 * Plain stand-in for the myTarget SDK class NativeBanner: a native banner as the ad server's JSON gave it
 * ("type", texts, "votes", "rating", "timeout" in seconds, "clickArea" parts), with its image and icon.
 */
package com.my.target.core.models.banners;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.ClickArea;
import com.my.target.common.models.ImageData;

import org.json.JSONObject;

public final class NativeBanner extends Banner {
    @Nullable
    private final ImageData image;
    @Nullable
    private final ImageData icon;

    public NativeBanner(@NonNull JSONObject json, @Nullable ImageData image, @Nullable ImageData icon) {
        super(json);
        this.image = image;
        this.icon = icon;
    }

    @NonNull
    public String getType() {
        return json.optString("type");
    }

    @Nullable
    public String getTitle() {
        return json.optString("title", null);
    }

    @Nullable
    public String getDescription() {
        return json.optString("description", null);
    }

    @Nullable
    public String getDisclaimer() {
        return json.optString("disclaimer", null);
    }

    @Nullable
    public String getCtaText() {
        return json.optString("ctaText", null);
    }

    @Nullable
    public String getDomain() {
        return json.optString("domain", null);
    }

    public int getVotes() {
        return json.optInt("votes");
    }

    public float getRating() {
        return (float) json.optDouble("rating", 0);
    }

    public int getTimeout() {
        return json.optInt("timeout");
    }

    @NonNull
    public ClickArea getClickArea() {
        return json.has("clickArea") ? new ClickArea(json.optInt("clickArea")) : ClickArea.DEFAULT_PROMO;
    }

    @Nullable
    public ImageData getImage() {
        return image;
    }

    @Nullable
    public ImageData getIcon() {
        return icon;
    }
}
