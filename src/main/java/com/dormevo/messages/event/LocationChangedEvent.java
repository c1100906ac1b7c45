package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.LocationInfo;
import com.dormevo.messages.payload.MessageId;

public class LocationChangedEvent extends SRMessage<LocationInfo> implements SREvent {

    public LocationChangedEvent() {
        super();
    }

    public LocationChangedEvent(MessageId id, SRMessageHeader header, LocationInfo payload) {
        super(id, header, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
