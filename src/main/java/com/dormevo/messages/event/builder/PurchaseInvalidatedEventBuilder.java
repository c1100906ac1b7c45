package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.PurchaseInvalidatedEvent;
import com.dormevo.messages.payload.PurchaseInvalidatedPayload;

public class PurchaseInvalidatedEventBuilder extends
		SRMessageBuilder<PurchaseInvalidatedPayload, PurchaseInvalidatedEvent> {
	
	private PurchaseInvalidatedPayload payload;
	
	@Override
	public PurchaseInvalidatedEventBuilder withPayload(PurchaseInvalidatedPayload p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public PurchaseInvalidatedEvent build() {
		return new PurchaseInvalidatedEvent(id, header, payload);
	}

}
