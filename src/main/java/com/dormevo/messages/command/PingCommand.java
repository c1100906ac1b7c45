/*
 * A message typed with an EmptyPayload payload, sent to a MessageHandler through accept.
 */
package com.dormevo.messages.command;

import com.dormevo.messages.SRCommand;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.EmptyPayload;
import com.dormevo.messages.payload.MessageId;

public class PingCommand extends SRMessage<EmptyPayload> implements SRCommand {

    public PingCommand() { }

    public PingCommand(MessageId messageId, SRMessageHeader messageHeader, EmptyPayload payload) {
        super(messageId, messageHeader, payload);
    }

    /**
     * Java chooses the overload at compile time from the static type of this, so the ping reaches
     * the handler's PingCommand method without a cast.
     */
    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
