/*
 * Event carrying a DiagnosticsEventPayload. accept hands this to handler.handle, which resolves to
 * the overload for DiagnosticsEvent by its static type, and both constructors delegate to
 * SRMessage.
 */
package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.DiagnosticsEventPayload;
import com.dormevo.messages.payload.MessageId;

public class DiagnosticsEvent extends SRMessage<DiagnosticsEventPayload> implements SREvent {

    public DiagnosticsEvent() {
        super();
    }
    
    public DiagnosticsEvent(MessageId id, SRMessageHeader messageHeader, DiagnosticsEventPayload payload) {
        super(id, messageHeader, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
