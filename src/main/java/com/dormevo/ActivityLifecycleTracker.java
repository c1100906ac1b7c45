/*
 * Turns activity lifecycle callbacks into session changes. When a current session exists, resume
 * starts it, pause pauses it and stop stops it, each as a task handed to the event sink instead of
 * being run inside the callback. Create, start and destroy only log. Callbacks arrive only if the
 * constructor's context is an Application, because that is the only case in which the tracker
 * registers itself.
 */
package com.dormevo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

@TargetApi(14)
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Package-private and read again by each queued task when it runs, not only when the callback
     * fires.
     */
    final SessionManager sessionManager;
    private final EventSink messageQueue;

    public ActivityLifecycleTracker(final Context context, final SessionManager sessionManager, final EventSink messageQueue) {
        this.sessionManager = sessionManager;
        this.messageQueue = messageQueue;
        // With an activity or any other non-Application context, the tracker is built but never
        // registered, so no session is ever started, paused or stopped through it.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        SRLogger.debug(LogTags.TAG, "onActivityCreated: "+sessionManager.currentSession());
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        SRLogger.debug(LogTags.TAG, "onActivityStarted: "+sessionManager.currentSession());
    }

    @Override
    public final void onActivityResumed(final Activity activity) {
        SRLogger.debug(LogTags.TAG, "Queuing Resuming Session: "+sessionManager.currentSession());
        // The null check runs on the callback thread. The queued task calls currentSession() again
        // when it executes, so it acts on whichever session is current at that moment, not
        // necessarily the one checked here.
        if (sessionManager.currentSession() != null) {
            messageQueue.execute(new Runnable() {
                @Override
                public void run() {
                    SRLogger.debug(LogTags.TAG, "Starting Session: "+sessionManager.currentSession());
                    sessionManager.startSession(sessionManager.currentSession(), true);
                }
            });
        }

    }

    @Override
    public final void onActivityPaused(final Activity activity) {
        SRLogger.debug(LogTags.TAG, "Queuing Pause Session: "+sessionManager.currentSession());
        if (sessionManager.currentSession() != null) {
            messageQueue.execute(new Runnable() {
                @Override
                public void run() {
                    SRLogger.debug(LogTags.TAG, "Pausing Session: "+sessionManager.currentSession());
                    sessionManager.pauseSession(sessionManager.currentSession(), true);
                }
            });
        }
    }

    @Override
    public final void onActivityStopped(final Activity activity) {
        SRLogger.debug(LogTags.TAG, "onActivityStopped: "+sessionManager.currentSession());
        // Stopping follows the same check-then-queue pattern as resume and pause. Unlike those,
        // stopSession takes no flag.
        if (sessionManager.currentSession() != null) {
            SRLogger.debug(LogTags.TAG, "Queuing Stop Session: "+sessionManager.currentSession());
            messageQueue.execute(new Runnable() {
                @Override
                public void run() {
                    SRLogger.debug(LogTags.TAG, "Stopping Session: "+sessionManager.currentSession());
                    sessionManager.stopSession(sessionManager.currentSession());
                }
            });
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        SRLogger.debug(LogTags.TAG, "onActivityDestroyed");
    }

}
