/*
 * A message carrying a LongAmount payload plus two fields kept outside the payload, a
 * WalletDecreaseReason and an item name. Getters expose both fields, and accept sends the message
 * to a MessageHandler.
 */
package com.dormevo.messages.command;

import com.dormevo.api.WalletDecreaseReason;
import com.dormevo.messages.SRCommand;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.LongAmount;
import com.dormevo.messages.payload.MessageId;

public class DecreaseCurrencyCommand extends SRMessage<LongAmount> implements SRCommand {

    /**
     * Stored on this class rather than passed to SRMessage. The no-arg constructor leaves both
     * this field and itemName null, so readers of the getters must allow for null.
     */
    private WalletDecreaseReason reason;
    private String itemName;

    public DecreaseCurrencyCommand() { }

    public DecreaseCurrencyCommand(MessageId messageId, SRMessageHeader messageHeader,
                                   LongAmount payload, WalletDecreaseReason reason, String itemName) {
        super(messageId, messageHeader, payload);
        this.reason = reason;
        this.itemName = itemName;
    }

    public WalletDecreaseReason getReason() {
        return reason;
    }

    public String getItemName() {
        return itemName;
    }

    /**
     * Selects the handler's overload for DecreaseCurrencyCommand from the static type of this.
     */
    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
