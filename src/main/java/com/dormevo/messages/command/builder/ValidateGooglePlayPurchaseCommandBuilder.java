/*
 * Builds a ValidateGooglePlayPurchaseCommand from a Google purchase payload, combining it in build
 * with the id and header inherited from SRMessageBuilder.
 */
package com.dormevo.messages.command.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.command.ValidateGooglePlayPurchaseCommand;
import com.dormevo.messages.payload.GooglePurchasePayload;

public class ValidateGooglePlayPurchaseCommandBuilder extends SRMessageBuilder<GooglePurchasePayload, ValidateGooglePlayPurchaseCommand>{
    
    private GooglePurchasePayload payload;

    /**
     * Returns the base builder type, so a chain that continues after this call sees only
     * SRMessageBuilder methods.
     */
    @Override
    public SRMessageBuilder<GooglePurchasePayload, ValidateGooglePlayPurchaseCommand> withPayload(GooglePurchasePayload payload) {
        this.payload = payload;
        return this;
    }
    
    @Override
    public ValidateGooglePlayPurchaseCommand build() {
        
        return new ValidateGooglePlayPurchaseCommand(id, header, payload);
    }
}
