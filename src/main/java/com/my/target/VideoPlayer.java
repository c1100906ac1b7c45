package com.my.target;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;

/**
 * Video player that runs a scheduled callback while playback is active
 */
@TargetApi(14)
public final class VideoPlayer extends BasePlayer {

    private final Scheduler handler = Scheduler.create(200);
    private final Runnable hideRunnable = new HideRunnable();

    private boolean scheduled;


    public VideoPlayer(@NonNull final Context context) {
        super(context);
        handler.schedule(hideRunnable);
    }

    @Override
    public final void stopVideo(final boolean animate) {
        cancelHide();
        super.stopVideo(animate);
    }

    @Override
    public final void onVideoCompleted() {
        cancelHide();
        super.onVideoCompleted();
    }

    @Override
    public final void finishVideo(final boolean stop) {
        super.finishVideo(stop);
        cancelHide();
        pause();
    }

    @Override
    protected final void onSurfaceReady(@NonNull final Surface surface) {
        scheduleHide();
        super.onSurfaceReady(surface);
    }

    @Override
    protected final void playVideo(@Nullable final Surface video, @NonNull final Uri data) {
        if (video != null) {
            scheduleHide();
        }
        super.playVideo(video, data);
    }

    @Override
    protected final void onPlayerPrepared(@NonNull final MediaPlayer player) {
        scheduleHide();
        super.onPlayerPrepared(player);
    }

    private void cancelHide() {
        scheduled = false;
        handler.unschedule(hideRunnable);
    }

    private void scheduleHide() {
        if (!scheduled) {
            scheduled = true;
            handler.schedule(hideRunnable);
        }
    }

    /**
     * Runnable invoked by the scheduler
     */
    private final class HideRunnable implements Runnable {

        HideRunnable() {
        }

        @Override
        public final void run() {
            onTimerTick();
        }
    }
}
