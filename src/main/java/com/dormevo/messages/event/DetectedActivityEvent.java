/*
 * Event carrying a DetectedActivityPayload. accept hands this to handler.handle, which resolves to
 * the overload for DetectedActivityEvent by its static type, and both constructors delegate to
 * SRMessage.
 */
package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.DetectedActivityPayload;
import com.dormevo.messages.payload.MessageId;

public class DetectedActivityEvent extends SRMessage<DetectedActivityPayload> implements SREvent {

    public DetectedActivityEvent() {
        super();
    }
    
    public DetectedActivityEvent(MessageId id, SRMessageHeader messageHeader, DetectedActivityPayload payload) {
        super(id, messageHeader, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
