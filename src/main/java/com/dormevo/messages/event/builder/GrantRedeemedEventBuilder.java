package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.GrantRedeemedEvent;
import com.dormevo.messages.payload.GrantRedeemedPayload;

public class GrantRedeemedEventBuilder extends
		SRMessageBuilder<GrantRedeemedPayload, GrantRedeemedEvent> {
	
	private GrantRedeemedPayload payload;
	
	@Override
	public GrantRedeemedEventBuilder withPayload(GrantRedeemedPayload p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public GrantRedeemedEvent build() {
		return new GrantRedeemedEvent(id, header, payload);
	}

}
