/*
 * Event carrying a DecreaseReceiptPayload. accept passes this to the MessageHandler, whose handle
 * overload for CurrencyDecreaseCompletedEvent is selected from the static type, and the
 * constructors forward id, header and payload to SRMessage.
 */
package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.DecreaseReceiptPayload;
import com.dormevo.messages.payload.MessageId;

public class CurrencyDecreaseCompletedEvent extends SRMessage<DecreaseReceiptPayload> implements SREvent{
    
    public CurrencyDecreaseCompletedEvent() {
        super();
    }

    public CurrencyDecreaseCompletedEvent(MessageId id, SRMessageHeader messageHeader, DecreaseReceiptPayload payload) {
        super(id, messageHeader, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
