/*
 * A message carrying a BatchScraperPayload, sent to a MessageHandler through accept.
 */
package com.dormevo.messages.command;

import com.dormevo.messages.SRCommand;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.BatchScraperPayload;
import com.dormevo.messages.payload.MessageId;

/**
 * The class is final, so it can have no subclass, and accept always reaches the handler's
 * SessionStartCommand overload.
 */
public final class SessionStartCommand extends SRMessage<BatchScraperPayload> implements SRCommand {

    public SessionStartCommand() { }

    public SessionStartCommand(MessageId messageId, SRMessageHeader messageHeader, BatchScraperPayload payload) {
        super(messageId, messageHeader, payload);
    }

    @Override
    public final void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
