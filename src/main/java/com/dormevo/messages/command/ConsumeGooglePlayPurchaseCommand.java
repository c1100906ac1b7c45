/*
 * A message carrying a GooglePurchaseReceipt payload, handed to a MessageHandler through accept.
 */
package com.dormevo.messages.command;

import com.dormevo.messages.SRCommand;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.GooglePurchaseReceipt;
import com.dormevo.messages.payload.MessageId;

public class ConsumeGooglePlayPurchaseCommand extends SRMessage<GooglePurchaseReceipt> implements SRCommand {
    public ConsumeGooglePlayPurchaseCommand() { }

    public ConsumeGooglePlayPurchaseCommand(MessageId messageId, SRMessageHeader messageHeader, GooglePurchaseReceipt payload) {
        super(messageId, messageHeader, payload);
    }

    /**
     * Passes this with its concrete static type, so the handler's overload for
     * ConsumeGooglePlayPurchaseCommand is the one that runs, chosen at compile time.
     */
    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
