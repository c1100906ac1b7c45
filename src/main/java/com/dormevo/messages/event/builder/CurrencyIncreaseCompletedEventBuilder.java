package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.CurrencyIncreaseCompletedEvent;
import com.dormevo.messages.payload.IncreaseReceiptPayload;

public class CurrencyIncreaseCompletedEventBuilder extends
		SRMessageBuilder<IncreaseReceiptPayload, CurrencyIncreaseCompletedEvent> {
	
	private IncreaseReceiptPayload payload;
	
	@Override
	public CurrencyIncreaseCompletedEventBuilder withPayload(IncreaseReceiptPayload p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public CurrencyIncreaseCompletedEvent build() {
		return new CurrencyIncreaseCompletedEvent(id, header, payload);
	}

}
