/*
 * Collects message batching settings and turns them into a ConfigureMessageBatchingCommand.
 * withPayload returns this builder so calls can chain, and build combines the stored settings with
 * the id and header inherited from SRMessageBuilder.
 */
package com.dormevo.messages.command.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.command.ConfigureMessageBatchingCommand;
import com.dormevo.messages.payload.MessageBatchingSettings;

public class ConfigureMessageBatchingCommandBuilder extends SRMessageBuilder<MessageBatchingSettings, ConfigureMessageBatchingCommand> {
    private MessageBatchingSettings payload;

    @Override
    public ConfigureMessageBatchingCommandBuilder withPayload(MessageBatchingSettings payload) {
        this.payload = payload;
        return this;
    }
    
    @Override
    public ConfigureMessageBatchingCommand build() {
        
        return new ConfigureMessageBatchingCommand(id, header, payload);
    }
}
