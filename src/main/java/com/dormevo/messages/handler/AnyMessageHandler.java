package com.dormevo.messages.handler;

import com.dormevo.messages.SRMessage;

/**
 * This is the "catch all" message handler that is prompted to handle Messages
 * of any kind.
 */

public interface AnyMessageHandler {

    public <T extends SRMessage> void handleAny(T msg);

}
