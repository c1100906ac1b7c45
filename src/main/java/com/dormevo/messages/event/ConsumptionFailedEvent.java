/*
 * Event reporting a consumption failure through a ConsumptionFailurePayload. accept calls the
 * MessageHandler overload for ConsumptionFailedEvent, which is chosen at compile time from the
 * static type of this.
 */
package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.ConsumptionFailurePayload;
import com.dormevo.messages.payload.MessageId;

public class ConsumptionFailedEvent extends SRMessage<ConsumptionFailurePayload> implements SREvent {

    public ConsumptionFailedEvent() {
        super();
    }

    public ConsumptionFailedEvent(MessageId id, SRMessageHeader messageHeader, ConsumptionFailurePayload payload) {
        super(id, messageHeader, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
