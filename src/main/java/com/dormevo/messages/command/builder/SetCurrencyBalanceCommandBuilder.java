/*
 * Builds a SetCurrencyBalanceCommand from a LongAmount. build combines the amount stored by
 * withPayload with the inherited id and header, and passes null for an amount that was never set.
 */
package com.dormevo.messages.command.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.command.SetCurrencyBalanceCommand;
import com.dormevo.messages.payload.LongAmount;

public class SetCurrencyBalanceCommandBuilder extends SRMessageBuilder<LongAmount, SetCurrencyBalanceCommand>{
    private LongAmount payload;
    
    @Override
    public SetCurrencyBalanceCommandBuilder withPayload(LongAmount payload) {
        this.payload = payload;
        return this;
    }

    @Override
    public SetCurrencyBalanceCommand build() {
        return new SetCurrencyBalanceCommand(id, header, payload);
    }

}
