package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.PurchaseValidationCompletedEvent;
import com.dormevo.messages.payload.PurchaseValidationOutcome;

public class PurchaseValidationCompletedEventBuilder extends
		SRMessageBuilder<PurchaseValidationOutcome, PurchaseValidationCompletedEvent> {
	
	private PurchaseValidationOutcome payload;
	
	@Override
	public PurchaseValidationCompletedEventBuilder withPayload(PurchaseValidationOutcome p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public PurchaseValidationCompletedEvent build() {
		return new PurchaseValidationCompletedEvent(id, header, payload);
	}

}
