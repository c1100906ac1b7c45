/*
 * A message carrying an AppleItunesPurchasePayload, handed to a MessageHandler through accept.
 */
package com.dormevo.messages.command;

import com.dormevo.messages.SRCommand;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.AppleItunesPurchasePayload;
import com.dormevo.messages.payload.MessageId;

public class ValidateAppleItunesPurchaseCommand extends SRMessage<AppleItunesPurchasePayload> implements SRCommand {

    public ValidateAppleItunesPurchaseCommand() {

    }

    /**
     * Passes all three values straight to SRMessage. The no-arg constructor above sets nothing of
     * its own.
     */
    public ValidateAppleItunesPurchaseCommand(MessageId messageId,
                                              SRMessageHeader messageHeader,
                                              AppleItunesPurchasePayload payload) {
        super(messageId, messageHeader, payload);
    }

    /**
     * Calls the handler's overload for ValidateAppleItunesPurchaseCommand, chosen at compile time.
     */
    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
