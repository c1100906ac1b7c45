/*
 * A message whose payload is a plain String, sent to a MessageHandler through accept.
 */
package com.dormevo.messages.command;

import com.dormevo.messages.SRCommand;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;

public class ReconcileCommand extends SRMessage<String> implements SRCommand {

    public ReconcileCommand() { }

    public ReconcileCommand(MessageId messageId, SRMessageHeader messageHeader, String payload) {
        super(messageId, messageHeader, payload);
    }

    /**
     * Routes to the handler's ReconcileCommand overload, chosen from the static type of this.
     */
    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
