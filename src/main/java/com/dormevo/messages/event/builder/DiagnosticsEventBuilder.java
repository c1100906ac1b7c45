package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.DiagnosticsEvent;
import com.dormevo.messages.payload.DiagnosticsEventPayload;

public class DiagnosticsEventBuilder extends
		SRMessageBuilder<DiagnosticsEventPayload, DiagnosticsEvent> {
	
	private DiagnosticsEventPayload payload;
	
	@Override
	public DiagnosticsEventBuilder withPayload(DiagnosticsEventPayload p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public DiagnosticsEvent build() {
		return new DiagnosticsEvent(id, header, payload);
	}

}
