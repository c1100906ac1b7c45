package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.DetectedActivityEvent;
import com.dormevo.messages.payload.DetectedActivityPayload;

public class DetectedActivityEventBuilder extends
		SRMessageBuilder<DetectedActivityPayload, DetectedActivityEvent> {
	
	private DetectedActivityPayload payload;
	
	@Override
	public DetectedActivityEventBuilder withPayload(DetectedActivityPayload p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public DetectedActivityEvent build() {
		return new DetectedActivityEvent(id, header, payload);
	}

}
