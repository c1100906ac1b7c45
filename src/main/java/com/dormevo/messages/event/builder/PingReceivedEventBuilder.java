package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.PingReceivedEvent;
import com.dormevo.messages.payload.EmptyPayload;

public class PingReceivedEventBuilder extends
		SRMessageBuilder<EmptyPayload, PingReceivedEvent> {
	
	private EmptyPayload payload;
	
	@Override
	public PingReceivedEventBuilder withPayload(EmptyPayload p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public PingReceivedEvent build() {
		return new PingReceivedEvent(id, header, payload);
	}

}
