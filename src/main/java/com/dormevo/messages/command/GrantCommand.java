/*
 * A message whose payload is a Grant, sent to a MessageHandler through accept.
 */
package com.dormevo.messages.command;

import com.dormevo.api.Grant;
import com.dormevo.messages.SRCommand;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;

public class GrantCommand extends SRMessage<Grant> implements SRCommand {

    public GrantCommand() {

    }

    public GrantCommand(MessageId messageId,
                        SRMessageHeader messageHeader,
                        Grant payload) {
        super(messageId, messageHeader, payload);
    }

    /**
     * Overload resolution on the static type of this sends the command to the handler's
     * GrantCommand method at compile time, so no cast is needed.
     */
    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
