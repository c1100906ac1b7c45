package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.PurchaseRepudiatedPayload;

public class PurchaseRepudiatedEvent extends SRMessage<PurchaseRepudiatedPayload> implements SREvent {

    public PurchaseRepudiatedEvent() {
        super();
    }

    public PurchaseRepudiatedEvent(MessageId id, SRMessageHeader header, PurchaseRepudiatedPayload payload) {
        super(id, header, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
