package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.SessionStartEventPayload;

public class SessionEvent extends SRMessage<SessionStartEventPayload> implements SREvent {

    public SessionEvent() {
        super();
    }

    public SessionEvent(MessageId id, SRMessageHeader header, SessionStartEventPayload payload) {
        super(id, header, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
