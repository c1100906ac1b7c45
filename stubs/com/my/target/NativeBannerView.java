/*
 * Plain stand-in for the myTarget SDK class NativeBannerView: the views of one native banner (age marker,
 * icon, title, domain, images, description, rating, disclaimer, call-to-action button) in a column.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.my.target.core.models.banners.NativeBanner;

public abstract class NativeBannerView extends LinearLayout {
    @NonNull
    private final AgeRestrictionView ageRestrictionsView;
    @NonNull
    private final BannerImageView iconImage;
    @NonNull
    private final TextView titleTextView;
    @NonNull
    private final TextView domainTextView;
    @NonNull
    private final BannerImageView bannerImage;
    @NonNull
    private final BannerImageView mainImage;
    @NonNull
    private final TextView descriptionTextView;
    @NonNull
    private final RatingBar starsRatingView;
    @NonNull
    private final TextView ratingTextView;
    @NonNull
    private final TextView disclaimerTextView;
    @NonNull
    private final Button ctaButton;

    protected NativeBannerView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        ageRestrictionsView = add(new AgeRestrictionView(context));
        iconImage = add(new BannerImageView(context));
        titleTextView = add(new TextView(context));
        domainTextView = add(new TextView(context));
        bannerImage = add(new BannerImageView(context));
        mainImage = add(new BannerImageView(context));
        descriptionTextView = add(new TextView(context));
        starsRatingView = add(new RatingBar(context));
        ratingTextView = add(new TextView(context));
        disclaimerTextView = add(new TextView(context));
        ctaButton = add(new Button(context));
    }

    @NonNull
    private <V extends View> V add(@NonNull V view) {
        addView(view);
        return view;
    }

    @NonNull
    public View getView() {
        return this;
    }

    @NonNull
    public TextView getAgeRestrictionsView() {
        return ageRestrictionsView;
    }

    @NonNull
    public BannerImageView getIconImage() {
        return iconImage;
    }

    @NonNull
    public TextView getTitleTextView() {
        return titleTextView;
    }

    @NonNull
    public TextView getDomainTextView() {
        return domainTextView;
    }

    @NonNull
    public BannerImageView getBannerImage() {
        return bannerImage;
    }

    @NonNull
    public BannerImageView getMainImage() {
        return mainImage;
    }

    @NonNull
    public TextView getDescriptionTextView() {
        return descriptionTextView;
    }

    @NonNull
    public RatingBar getStarsRatingView() {
        return starsRatingView;
    }

    @NonNull
    public TextView getRatingTextView() {
        return ratingTextView;
    }

    @NonNull
    public TextView getDisclaimerTextView() {
        return disclaimerTextView;
    }

    @NonNull
    public Button getCtaButton() {
        return ctaButton;
    }

    public void setBackgroundColors(int color, int touchColor) {
        DensityHelper.applyButtonStyle(this, color, touchColor, 0);
    }

    public void setModel(@NonNull NativeBanner model) {
        setTag(model);
    }

    /**
     * Hands the click listener to the parts the click area names; the image is the banner image
     * of a "banner" type, else the main image and the icon.
     */
    public void setClickArea(@NonNull ClickArea area, boolean banner, @NonNull OnClickListener listener) {
        View[] views = {ctaButton, titleTextView, banner ? bannerImage : mainImage, banner ? null : iconImage};
        int[] parts = {ClickArea.CTA, ClickArea.TITLE, ClickArea.IMAGE, ClickArea.IMAGE};
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) {
                views[i].setOnClickListener(area.has(parts[i]) ? listener : null);
            }
        }
    }

    public boolean isBusy() {
        return false;
    }

    public void start() {
    }

    public void stop() {
    }

    public void reset() {
    }
}
