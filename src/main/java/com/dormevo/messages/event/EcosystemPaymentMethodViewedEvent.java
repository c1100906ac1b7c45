/*
 * Event carrying an EcosystemPaymentMethodViewInfo. accept calls handler.handle with this, so the
 * handler overload for EcosystemPaymentMethodViewedEvent receives it, and both constructors
 * forward id, header and payload to SRMessage.
 */
package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.EcosystemPaymentMethodViewInfo;
import com.dormevo.messages.payload.MessageId;

public class EcosystemPaymentMethodViewedEvent extends SRMessage<EcosystemPaymentMethodViewInfo> implements SREvent {
    public EcosystemPaymentMethodViewedEvent() {
        super();
    }
    
    public EcosystemPaymentMethodViewedEvent(MessageId id, SRMessageHeader messageHeader, EcosystemPaymentMethodViewInfo payload) {
        super(id, messageHeader, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
