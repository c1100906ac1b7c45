/*
 * Plain stand-in for the myTarget SDK class VideoData: the video an in-stream banner plays, by its url.
 */
package com.my.target.common.models;

import android.support.annotation.NonNull;

import com.my.target.Banner;

public final class VideoData extends Banner {
    public VideoData(@NonNull String url) {
        super(url);
    }
}
