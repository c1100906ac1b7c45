/*
 * Event whose payload is a plain String. accept calls the MessageHandler overload for
 * CurrentPaymentWallPackageChangedEvent, and the constructors forward id, header and payload to
 * SRMessage.
 */
package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;

public class CurrentPaymentWallPackageChangedEvent extends SRMessage<String> implements SREvent {
    public CurrentPaymentWallPackageChangedEvent() {
        super();
    }
    
    public CurrentPaymentWallPackageChangedEvent(MessageId id, SRMessageHeader messageHeader, String payload) {
        super(id, messageHeader, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
