/*
 * A message carrying a LongAmount payload and, alongside it, a WalletIncreaseReason stored on this
 * class; accept sends it to a MessageHandler.
 */
package com.dormevo.messages.command;

import com.dormevo.api.WalletIncreaseReason;
import com.dormevo.messages.SRCommand;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.LongAmount;
import com.dormevo.messages.payload.MessageId;

public class IncreaseCurrencyCommand extends SRMessage<LongAmount> implements SRCommand {

    /**
     * Not part of the payload. It stays null when the no-arg constructor is used, so getReason can
     * return null.
     */
    private WalletIncreaseReason reason;

    public IncreaseCurrencyCommand() { }

    public IncreaseCurrencyCommand(
            MessageId messageId,
            SRMessageHeader messageHeader,
            LongAmount payload,
            WalletIncreaseReason reason
    ) {
        super(messageId, messageHeader, payload);
        this.reason = reason;
    }

    public WalletIncreaseReason getReason() {
        return reason;
    }

    /**
     * Routes to the handler's handle overload for IncreaseCurrencyCommand.
     */
    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
