/*
 * Builds an IncreaseCurrencyCommand from an amount and a WalletIncreaseReason. build hands both,
 * with the inherited id and header, to the command's constructor.
 */
package com.dormevo.messages.command.builder;

import com.dormevo.api.WalletIncreaseReason;
import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.command.IncreaseCurrencyCommand;
import com.dormevo.messages.payload.LongAmount;

public class IncreaseCurrencyCommandBuilder extends SRMessageBuilder<LongAmount, IncreaseCurrencyCommand>{
    private LongAmount payload;
    
    private WalletIncreaseReason reason;
    
    @Override
    public IncreaseCurrencyCommandBuilder withPayload(LongAmount payload) {
        this.payload = payload;
        return this;
    }
    
    /**
     * Declared only here, so it is reachable through this builder's own type, such as the value
     * withPayload returns. A reason that is never set reaches build as null.
     */
    public IncreaseCurrencyCommandBuilder withReason(WalletIncreaseReason reason) {
        this.reason = reason;
        return this;
    }

    @Override
    public IncreaseCurrencyCommand build() {
        return new IncreaseCurrencyCommand(id, header, payload, reason);
    }

}
