package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.PaymentWallViewedEvent;
import com.dormevo.messages.payload.PaymentWallViewInfo;

public class PaymentWallViewedEventBuilder extends
		SRMessageBuilder<PaymentWallViewInfo, PaymentWallViewedEvent> {
	
	private PaymentWallViewInfo payload;
	
	@Override
	public PaymentWallViewedEventBuilder withPayload(PaymentWallViewInfo p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public PaymentWallViewedEvent build() {
		return new PaymentWallViewedEvent(id, header, payload);
	}

}
