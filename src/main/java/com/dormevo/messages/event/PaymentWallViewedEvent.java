package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.PaymentWallViewInfo;

public class PaymentWallViewedEvent extends SRMessage<PaymentWallViewInfo> implements SREvent {

    public PaymentWallViewedEvent() {
        super();
    }

    public PaymentWallViewedEvent(MessageId id, SRMessageHeader header, PaymentWallViewInfo payload) {
        super(id, header, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
