package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.PaymentWallClosedEvent;
import com.dormevo.messages.payload.PaymentWallCloseInfo;

public class PaymentWallClosedEventBuilder extends
		SRMessageBuilder<PaymentWallCloseInfo, PaymentWallClosedEvent> {
	
	private PaymentWallCloseInfo payload;
	
	@Override
	public PaymentWallClosedEventBuilder withPayload(PaymentWallCloseInfo p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public PaymentWallClosedEvent build() {
		return new PaymentWallClosedEvent(id, header, payload);
	}

}
