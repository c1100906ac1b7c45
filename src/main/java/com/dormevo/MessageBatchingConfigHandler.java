/*
 * Forwards the payload of each batching configuration command to the service message queue's
 * configureBatching. Other command kinds are left to NoopHandler.
 */
package com.dormevo;

import com.dormevo.messages.command.ConfigureMessageBatchingCommand;
import com.dormevo.messages.handler.NoopHandler;

public final class MessageBatchingConfigHandler extends NoopHandler {

    private ServiceMessageQueue messageQueue;

    public MessageBatchingConfigHandler(final ServiceMessageQueue messageQueue) {
        this.messageQueue = messageQueue;
    }

    @Override
    public final void handle(final ConfigureMessageBatchingCommand command) {
        messageQueue.configureBatching(command.getPayload());
    }

}
