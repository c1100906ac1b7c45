package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.PaymentWallCloseInfo;

public class PaymentWallClosedEvent extends SRMessage<PaymentWallCloseInfo> implements SREvent {

    public PaymentWallClosedEvent() {
        super();
    }

    public PaymentWallClosedEvent(MessageId id, SRMessageHeader header, PaymentWallCloseInfo payload) {
        super(id, header, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
