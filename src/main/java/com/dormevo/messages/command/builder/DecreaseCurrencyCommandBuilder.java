/*
 * Builds a DecreaseCurrencyCommand from an amount, a WalletDecreaseReason and an item name. build
 * passes all three, with the inherited id and header, to the command's constructor.
 */
package com.dormevo.messages.command.builder;

import com.dormevo.api.WalletDecreaseReason;
import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.command.DecreaseCurrencyCommand;
import com.dormevo.messages.payload.LongAmount;

public class DecreaseCurrencyCommandBuilder extends SRMessageBuilder<LongAmount, DecreaseCurrencyCommand>{
    private LongAmount payload;
    
    private WalletDecreaseReason reason;
    
    private String itemName;
    
    @Override
    public DecreaseCurrencyCommandBuilder withPayload(LongAmount payload) {
        this.payload = payload;
        return this;
    }
    
    /**
     * This setter and withItemName are declared only here and not in SRMessageBuilder, so callers
     * need this concrete type, which withPayload returns. A value that is never set reaches build
     * as null.
     */
    public DecreaseCurrencyCommandBuilder withReason(WalletDecreaseReason reason) {
        this.reason = reason;
        return this;
    }
    
    public DecreaseCurrencyCommandBuilder withItemName(String itemName) {
        this.itemName = itemName;
        return this;
    }

    @Override
    public DecreaseCurrencyCommand build() {
        return new DecreaseCurrencyCommand(id, header, payload, reason, itemName);
    }

}
