package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.SessionDuration;

public class SessionStopEvent extends SRMessage<SessionDuration> implements SREvent {

    public SessionStopEvent() {
        super();
    }

    public SessionStopEvent(MessageId id, SRMessageHeader header, SessionDuration payload) {
        super(id, header, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
