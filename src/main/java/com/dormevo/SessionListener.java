package com.dormevo;

import java.util.Date;

/**
 *  Allows reacting to session lifecycle changes.
 */

public interface SessionListener {
    void onSessionStart(SessionInfo info, boolean resuming);
    void onSessionStop(SessionInfo info, Date pauseTime);
}
