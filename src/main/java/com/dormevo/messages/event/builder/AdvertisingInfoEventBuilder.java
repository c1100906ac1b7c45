package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.AdvertisingInfoEvent;
import com.dormevo.messages.payload.AdvertisingInfo;

public class AdvertisingInfoEventBuilder extends
		SRMessageBuilder<AdvertisingInfo, AdvertisingInfoEvent> {
	
	private AdvertisingInfo payload;
	
	@Override
	public AdvertisingInfoEventBuilder withPayload(AdvertisingInfo p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public AdvertisingInfoEvent build() {
		return new AdvertisingInfoEvent(id, header, payload);
	}

}
