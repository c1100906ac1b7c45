package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.SoftTransmissionEnvelope;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;

public class SoftTransmissionEnvelopeEvent extends SRMessage<SoftTransmissionEnvelope> implements SREvent {

    public SoftTransmissionEnvelopeEvent() {
        super();
    }

    public SoftTransmissionEnvelopeEvent(MessageId id, SRMessageHeader header, SoftTransmissionEnvelope payload) {
        super(id, header, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
