package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.AckEvent;
import com.dormevo.messages.payload.MessageId;

public class AckEventBuilder extends
		SRMessageBuilder<MessageId, AckEvent> {
	
	private MessageId payload;
	
	@Override
	public AckEventBuilder withPayload(MessageId p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public AckEvent build() {
		return new AckEvent(id, header, payload);
	}

}
