/*
 * Acknowledgement event. accept passes the event to the MessageHandler, and because handle is
 * called with this typed as AckEvent, the overload for AckEvent is chosen at compile time.
 */
package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;

/**
 * Ack message whose payload is the id of the acknowledged message.
 */

public class AckEvent extends SRMessage<MessageId> implements SREvent {
    public AckEvent() {
        super();
    }

    public AckEvent(MessageId id, SRMessageHeader messageHeader, MessageId payload) {
        super(id, messageHeader, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
