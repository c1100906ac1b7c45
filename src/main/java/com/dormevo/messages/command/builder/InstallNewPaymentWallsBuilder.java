/*
 * Builds an InstallNewPaymentWallsCommand from a HashMap of payment wall packages keyed by string,
 * so each key carries at most one package. build passes the stored map along with the inherited id
 * and header.
 */
package com.dormevo.messages.command.builder;

import com.dormevo.api.PaymentWallPackage;
import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.command.InstallNewPaymentWallsCommand;

import java.util.HashMap;

public class InstallNewPaymentWallsBuilder extends SRMessageBuilder<HashMap<String, PaymentWallPackage>, InstallNewPaymentWallsCommand> {
    private HashMap<String, PaymentWallPackage> payload;

    @Override
    public InstallNewPaymentWallsBuilder withPayload(HashMap<String, PaymentWallPackage> payload) {
        this.payload = payload;
        return this;
    }
    
    @Override
    public InstallNewPaymentWallsCommand build() {
        
        return new InstallNewPaymentWallsCommand(id, header, payload);
    }
}
