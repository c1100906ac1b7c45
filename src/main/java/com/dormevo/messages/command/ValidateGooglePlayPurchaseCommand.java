/*
 * A message carrying a GooglePurchasePayload, handed to a MessageHandler through accept.
 */
package com.dormevo.messages.command;

import com.dormevo.messages.SRCommand;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.GooglePurchasePayload;
import com.dormevo.messages.payload.MessageId;

public class ValidateGooglePlayPurchaseCommand extends SRMessage<GooglePurchasePayload> implements SRCommand {

    public ValidateGooglePlayPurchaseCommand() {

    }

    /**
     * Passes all three values straight to SRMessage. The no-arg constructor above sets nothing of
     * its own.
     */
    public ValidateGooglePlayPurchaseCommand(MessageId messageId,
                                             SRMessageHeader messageHeader,
                                             GooglePurchasePayload payload) {
        super(messageId, messageHeader, payload);
    }

    /**
     * Calls the handler's overload for ValidateGooglePlayPurchaseCommand, chosen at compile time.
     */
    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
