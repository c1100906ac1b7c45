/*
 * Plain stand-in for the myTarget SDK class com.my.target.Banner: the media (video, audio, image)
 * that a banner plays or shows, by its url.
 */
package com.my.target;

import android.support.annotation.NonNull;

public abstract class Banner {
    @NonNull
    private final String url;

    protected Banner(@NonNull String url) {
        this.url = url;
    }

    @NonNull
    public String getUrl() {
        return url;
    }
}
