package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.UserProfileInfo;

public class UserProfileUpdated extends SRMessage<UserProfileInfo> implements SREvent {

    public UserProfileUpdated() {
        super();
    }

    public UserProfileUpdated(MessageId id, SRMessageHeader header, UserProfileInfo payload) {
        super(id, header, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
