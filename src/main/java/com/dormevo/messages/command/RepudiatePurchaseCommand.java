/*
 * A message carrying a PurchaseRepudiatedPayload and sent to a MessageHandler through accept. It
 * implements SREvent, not SRCommand, so it can be passed only where an SREvent is expected.
 */
package com.dormevo.messages.command;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.PurchaseRepudiatedPayload;

public class RepudiatePurchaseCommand extends SRMessage<PurchaseRepudiatedPayload> implements SREvent {

    public RepudiatePurchaseCommand() {

    }

    public RepudiatePurchaseCommand(MessageId messageId,
                                    SRMessageHeader messageHeader,
                                    PurchaseRepudiatedPayload payload) {
        super(messageId, messageHeader, payload);
    }

    /**
     * Calls the handler's overload for RepudiatePurchaseCommand, chosen at compile time.
     */
    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
