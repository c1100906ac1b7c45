/*
 * Plain stand-in for the myTarget SDK class Banner2: a slider banner with its landscape and portrait images.
 */
package com.my.target.core.models.banners;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.common.models.ImageData;

import org.json.JSONObject;

public class Banner2 extends Banner {
    @Nullable
    private final ImageData landscapeImage;
    @Nullable
    private final ImageData portraitImage;

    public Banner2(@NonNull JSONObject json, @Nullable ImageData landscapeImage, @Nullable ImageData portraitImage) {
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
