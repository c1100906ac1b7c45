package com.dormevo;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormevo.api.PricingSession;
import com.dormevo.messages.payload.UserId;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Hands out one session per name and runs the current session's start, pause and stop, telling the session
 * listeners. A paused session ends once it stays paused for the client's session pause delay.
 */
public final class SessionManager {
    private final SdkContext sdk;
    private final List<SessionListener> listeners;
    private final Map<String, PricingSessionImpl> sessions = new HashMap<String, PricingSessionImpl>();
    private volatile SessionInfo current;

    SessionManager(SdkContext sdk) {
        this.sdk = sdk;
        this.listeners = Collections.<SessionListener>singletonList(sdk.scraperHandler);
    }

    public final synchronized PricingSession getSession() {
        return getSession(null);
    }

    public final synchronized PricingSession getSession(String sessionName) {
        PricingSessionImpl session = sessions.get(sessionName);
        if (session == null) {
            // each session name keeps its own user, made on first use
            SharedPreferences prefs = sdk.context.getSharedPreferences("DormeVo", Context.MODE_PRIVATE);
            String key = "userId." + sessionName;
            String userId = prefs.getString(key, null);
            boolean newUser = userId == null;
            if (newUser) {
                userId = UUID.randomUUID().toString();
                prefs.edit().putString(key, userId).apply();
            }
            session = new PricingSessionImpl(sdk, this, new SessionInfo(new UserId(userId), newUser));
            sessions.put(sessionName, session);
        }
        return session;
    }

    final void open(SessionInfo info) {
        sdk.storage.putSessionInfo(info);
        current = info;
    }

    final SessionInfo currentSession() {
        return current;
    }

    final void startSession(SessionInfo info, boolean resuming) {
        if (info.pauseTime != null) {
            // resumed within the pause delay: the same session goes on
            info.pauseTime = null;
        } else if (!info.running) {
            info.running = true;
            for (SessionListener listener : listeners) {
                listener.onSessionStart(info, resuming);
            }
        }
    }

    final void pauseSession(final SessionInfo info, boolean enableNotifications) {
        if (!info.running || info.pauseTime != null) {
            return;
        }
        final Date pauseTime = new Date();
        info.pauseTime = pauseTime;
        sdk.dispatcher.schedule(new Runnable() {
            @Override
            public void run() {
                if (info.pauseTime == pauseTime) {
                    stop(info, pauseTime);
                }
            }
        }, ClientSettings.getInstance().sessionPauseDelay, TimeUnit.SECONDS);
    }

    final void stopSession(SessionInfo info) {
        if (info.running) {
            stop(info, null);
        }
    }

    private void stop(SessionInfo info, Date pauseTime) {
        info.running = false;
        info.pauseTime = null;
        for (SessionListener listener : listeners) {
            listener.onSessionStop(info, pauseTime);
        }
    }

    // The screen side: off screen pauses the session (or ends it when not ignorable), on screen resumes it
    public final void setOffScreen(final boolean ignorable) {
        final SessionInfo info = current;
        if (info != null) {
            sdk.dispatcher.execute(new Runnable() {
                @Override
                public void run() {
                    if (ignorable) {
                        pauseSession(info, true);
                    } else {
                        stopSession(info);
                    }
                }
            });
        }
    }

    public final void setOnScreen() {
        final SessionInfo info = current;
        if (info != null) {
            sdk.dispatcher.execute(new Runnable() {
                @Override
                public void run() {
                    startSession(info, true);
                }
            });
        }
    }
}
