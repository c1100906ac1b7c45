/*
 * Wraps a Grant in a GrantCommand. withPayload stores the grant, and build passes it along with
 * the inherited id and header.
 */
package com.dormevo.messages.command.builder;

import com.dormevo.api.Grant;
import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.command.GrantCommand;

public class GrantCommandBuilder extends SRMessageBuilder<Grant, GrantCommand>{
    private Grant payload;
    
    @Override
    public GrantCommandBuilder withPayload(Grant payload) {
        this.payload = payload;
        return this;
    }

    @Override
    public GrantCommand build() {
        return new GrantCommand(id, header, payload);
    }
}
