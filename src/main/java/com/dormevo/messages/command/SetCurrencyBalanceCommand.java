/*
 * A message carrying only a LongAmount payload, with no reason field, sent to a MessageHandler
 * through accept.
 */
package com.dormevo.messages.command;

import com.dormevo.messages.SRCommand;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.LongAmount;
import com.dormevo.messages.payload.MessageId;

public class SetCurrencyBalanceCommand extends SRMessage<LongAmount> implements SRCommand {

    public SetCurrencyBalanceCommand() { }

    public SetCurrencyBalanceCommand(MessageId messageId, SRMessageHeader messageHeader, LongAmount payload) {
        super(messageId, messageHeader, payload);
    }

    /**
     * Routes to the handler's overload for SetCurrencyBalanceCommand, picked at compile time from
     * the static type of this.
     */
    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
