/*
 * Builds a RepudiatePurchaseCommand carrying a PurchaseRepudiatedPayload. build reads the payload
 * stored by withPayload and the id and header inherited from SRMessageBuilder at the moment it
 * runs, so one builder can produce several commands.
 */
package com.dormevo.messages.command.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.command.RepudiatePurchaseCommand;
import com.dormevo.messages.payload.PurchaseRepudiatedPayload;

public class RepudiatePurchaseCommandBuilder extends SRMessageBuilder<PurchaseRepudiatedPayload, RepudiatePurchaseCommand> {

    private PurchaseRepudiatedPayload payload;

    @Override
    public RepudiatePurchaseCommandBuilder withPayload(PurchaseRepudiatedPayload payload) {
        this.payload = payload;
        return this;
    }
    
    @Override
    public RepudiatePurchaseCommand build() {

        return new RepudiatePurchaseCommand(id, header, payload);
    }

}
