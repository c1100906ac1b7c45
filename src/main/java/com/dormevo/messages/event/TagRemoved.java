package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.UserTag;

public class TagRemoved extends SRMessage<UserTag> implements SREvent {

    public TagRemoved() {
        super();
    }

    public TagRemoved(MessageId id, SRMessageHeader header, UserTag payload) {
        super(id, header, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
