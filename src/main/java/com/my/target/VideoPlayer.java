/*
 * Wraps BasePlayer so that a Scheduler runs onTimerTick on a repeating basis while a video plays.
 * Surface readiness, player preparation and playVideo with a surface start the timer; stopping,
 * completion and finishing cancel it. The scheduled flag stops scheduleTimer from registering the
 * runnable twice, and cancelTimer clears it so later playback can start the timer again.
 */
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

    /**
     * Scheduler built with 200 and shared by every schedule and unschedule call; the same runnable
     * instance goes to both so unscheduling matches it.
     */
    private final Scheduler scheduler = Scheduler.create(200);
    private final Runnable timerRunnable = new TimerRunnable();

    private boolean scheduled;


    public VideoPlayer(@NonNull final Context context) {
        super(context);
        scheduler.schedule(timerRunnable);
    }

    @Override
    public final void stopVideo(final boolean animate) {
        cancelTimer();
        super.stopVideo(animate);
    }

    @Override
    public final void onVideoCompleted() {
        cancelTimer();
        super.onVideoCompleted();
    }

    @Override
    public final void finishVideo(final boolean stop) {
        // The base class finishes first, then the timer is cancelled and playback paused.
        super.finishVideo(stop);
        cancelTimer();
        pause();
    }

    @Override
    protected final void onSurfaceReady(@NonNull final Surface surface) {
        scheduleTimer();
        super.onSurfaceReady(surface);
    }

    @Override
    protected final void playVideo(@Nullable final Surface surface, @NonNull final Uri data) {
        // With no surface, starting the timer is left to onSurfaceReady or onPlayerPrepared.
        if (surface != null) {
            scheduleTimer();
        }
        super.playVideo(surface, data);
    }

    @Override
    protected final void onPlayerPrepared(@NonNull final MediaPlayer player) {
        scheduleTimer();
        super.onPlayerPrepared(player);
    }

    private void cancelTimer() {
        scheduled = false;
        scheduler.unschedule(timerRunnable);
    }

    private void scheduleTimer() {
        // Repeated calls from surface-ready, prepare and play do nothing while the runnable is
        // already scheduled.
        if (!scheduled) {
            scheduled = true;
            scheduler.schedule(timerRunnable);
        }
    }

    /**
     * Runnable invoked by the scheduler
     */
    private final class TimerRunnable implements Runnable {

        TimerRunnable() {
        }

        @Override
        public final void run() {
            onTimerTick();
        }
    }
}
