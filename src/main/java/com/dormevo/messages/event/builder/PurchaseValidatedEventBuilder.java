package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.PurchaseValidatedEvent;
import com.dormevo.messages.payload.PurchaseValidatedPayload;

public class PurchaseValidatedEventBuilder extends
		SRMessageBuilder<PurchaseValidatedPayload, PurchaseValidatedEvent> {
	
	private PurchaseValidatedPayload payload;
	
	@Override
	public PurchaseValidatedEventBuilder withPayload(PurchaseValidatedPayload p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public PurchaseValidatedEvent build() {
		return new PurchaseValidatedEvent(id, header, payload);
	}

}
