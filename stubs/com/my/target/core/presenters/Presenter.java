/*
 * Plain stand-in for the myTarget SDK interface Presenter: shows an ad's banners in its container and
 * tells its listener what was shown and clicked.
 */
package com.my.target.core.presenters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.BannerContainer;
import com.my.target.NativeAdData;
import com.my.target.core.models.banners.NativeBanner;

public interface Presenter {
    interface Listener {
        void onBannerShown(@NonNull NativeBanner banner);

        void onBannerClick(@NonNull NativeBanner banner, @Nullable String url);

        void onTimeout();
    }

    void loadBanners(@NonNull NativeAdData data);

    void loadPendingBanners(@NonNull NativeAdData data);

    void start();

    void stop();

    void pause();

    void resume();

    void destroy();

    @NonNull
    BannerContainer getContainer();

    void setListener(@Nullable Listener listener);
}
