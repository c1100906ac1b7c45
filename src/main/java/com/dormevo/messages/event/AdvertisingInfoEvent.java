/*
 * Event carrying AdvertisingInfo. accept passes this to handler.handle, where the static type
 * AdvertisingInfoEvent selects the matching overload, and the no-argument constructor leaves field
 * setup to SRMessage.
 */
package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.AdvertisingInfo;
import com.dormevo.messages.payload.MessageId;

public class AdvertisingInfoEvent extends SRMessage<AdvertisingInfo> implements SREvent {

    public AdvertisingInfoEvent() {
        super();
    }

    public AdvertisingInfoEvent(MessageId id, SRMessageHeader header, AdvertisingInfo payload) {
        super(id, header, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
