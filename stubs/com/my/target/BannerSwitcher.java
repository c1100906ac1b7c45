/*
 * Plain stand-in for the myTarget SDK class BannerSwitcher: a ViewFlipper of the current banners over a
 * hidden one of the pending banners; a slide change is reported at once with animation type 0, else
 * after the presenter's switch delay.
 */
package com.my.target;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.my.target.core.presenters.NativeBannerPresenter;

import java.util.List;

public final class BannerSwitcher extends FrameLayout {
    public interface AnimationEndListener {
        void onSlideChanged(int index);
    }

    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());
    @NonNull
    private final Runnable animationEnd = new Runnable() {
        @Override
        public void run() {
            animating = false;
            if (listener != null) {
                listener.onSlideChanged(getDisplayedBannerNumber());
            }
        }
    };
    @NonNull
    private ViewFlipper currentFlipper;
    @NonNull
    private ViewFlipper backgroundFlipper;
    @Nullable
    private AnimationEndListener listener;
    private int animationType;
    private boolean animating;

    public BannerSwitcher(@NonNull Context context) {
        super(context);
        backgroundFlipper = new ViewFlipper(context);
        backgroundFlipper.setVisibility(GONE);
        addView(backgroundFlipper);
        currentFlipper = new ViewFlipper(context);
        addView(currentFlipper);
    }

    public void setAnimationEndListener(@Nullable AnimationEndListener listener) {
        this.listener = listener;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public void setBanners(@NonNull List<NativeBannerView> banners) {
        currentFlipper.removeAllViews();
        for (NativeBannerView banner : banners) {
            currentFlipper.addView(banner.getView());
        }
    }

    @NonNull
    public ViewFlipper getCurrentFlipper() {
        return currentFlipper;
    }

    @NonNull
    public ViewFlipper getBackgroundFlipper() {
        return backgroundFlipper;
    }

    public int getDisplayedBannerNumber() {
        return currentFlipper.getDisplayedChild();
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isLastBanner() {
        return getDisplayedBannerNumber() >= currentFlipper.getChildCount() - 1;
    }

    public void showFirstBanner() {
        currentFlipper.setDisplayedChild(0);
        slideChanged();
    }

    public void showNextBanner() {
        currentFlipper.showNext();
        slideChanged();
    }

    public void swapFlippers() {
        ViewFlipper flipper = currentFlipper;
        currentFlipper = backgroundFlipper;
        backgroundFlipper = flipper;
        currentFlipper.setVisibility(VISIBLE);
        backgroundFlipper.setVisibility(GONE);
        currentFlipper.setDisplayedChild(0);
        slideChanged();
    }

    private void slideChanged() {
        handler.removeCallbacks(animationEnd);
        animating = animationType != 0;
        if (animating) {
            handler.postDelayed(animationEnd, NativeBannerPresenter.getSwitchDelay());
        } else {
            animationEnd.run();
        }
    }
}
