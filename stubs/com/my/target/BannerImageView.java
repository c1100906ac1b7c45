/*
 * Plain stand-in for the myTarget SDK class BannerImageView: an ImageView showing the bitmap of an image.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.my.target.common.models.ImageData;

public class BannerImageView extends ImageView {
    public BannerImageView(@NonNull Context context) {
        super(context);
    }

    public void setImageData(@NonNull ImageData image) {
        setImageBitmap(image.getBitmap());
    }
}
