/*
 * Plain stand-in for the myTarget SDK class TimedStat: a stat sent at a point of playback (seconds,
 * -1 for none), else at a banner position, else (position -1) before the first banner (preroll).
 */
package com.my.target;

import android.support.annotation.NonNull;

public final class TimedStat extends Stat {
    private final float point;
    private int position;

    public TimedStat(@NonNull String type, @NonNull String url, float point, int position) {
        super(type, url);
        this.point = point;
        this.position = position;
    }

    public float getPoint() {
        return point;
    }

    public boolean isPointStat() {
        return point >= 0;
    }

    public boolean isPrerollStat() {
        return !isPointStat() && position == AdSection.NO_POSITION;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
