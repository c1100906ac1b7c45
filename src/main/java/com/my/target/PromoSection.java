/*
 * Holds the data for one promo ad section: at most one banner, the close, play and store icons,
 * close settings, a style number, optional HTML and raw JSON, and a video settings object.
 * Instances come only from newInstance; callers fill fields through setters and read them back,
 * and getBannersCount reports whether a banner is set.
 */
package com.my.target;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.Banner;

import org.json.JSONObject;

@SuppressWarnings({"unused"})
public final class PromoSection extends AbstractSection
{
    @Nullable
    private ImageData closeIcon;
    @Nullable
    private Banner banner;
    @Nullable
    private ImageData playIcon;
    @Nullable
    private ImageData storeIcon;
    // Defaults to true, so closing is allowed unless a caller sets it to false.
    private boolean allowClose = true;
    private int style;
    // Created with the section and never replaced, so getVideoSettings returns the same object
    // each time and callers change its settings in place.
    @NonNull
    private final VideoSettings videoSettings = VideoSettings.newSettings();
    @Nullable
    private String html;
    @Nullable
    private JSONObject rawData;
    // Starts at zero; the setter stores any float as given.
    private float allowCloseDelay = 0f;
    @NonNull
    public static PromoSection newInstance()
    {
        return new PromoSection();
    }

    // Private so objects are made only through newInstance; it sets the inherited clickArea to the
    // promo default.
    private PromoSection()
    {
        clickArea = ClickArea.DEFAULT_PROMO;
    }

    @Nullable
    public final Banner getBanner()
    {
        return banner;
    }

    // Passing null clears the banner, which makes getBannersCount return 0.
    public final void setBanner(@Nullable Banner banner)
    {
        this.banner = banner;
    }

    @NonNull
    public final VideoSettings getVideoSettings()
    {
        return videoSettings;
    }

    public final void setCloseIcon(@Nullable ImageData closeIcon)
    {
        this.closeIcon = closeIcon;
    }

    public final void setPlayIcon(@Nullable ImageData playIcon)
    {
        this.playIcon = playIcon;
    }

    public final void setStoreIcon(@Nullable ImageData storeIcon)
    {
        this.storeIcon = storeIcon;
    }

    public final void setAllowClose(boolean allowClose)
    {
        this.allowClose = allowClose;
    }

    public final void setAllowCloseDelay(float allowCloseDelay)
    {
        this.allowCloseDelay = allowCloseDelay;
    }

    public final void setStyle(int style)
    {
        this.style = style;
    }

    @Nullable
    public final ImageData getCloseIcon()
    {
        return closeIcon;
    }

    @Nullable
    public final ImageData getPlayIcon()
    {
        return playIcon;
    }

    @Nullable
    public final ImageData getStoreIcon()
    {
        return storeIcon;
    }

    public final boolean isAllowClose()
    {
        return allowClose;
    }

    public final float getAllowCloseDelay()
    {
        return allowCloseDelay;
    }

    public final int getStyle()
    {
        return style;
    }

    public final void setHtml(@Nullable String html)
    {
        this.html = html;
    }

    public final void setRawData(@Nullable JSONObject rawData)
    {
        this.rawData = rawData;
    }

    @Nullable
    public final String getHtml()
    {
        return html;
    }

    @Nullable
    public final JSONObject getRawData()
    {
        return rawData;
    }

    @Override
    public final int getBannersCount()
    {
        // The section has a single banner slot, so the count is 1 while a banner is set and 0
        // otherwise.
        return banner == null ? 0 : 1;
    }
}
