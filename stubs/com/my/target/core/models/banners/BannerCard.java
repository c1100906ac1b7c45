/*
 * Plain stand-in for the myTarget SDK class BannerCard: a card of a slider section.
 */
package com.my.target.core.models.banners;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.common.models.ImageData;

import org.json.JSONObject;

public final class BannerCard extends SliderBanner {
    public BannerCard(@NonNull JSONObject json, @Nullable ImageData landscapeImage, @Nullable ImageData portraitImage) {
        super(json, landscapeImage, portraitImage);
    }
}
