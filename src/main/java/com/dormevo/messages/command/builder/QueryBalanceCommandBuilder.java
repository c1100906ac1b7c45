/*
 * Builds a QueryBalanceCommand from a QueryBalancePayload. withPayload returns this builder for
 * chaining, and build joins the stored payload with the inherited id and header.
 */
package com.dormevo.messages.command.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.command.QueryBalanceCommand;
import com.dormevo.messages.payload.QueryBalancePayload;

public class QueryBalanceCommandBuilder extends SRMessageBuilder<QueryBalancePayload, QueryBalanceCommand>{

    private QueryBalancePayload payload;

    @Override
    public QueryBalanceCommandBuilder withPayload(QueryBalancePayload payload) {
        this.payload = payload;
        return this;
    }
    
    @Override
    public QueryBalanceCommand build() {
        return new QueryBalanceCommand(id, header, payload);
    }

}
