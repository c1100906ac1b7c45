package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.SessionEvent;
import com.dormevo.messages.payload.SessionStartEventPayload;

public class SessionEventBuilder extends
		SRMessageBuilder<SessionStartEventPayload, SessionEvent> {
	
	private SessionStartEventPayload payload;
	
	@Override
	public SessionEventBuilder withPayload(SessionStartEventPayload p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public SessionEvent build() {
		return new SessionEvent(id, header, payload);
	}

}
