/*
 * Pairs an event type string with a URL. Both fields are final, so each instance's type and URL
 * never change after construction. Type collects the string constants used as types. Create builds
 * a plain Stat for any type, while subclasses such as ProgressStat call the protected constructor
 * with a type of their own. Nothing checks that a given type is one of Type's constants.
 */
package com.my.target;

import android.support.annotation.NonNull;

/**
 * Статистика
 */
public class Stat {

    /**
     * As interface fields, these constants are implicitly public, static and final.
     */
    public interface Type {
        String ERROR = "error";
        String PLAYHEAD_VIEWABILITY_VALUE = "playheadViewabilityValue";
        String OVV_STAT = "ovvStat";
        String MRC_STAT = "mrcStat";
        String CREATIVE_VIEW = "creativeView";
        String SKIP = "skip";
        String SERVICE_REQUESTED = "serviceRequested";
        String SERVICE_ANSWER_EMPTY = "serviceAnswerEmpty";
        String PLAYBACK_STARTED = "playbackStarted";
        String PLAYBACK_PAUSED = "playbackPaused";
        String PLAYBACK_RESUMED = "playbackResumed";
        String PLAYBACK_STOPPED = "playbackStopped";
        String CLOSED_BY_USER = "closedByUser";
        String FULLSCREEN_ON = "fullscreenOn";
        String FULLSCREEN_OFF = "fullscreenOff";
        String IMPRESSION = "impression";
        String VOLUME_ON = "volumeOn";
        String VOLUME_OFF = "volumeOff";
        String CLICK = "click";
        String DEEPLINK_CLICK = "deeplinkClick";
        String PLAYHEAD_REACHED_VALUE = "playheadReachedValue";
    }

    @NonNull
    private final String type;
    @NonNull
    private final String url;

    @NonNull
    public static Stat create(@NonNull String type, @NonNull String url) {
        return new Stat(type, url);
    }

    /**
     * Protected so subclasses can supply a fixed type, while outside callers go through create.
     */
    protected Stat(@NonNull String type, @NonNull String url) {
        this.type = type;
        this.url = url;
    }

    @NonNull
    public String getType() {
        return type;
    }

    @NonNull
    public String getUrl() {
        return url;
    }
}
