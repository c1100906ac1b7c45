/*
 * Event carrying the GooglePurchaseReceipt of a successful consumption. accept calls
 * handler.handle(this), which resolves at compile time to the overload for
 * ConsumptionSucceededEvent, and both constructors delegate to SRMessage.
 */
package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.GooglePurchaseReceipt;
import com.dormevo.messages.payload.MessageId;

public class ConsumptionSucceededEvent extends SRMessage<GooglePurchaseReceipt> implements SREvent {
    public ConsumptionSucceededEvent() {
        super();
    }

    public ConsumptionSucceededEvent(MessageId id, SRMessageHeader messageHeader, GooglePurchaseReceipt payload) {
        super(id, messageHeader, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
