/*
 * A message carrying a QueryBalancePayload, passed to a MessageHandler through accept.
 */
package com.dormevo.messages.command;

import com.dormevo.messages.SRCommand;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.QueryBalancePayload;

public class QueryBalanceCommand extends SRMessage<QueryBalancePayload> implements SRCommand {

    public QueryBalanceCommand() { }

    public QueryBalanceCommand(MessageId messageId, SRMessageHeader messageHeader, QueryBalancePayload payload) {
        super(messageId, messageHeader, payload);
    }

    /**
     * Invokes the handler's overload for QueryBalanceCommand, picked at compile time from the
     * static type of this.
     */
    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
