package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.PurchaseValidatedPayload;

public class PurchaseValidatedEvent extends SRMessage<PurchaseValidatedPayload> implements SREvent {

    public PurchaseValidatedEvent() {
        super();
    }

    public PurchaseValidatedEvent(MessageId id, SRMessageHeader header, PurchaseValidatedPayload payload) {
        super(id, header, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
