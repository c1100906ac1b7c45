package com.my.target;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.my.target.core.models.banners.BannerCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Slider section model containing list of {@link BannerCard}'s
 */
public final class SliderSection extends AbstractSection {

    @NonNull
    private final ArrayList<BannerCard> banners = new ArrayList<>();
    @NonNull
    private final ArrayList<Pair<String, String>> params = new ArrayList<>();
    @Nullable
    private JSONObject rawData;
    @Nullable
    private String title;
    @Nullable
    private String ageRestrictions;
    @Nullable
    private String disclaimer;
    @Nullable
    private String ctaText;
    @Nullable
    private String domain;
    @Nullable
    private String advertisingLabel;
    @NonNull
    private final String name;
    private boolean autoPlay;


    /**
     * Instances are made through create.
     */
    private SliderSection(@NonNull final String name) {
        this.name = name;
    }

    /**
     * Creates SliderSection instance
     *
     * @param name - section name
     */
    @NonNull
    public static SliderSection create(@NonNull final String name) {
        return new SliderSection(name);
    }

    /**
     * Sets raw data object
     */
    public final void setRawData(@Nullable final JSONObject rawData) {
        this.rawData = rawData;
    }

    /**
     * Returns raw data object
     */
    @Nullable
    public final JSONObject getRawData() {
        return rawData;
    }

    /**
     * Returns value of autoplay flag
     * {@code true} if autoplay is allowed, otherwise {@code false}
     */
    public final boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Sets autoplay flag
     *
     * @param autoPlay - desired value
     */
    public final void setAutoPlay(final boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Returns section name
     */
    @NonNull
    public final String getName() {
        return name;
    }

    /**
     * Adds {@link BannerCard} to section
     *
     * @param card - BannerCard to add
     */
    public final void addBanner(@NonNull final BannerCard card) {
        banners.add(card);
    }

    /**
     * Returns list of {@link BannerCard}s in section
     */
    @NonNull
    public final List<BannerCard> getBanners() {
        // Returns a copy: changes to the returned list do not reach the section. Use addBanner to
        // add cards.
        return new ArrayList<>(banners);
    }

    /**
     * Returns number of {@link BannerCard}'s in section
     */
    @Override
    public final int getBannersCount() {
        return banners.size();
    }

    /**
     * Sets title of section
     *
     * @param title - title to set
     */
    public final void setTitle(@Nullable final String title) {
        this.title = title;
    }

    /**
     * Sets age restrictions of section
     *
     * @param ageRestrictions - data to set
     */
    public final void setAgeRestrictions(@Nullable final String ageRestrictions) {
        this.ageRestrictions = ageRestrictions;
    }

    /**
     * Sets advertising label of section
     *
     * @param advertisingLabel - data to set
     */
    public final void setAdvertisingLabel(@Nullable final String advertisingLabel) {
        this.advertisingLabel = advertisingLabel;
    }

    /**
     * Sets call to action of section
     *
     * @param ctaText - data to set
     */
    public final void setCtaText(@Nullable final String ctaText) {
        this.ctaText = ctaText;
    }

    /**
     * Sets domain of section
     *
     * @param domain - data to set
     */
    public final void setDomain(@Nullable final String domain) {
        this.domain = domain;
    }

    /**
     * Sets disclaimer of section
     *
     * @param disclaimer - data to set
     */
    public final void setDisclaimer(@Nullable final String disclaimer) {
        this.disclaimer = disclaimer;
    }

    /**
     * Returns the live list, not a copy. Pairs added to it are what getParamValue searches.
     */
    @NonNull
    public final ArrayList<Pair<String, String>> getParams() {
        return params;
    }

    /**
     * Returns title string of section
     */
    @Nullable
    public final String getTitle() {
        return title;
    }

    /**
     * Returns age restrictions string of section
     */
    @Nullable
    public final String getAgeRestrictions() {
        return ageRestrictions;
    }

    /**
     * Returns advertising label string of section
     */
    @Nullable
    public final String getAdvertisingLabel() {
        return advertisingLabel;
    }

    /**
     * Returns call to action string of section
     */
    @Nullable
    public final String getCtaText() {
        return ctaText;
    }

    /**
     * Returns domain string of section
     */
    @Nullable
    public final String getDomain() {
        return domain;
    }

    /**
     * Returns disclaimer string of section
     */
    @Nullable
    public final String getDisclaimer() {
        return disclaimer;
    }

    /**
     * A linear search in insertion order. With duplicate keys the first pair wins. Entries with a
     * null key never match. Returns null when nothing matches.
     */
    @Nullable
    public final String getParamValue(@NonNull final String key) {
        for (final Pair<String, String> param : params) {
            if (key.equals(param.first)) {
                return param.second;
            }
        }
        return null;
    }

}
