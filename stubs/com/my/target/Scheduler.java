/*
 * Plain stand-in for the myTarget SDK class Scheduler: runs its scheduled runnables on the main thread
 * every period (ms) until they are unscheduled.
 */
package com.my.target;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.ArrayList;

public final class Scheduler {
    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());
    @NonNull
    private final ArrayList<Runnable> runnables = new ArrayList<>();
    private final int period;
    @NonNull
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (Runnable runnable : new ArrayList<>(runnables)) {
                runnable.run();
            }
            if (!runnables.isEmpty()) {
                handler.postDelayed(this, period);
            }
        }
    };

    private Scheduler(int period) {
        this.period = period;
    }

    @NonNull
    public static Scheduler create(int period) {
        return new Scheduler(period);
    }

    public void schedule(@NonNull Runnable runnable) {
        if (!runnables.contains(runnable)) {
            runnables.add(runnable);
        }
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, period);
    }

    public void unschedule(@NonNull Runnable runnable) {
        runnables.remove(runnable);
        if (runnables.isEmpty()) {
            handler.removeCallbacks(tick);
        }
    }
}
