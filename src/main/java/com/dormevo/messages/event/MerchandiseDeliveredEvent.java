package com.dormevo.messages.event;

import com.dormevo.api.PurchaseId;
import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;

public class MerchandiseDeliveredEvent extends SRMessage<PurchaseId> implements SREvent {

    public MerchandiseDeliveredEvent() {
        super();
    }

    public MerchandiseDeliveredEvent(MessageId id, SRMessageHeader header, PurchaseId payload) {
        super(id, header, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
