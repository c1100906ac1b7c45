/*
 * A message whose payload is MessageBatchingSettings, passed to a MessageHandler by accept.
 */
package com.dormevo.messages.command;

import com.dormevo.messages.SRCommand;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageBatchingSettings;
import com.dormevo.messages.payload.MessageId;

public class ConfigureMessageBatchingCommand extends SRMessage<MessageBatchingSettings> implements SRCommand {
    public ConfigureMessageBatchingCommand() { }

    public ConfigureMessageBatchingCommand(MessageId messageId, SRMessageHeader messageHeader, MessageBatchingSettings payload) {
        super(messageId, messageHeader, payload);
    }

    /**
     * Calls the handle overload for ConfigureMessageBatchingCommand, which Java picks at compile
     * time from the static type of this, so the handler needs no cast.
     */
    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
