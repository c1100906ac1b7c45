/*
 * Plain stand-in for the myTarget SDK's slider card view: a slider card, its image over a placeholder
 * colour, with an age restriction marker in the corner.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class SliderCardView extends FrameLayout {
    @NonNull
    private final ImageView imageView;
    @NonNull
    private final AgeRestrictionView ageRestrictionView;

    public SliderCardView(@NonNull Context context, int placeholderColor) {
        super(context);
        setBackgroundColor(placeholderColor);
        imageView = new ImageView(context);
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ageRestrictionView = new AgeRestrictionView(context);
        ageRestrictionView.setVisibility(GONE);
        // readable over any image or placeholder
        ageRestrictionView.setTextColor(Color.rgb(238, 238, 238));
        ageRestrictionView.setBackgroundColor(Color.argb(102, 0, 0, 0));
        addView(ageRestrictionView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void setImage(@Nullable Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setAgeRestrictions(@NonNull String text) {
        ageRestrictionView.setText(text);
        ageRestrictionView.setVisibility(VISIBLE);
    }
}
