/*
 * Plain stand-in for the myTarget SDK class BannerItem: one banner of an {@link AdSection},
 * holding the media it plays.
 */
package com.my.target;

import android.support.annotation.NonNull;

public final class BannerItem<T extends Banner> {
    @NonNull
    private final T mediaData;

    public BannerItem(@NonNull T mediaData) {
        this.mediaData = mediaData;
    }
}
