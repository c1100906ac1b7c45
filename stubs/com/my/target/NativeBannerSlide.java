/*
 * Plain stand-in for the myTarget SDK class NativeBannerSlide: a native banner of a rotation; once started
 * it is busy while it slides in (the presenter's switch delay), then tells its listener it is done.
 */
package com.my.target;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.core.presenters.NativeBannerPresenter;

public final class NativeBannerSlide extends NativeBannerView {
    public interface AfterLastSlideListener {
        boolean onAfterLastSlide();
    }

    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());
    @NonNull
    private final Runnable slideEnd = new Runnable() {
        @Override
        public void run() {
            busy = false;
            if (listener != null) {
                listener.onAfterLastSlide();
            }
        }
    };
    @Nullable
    private AfterLastSlideListener listener;
    private boolean busy;

    public NativeBannerSlide(@NonNull String type, @NonNull Context context) {
        super(context);
    }

    public void setAfterLastSlideListener(@Nullable AfterLastSlideListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isBusy() {
        return busy;
    }

    @Override
    public void start() {
        stop();
        busy = true;
        handler.postDelayed(slideEnd, NativeBannerPresenter.getSwitchDelay());
    }

    @Override
    public void stop() {
        handler.removeCallbacks(slideEnd);
        busy = false;
    }

    @Override
    public void reset() {
        stop();
    }
}
