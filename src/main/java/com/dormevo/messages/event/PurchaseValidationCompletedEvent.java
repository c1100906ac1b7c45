package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.PurchaseValidationOutcome;

public class PurchaseValidationCompletedEvent extends SRMessage<PurchaseValidationOutcome> implements SREvent {

    public PurchaseValidationCompletedEvent() {
        super();
    }

    public PurchaseValidationCompletedEvent(MessageId id, SRMessageHeader header, PurchaseValidationOutcome payload) {
        super(id, header, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
