package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.KeyValuePairPayload;
import com.dormevo.messages.payload.MessageId;

public class KeyValuePairEvent extends SRMessage<KeyValuePairPayload> implements SREvent {

    public KeyValuePairEvent() {
        super();
    }

    public KeyValuePairEvent(MessageId id, SRMessageHeader header, KeyValuePairPayload payload) {
        super(id, header, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
