package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.CurrentPaymentWallPackageChangedEvent;

public class CurrentPaymentWallPackageChangedEventBuilder extends
		SRMessageBuilder<String, CurrentPaymentWallPackageChangedEvent> {
	
	private String payload;
	
	@Override
	public CurrentPaymentWallPackageChangedEventBuilder withPayload(String p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public CurrentPaymentWallPackageChangedEvent build() {
		return new CurrentPaymentWallPackageChangedEvent(id, header, payload);
	}

}
