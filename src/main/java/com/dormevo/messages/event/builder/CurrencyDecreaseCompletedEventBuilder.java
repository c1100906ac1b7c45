package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.CurrencyDecreaseCompletedEvent;
import com.dormevo.messages.payload.DecreaseReceiptPayload;

public class CurrencyDecreaseCompletedEventBuilder extends
		SRMessageBuilder<DecreaseReceiptPayload, CurrencyDecreaseCompletedEvent> {
	
	private DecreaseReceiptPayload payload;
	
	@Override
	public CurrencyDecreaseCompletedEventBuilder withPayload(DecreaseReceiptPayload p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public CurrencyDecreaseCompletedEvent build() {
		return new CurrencyDecreaseCompletedEvent(id, header, payload);
	}

}
