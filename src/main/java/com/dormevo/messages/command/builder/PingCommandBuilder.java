/*
 * Builds a PingCommand whose payload is an EmptyPayload. build combines it with the inherited id
 * and header, and passes null if withPayload was never called.
 */
package com.dormevo.messages.command.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.command.PingCommand;
import com.dormevo.messages.payload.EmptyPayload;

public class PingCommandBuilder extends SRMessageBuilder<EmptyPayload, PingCommand>{

    private EmptyPayload payload;

    @Override
    public PingCommandBuilder withPayload(EmptyPayload payload) {
        this.payload = payload;
        return this;
    }
    @Override
    public PingCommand build() {
        return new PingCommand(id, header, payload);
    }

}
