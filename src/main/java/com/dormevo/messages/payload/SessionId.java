/*
 * Session identifier whose string value is held and handled by AbstractId.
 */
package com.dormevo.messages.payload;

public class SessionId extends AbstractId {
    public SessionId() {
    }

    public SessionId(String sessionId) {
        super(sessionId);
    }
}
