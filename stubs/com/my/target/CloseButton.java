/*
 * Plain stand-in for the myTarget SDK class CloseButton: an ImageView with the close bitmap,
 * measured at once when asked so that its size can be read before layout.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

public final class CloseButton extends ImageView {
    public CloseButton(@NonNull Context context) {
        super(context);
    }

    public void setBitmap(@NonNull Bitmap bitmap, boolean measure) {
        setImageBitmap(bitmap);
        if (measure) {
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
    }
}
