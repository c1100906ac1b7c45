/*
 * A message carrying ClientConfigurationSettings as its payload, which a MessageHandler processes
 * through accept.
 */
package com.dormevo.messages.command;

import com.dormevo.messages.SRCommand;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.ClientConfigurationSettings;
import com.dormevo.messages.payload.MessageId;

public class ConfigureClientCommand extends SRMessage<ClientConfigurationSettings> implements SRCommand {

    public ConfigureClientCommand() {

    }

    public ConfigureClientCommand(MessageId messageId,
                                  SRMessageHeader messageHeader,
                                  ClientConfigurationSettings payload) {
        super(messageId, messageHeader, payload);
    }

    /**
     * Double dispatch: because this has the static type ConfigureClientCommand, Java picks the
     * handler's handle overload for that type at compile time. The handler therefore receives the
     * concrete command without a cast.
     */
    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
