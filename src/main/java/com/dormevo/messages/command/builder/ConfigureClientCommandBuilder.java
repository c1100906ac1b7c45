/*
 * Collects client configuration settings and turns them into a ConfigureClientCommand. build reads
 * the id and header inherited from SRMessageBuilder, together with whatever payload withPayload
 * last stored, or null if withPayload was never called.
 */
package com.dormevo.messages.command.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.command.ConfigureClientCommand;
import com.dormevo.messages.payload.ClientConfigurationSettings;

public class ConfigureClientCommandBuilder extends SRMessageBuilder<ClientConfigurationSettings, ConfigureClientCommand> {
    private ClientConfigurationSettings payload;

    @Override
    public ConfigureClientCommandBuilder withPayload(ClientConfigurationSettings payload) {
        this.payload = payload;
        return this;
    }
    
    @Override
    public ConfigureClientCommand build() {
        
        return new ConfigureClientCommand(id, header, payload);
    }
}
