/*
 * Plain stand-in for the myTarget SDK class VideoSettings: the video settings of a promo section.
 */
package com.my.target;

import android.support.annotation.NonNull;

public final class VideoSettings {
    @NonNull
    public static VideoSettings newSettings() {
        return new VideoSettings();
    }
}
