/*
 * Event carrying a LongAmount balance. accept dispatches it to the MessageHandler overload for
 * BalanceQueriedEvent, and both constructors forward straight to those of SRMessage.
 */
package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.LongAmount;
import com.dormevo.messages.payload.MessageId;

public class BalanceQueriedEvent extends SRMessage<LongAmount> implements SREvent{
    public BalanceQueriedEvent() {
		super();
	}
    
    public BalanceQueriedEvent(MessageId id, SRMessageHeader messageHeader,
            LongAmount payload) {
		super(id, messageHeader, payload);
	}

    @Override
	public void accept(MessageHandler handler) {
	    handler.handle(this);
	}
}
