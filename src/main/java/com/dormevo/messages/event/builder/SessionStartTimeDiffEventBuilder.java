package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.SessionStartTimeDiffEvent;
import com.dormevo.messages.payload.SessionDuration;

public class SessionStartTimeDiffEventBuilder extends
		SRMessageBuilder<SessionDuration, SessionStartTimeDiffEvent> {
	
	private SessionDuration payload;
	
	@Override
	public SessionStartTimeDiffEventBuilder withPayload(SessionDuration p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public SessionStartTimeDiffEvent build() {
		return new SessionStartTimeDiffEvent(id, header, payload);
	}

}
