package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.KeyValuePairEvent;
import com.dormevo.messages.payload.KeyValuePairPayload;

public class KeyValuePairEventBuilder extends
		SRMessageBuilder<KeyValuePairPayload, KeyValuePairEvent> {
	
	private KeyValuePairPayload payload;
	
	@Override
	public KeyValuePairEventBuilder withPayload(KeyValuePairPayload p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public KeyValuePairEvent build() {
		return new KeyValuePairEvent(id, header, payload);
	}

}
