/*
 * A message whose payload is itself an SRMessageHeader, separate from the header given to
 * SRMessage; accept sends it to a MessageHandler.
 */
package com.dormevo.messages.command;

import com.dormevo.messages.SRCommand;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;

public class RetrieveAssignedIdentityCommand extends SRMessage<SRMessageHeader> implements SRCommand {

    public RetrieveAssignedIdentityCommand() {

    }

    public RetrieveAssignedIdentityCommand(MessageId messageId,
                                           SRMessageHeader messageHeader,
                                           SRMessageHeader payload) {
        super(messageId, messageHeader, payload);
    }

    /**
     * Selects the handle overload for RetrieveAssignedIdentityCommand from the static type of
     * this, so the handler receives this concrete type.
     */
    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
