package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.SessionStopEvent;
import com.dormevo.messages.payload.SessionDuration;

public class SessionStopEventBuilder extends
		SRMessageBuilder<SessionDuration, SessionStopEvent> {
	
	private SessionDuration payload;
	
	@Override
	public SessionStopEventBuilder withPayload(SessionDuration p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public SessionStopEvent build() {
		return new SessionStopEvent(id, header, payload);
	}

}
