package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.PurchaseReturnedEvent;
import com.dormevo.messages.payload.PurchaseReturnedPayload;

public class PurchaseReturnedEventBuilder extends
		SRMessageBuilder<PurchaseReturnedPayload, PurchaseReturnedEvent> {
	
	private PurchaseReturnedPayload payload;
	
	@Override
	public PurchaseReturnedEventBuilder withPayload(PurchaseReturnedPayload p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public PurchaseReturnedEvent build() {
		return new PurchaseReturnedEvent(id, header, payload);
	}

}
