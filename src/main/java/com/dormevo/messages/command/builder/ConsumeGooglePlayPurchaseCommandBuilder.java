/*
 * Builds a ConsumeGooglePlayPurchaseCommand around a Google purchase receipt. The receipt set by
 * withPayload and the inherited id and header are read only when build runs, so each build uses
 * the latest values.
 */
package com.dormevo.messages.command.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.command.ConsumeGooglePlayPurchaseCommand;
import com.dormevo.messages.payload.GooglePurchaseReceipt;

public class ConsumeGooglePlayPurchaseCommandBuilder extends SRMessageBuilder<GooglePurchaseReceipt, ConsumeGooglePlayPurchaseCommand> {
    private GooglePurchaseReceipt payload;

    @Override
    public ConsumeGooglePlayPurchaseCommandBuilder withPayload(GooglePurchaseReceipt payload) {
        this.payload = payload;
        return this;
    }
    
    @Override
    public ConsumeGooglePlayPurchaseCommand build() {
        
        return new ConsumeGooglePlayPurchaseCommand(id, header, payload);
    }
}
