/*
 * Models a playhead-reached-value statistic that tracks a current and a previous progress value
 * alongside its URL. Instances come only from create, which fixes the type so callers supply just
 * the URL.
 */
package com.my.target;

import android.support.annotation.NonNull;

/**
 * Статистика процентов видео
 */
public class ProgressStat extends Stat {
    /**
     * Both value fields start at -1 and keep it until a setter runs.
     */
    public static final float DEFAULT_VALUE = -1f;
    private float value = DEFAULT_VALUE;
    private float previousValue = DEFAULT_VALUE;

    @NonNull
    public static ProgressStat create(@NonNull String url) {
        return new ProgressStat(url);
    }

    private ProgressStat(@NonNull String url) {
        // The type is always PLAYHEAD_REACHED_VALUE, so getType on any ProgressStat returns that
        // string.
        super(Type.PLAYHEAD_REACHED_VALUE, url);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getPreviousValue() {
        return previousValue;
    }

    public void setPreviousValue(float previousValue) {
        this.previousValue = previousValue;
    }

    @Override
    public String toString() {
        // The previous value is printed under the shorter key pvalue.
        return "ProgressStat{" +
                "value=" + value +
                ", pvalue=" + previousValue +
                '}';
    }
}
