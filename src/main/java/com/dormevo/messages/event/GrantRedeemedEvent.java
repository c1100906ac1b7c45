/*
 * Event carrying a GrantRedeemedPayload. accept calls handler.handle with this, so the handler
 * overload for GrantRedeemedEvent receives it, and both constructors forward id, header and
 * payload to SRMessage.
 */
package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.GrantRedeemedPayload;
import com.dormevo.messages.payload.MessageId;

public class GrantRedeemedEvent extends SRMessage<GrantRedeemedPayload> implements SREvent {

    public GrantRedeemedEvent() {
        super();
    }

    public GrantRedeemedEvent(MessageId id, SRMessageHeader messageHeader,
            GrantRedeemedPayload payload) {
        super(id, messageHeader, payload);
    }
    
    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
