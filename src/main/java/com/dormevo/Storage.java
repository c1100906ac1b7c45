package com.dormevo;

import com.dormevo.messages.payload.UserId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The info of the sessions started in this process, by user.
 */
public final class Storage {
    private final Map<UserId, SessionInfo> sessions = new ConcurrentHashMap<UserId, SessionInfo>();

    public final SessionInfo getSessionInfo(UserId userId) {
        return sessions.get(userId);
    }

    final void putSessionInfo(SessionInfo info) {
        sessions.put(info.userId, info);
    }
}
