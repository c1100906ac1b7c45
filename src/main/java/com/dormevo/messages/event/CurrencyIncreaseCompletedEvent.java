/*
 * Event carrying an IncreaseReceiptPayload. accept passes this to the MessageHandler, whose handle
 * overload for CurrencyIncreaseCompletedEvent is selected from the static type, and the
 * constructors forward id, header and payload to SRMessage.
 */
package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.IncreaseReceiptPayload;
import com.dormevo.messages.payload.MessageId;

public class CurrencyIncreaseCompletedEvent extends SRMessage<IncreaseReceiptPayload> implements SREvent{
    
    public CurrencyIncreaseCompletedEvent() {
        super();
    }

    public CurrencyIncreaseCompletedEvent(MessageId id, SRMessageHeader messageHeader, IncreaseReceiptPayload payload) {
        super(id, messageHeader, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
