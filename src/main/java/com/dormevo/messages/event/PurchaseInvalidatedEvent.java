package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.PurchaseInvalidatedPayload;

public class PurchaseInvalidatedEvent extends SRMessage<PurchaseInvalidatedPayload> implements SREvent {

    public PurchaseInvalidatedEvent() {
        super();
    }

    public PurchaseInvalidatedEvent(MessageId id, SRMessageHeader header, PurchaseInvalidatedPayload payload) {
        super(id, header, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
