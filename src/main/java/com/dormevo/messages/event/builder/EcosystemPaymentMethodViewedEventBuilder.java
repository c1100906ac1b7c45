package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.EcosystemPaymentMethodViewedEvent;
import com.dormevo.messages.payload.EcosystemPaymentMethodViewInfo;

public class EcosystemPaymentMethodViewedEventBuilder extends
		SRMessageBuilder<EcosystemPaymentMethodViewInfo, EcosystemPaymentMethodViewedEvent> {
	
	private EcosystemPaymentMethodViewInfo payload;
	
	@Override
	public EcosystemPaymentMethodViewedEventBuilder withPayload(EcosystemPaymentMethodViewInfo p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public EcosystemPaymentMethodViewedEvent build() {
		return new EcosystemPaymentMethodViewedEvent(id, header, payload);
	}

}
