/*
 * Builds a ValidateAppleItunesPurchaseCommand from an Apple iTunes purchase payload. withPayload
 * stores the payload and returns this builder, and build combines it with the id and header
 * inherited from SRMessageBuilder.
 */
package com.dormevo.messages.command.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.command.ValidateAppleItunesPurchaseCommand;
import com.dormevo.messages.payload.AppleItunesPurchasePayload;

public class ValidateAppleItunesPurchaseCommandBuilder extends SRMessageBuilder<AppleItunesPurchasePayload, ValidateAppleItunesPurchaseCommand>{
    
    private AppleItunesPurchasePayload payload;

    @Override
    public ValidateAppleItunesPurchaseCommandBuilder withPayload(AppleItunesPurchasePayload payload) {
        this.payload = payload;
        return this;
    }
    
    @Override
    public ValidateAppleItunesPurchaseCommand build() {
        
        return new ValidateAppleItunesPurchaseCommand(id, header, payload);
    }
}
