/*
 * Plain stand-in for the myTarget SDK's slider banner model: a slider banner with its landscape and portrait images.
 */
package com.my.target.core.models.banners;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.common.models.ImageData;

import org.json.JSONObject;

public class SliderBanner extends Banner {
    @Nullable
    private final ImageData landscapeImage;
    @Nullable
    private final ImageData portraitImage;

    public SliderBanner(@NonNull JSONObject json, @Nullable ImageData landscapeImage, @Nullable ImageData portraitImage) {
        super(json);
        this.landscapeImage = landscapeImage;
        this.portraitImage = portraitImage;
    }

    @Nullable
    public ImageData getOptimalLandscapeImage() {
        return landscapeImage;
    }

    @Nullable
    public ImageData getOptimalPortraitImage() {
        return portraitImage;
    }
}
