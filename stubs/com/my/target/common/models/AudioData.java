/*
 * Plain stand-in for the myTarget SDK class AudioData: the audio an in-stream banner plays, by its url.
 */
package com.my.target.common.models;

import android.support.annotation.NonNull;

import com.my.target.Banner;

public final class AudioData extends Banner {
    public AudioData(@NonNull String url) {
        super(url);
    }
}
