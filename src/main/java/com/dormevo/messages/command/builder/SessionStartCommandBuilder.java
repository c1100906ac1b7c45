/*
 * Builds a SessionStartCommand whose payload is a BatchScraperPayload. build takes the stored
 * payload and the inherited id and header, and creates a new command on every call.
 */
package com.dormevo.messages.command.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.command.SessionStartCommand;
import com.dormevo.messages.payload.BatchScraperPayload;

public class SessionStartCommandBuilder extends SRMessageBuilder<BatchScraperPayload, SessionStartCommand> {
    private BatchScraperPayload payload;

    @Override
    public SessionStartCommandBuilder withPayload(BatchScraperPayload payload) {
        this.payload = payload;
        return this;
    }
    
    @Override
    public SessionStartCommand build() {
        
        return new SessionStartCommand(id, header, payload);
    }
}
