package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.EmptyPayload;
import com.dormevo.messages.payload.MessageId;

public class PingReceivedEvent extends SRMessage<EmptyPayload> implements SREvent {

    public PingReceivedEvent() {
        super();
    }

    public PingReceivedEvent(MessageId id, SRMessageHeader header, EmptyPayload payload) {
        super(id, header, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
