/*
 * Plain stand-in for the myTarget SDK class ImageData: an image by its url, with its bitmap once loaded.
 */
package com.my.target.common.models;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.Banner;

public final class ImageData extends Banner {
    @Nullable
    private final Bitmap bitmap;

    public ImageData(@NonNull String url, @Nullable Bitmap bitmap) {
        super(url);
        this.bitmap = bitmap;
    }

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }
}
