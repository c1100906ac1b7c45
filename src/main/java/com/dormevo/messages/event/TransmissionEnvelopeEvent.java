package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.TransmissionEnvelope;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;

public class TransmissionEnvelopeEvent extends SRMessage<TransmissionEnvelope> implements SREvent {

    public TransmissionEnvelopeEvent() {
        super();
    }

    public TransmissionEnvelopeEvent(MessageId id, SRMessageHeader header, TransmissionEnvelope payload) {
        super(id, header, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
