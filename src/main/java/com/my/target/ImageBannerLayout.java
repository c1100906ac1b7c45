/*
 * Shows a banner picture centred in a transparent layout, with a close button on the picture's
 * top-right corner and an age marker inside its top-left corner. setImages keeps a landscape and a
 * portrait picture, and updateImage shows the one that fits the current screen shape. updateImage
 * runs again on every configuration change, such as a rotation. Both the close button and the
 * marker are placed using rules tied to the image view's id.
 */
package com.my.target;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.my.target.common.models.ImageData;

/**
 * Layout showing a banner image with a close button and an age restriction marker
 */
public final class ImageBannerLayout extends RelativeLayout
{
    @NonNull
    private final BannerImageView imageView;
    @NonNull
    private final RelativeLayout.LayoutParams imageLayoutParams;
    @NonNull
    private final CloseButton closeButton;
    @NonNull
    private final RelativeLayout.LayoutParams closeLayoutParams;
    @NonNull
    private final AgeRestrictionView ageRestrictionView;
    @NonNull
    private final DensityHelper density;

    /**
     * One id is made when the class loads and is shared by every instance. It only has to be
     * unique among this layout's children, because the position rules refer to it.
     */
    private static final int imageViewId = DensityHelper.generateViewId();

    @Nullable
    private ImageData portraitImage;
    @Nullable
    private ImageData landscapeImage;

    public ImageBannerLayout(Context context)
    {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);

        density = DensityHelper.with(context);

        // creating image view
        imageView = new BannerImageView(context);
        imageView.setId(imageViewId);

        // creating image layout params
        imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageLayoutParams);
        addView(imageView);

        // creating close button
        closeButton = new CloseButton(context);
        // The built-in close bitmap is 28 dp converted to pixels. A closeImage given to setImages
        // replaces it.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, context.getResources().getDisplayMetrics());
        closeButton.setBitmap(DipUtils.getCloseBitmap(size), false);
        // creating close layout params
        closeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, imageViewId);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, imageViewId);
        closeButton.setLayoutParams(closeLayoutParams);

        ageRestrictionView = new AgeRestrictionView(context);

        // adding views to layout
        addView(closeButton);
        addView(ageRestrictionView);
    }

    @NonNull
    public final CloseButton getCloseButton()
    {
        return closeButton;
    }

    @NonNull
    public final ImageView getImageView()
    {
        return imageView;
    }

    public final void setImages(@Nullable ImageData landscapeImage, @Nullable ImageData portraitImage, @Nullable ImageData closeImage)
    {
        this.landscapeImage = landscapeImage;
        this.portraitImage = portraitImage;

        Bitmap closeBitmap = closeImage != null ? closeImage.getBitmap() : null;
        if (closeBitmap != null)
        {
            closeButton.setBitmap(closeBitmap, true);
            // The left and bottom margins are set to minus the button's current measured width, so
            // a button 40 px wide gets margins of -40.
            closeLayoutParams.bottomMargin = closeLayoutParams.leftMargin = -closeButton.getMeasuredWidth();
        }

        // The image is chosen straight away, so the banner shows before any configuration change.
        updateImage();
    }

    public final void setAgeRestrictions(@NonNull String markerText)
    {
        ageRestrictionView.setBorder(1, Color.GRAY);
        ageRestrictionView.setPadding(density.getPx(2), 0, 0, 0);
        // creating layout params
        LayoutParams markerLp = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The marker sits 10 dp in from the image's left and top edges.
        markerLp.leftMargin = markerLp.topMargin = density.getPx(10);
        markerLp.addRule(RelativeLayout.ALIGN_LEFT, imageViewId);
        markerLp.addRule(RelativeLayout.ALIGN_TOP, imageViewId);
        ageRestrictionView.setLayoutParams(markerLp);
        // setting styles
        ageRestrictionView.setTextColor(Color.rgb(238, 238, 238));
        ageRestrictionView.setRoundedBorder(1, Color.rgb(238, 238, 238), density.getPx(3));
        ageRestrictionView.setBackgroundColor(Color.argb(102, 0, 0, 0));
        // setting text
        ageRestrictionView.setText(markerText);
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        updateImage();
    }

    private void updateImage()
    {
        // The application context is used to get the window service, and if that service is
        // missing nothing changes.
        WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null)
        {
            Display display = wm.getDefaultDisplay();
            final float dw = display.getWidth();
            final float dh = display.getHeight();
            // Landscape means the display is wider than it is tall. For example, 1920/1080 ≈ 1.78
            // counts as landscape, while a square screen counts as portrait.
            final boolean isLandscape = (dw / dh) > 1f;
            ImageData img = isLandscape ? this.landscapeImage : this.portraitImage;
            // If the preferred picture is missing, any picture is used, with landscape tried
            // first. If neither is set, the image already shown stays as it is.
            if (img == null)
                img = this.landscapeImage != null ? this.landscapeImage : this.portraitImage;
            if (img == null) return;
            imageView.setImageData(img);
        }
    }
}
