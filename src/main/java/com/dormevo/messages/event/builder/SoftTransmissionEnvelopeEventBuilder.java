/*
 * Assembles a SoftTransmissionEnvelopeEvent from the id and header kept by SRMessageBuilder plus a
 * payload set through the chainable withPayload.
 */
package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.SoftTransmissionEnvelope;
import com.dormevo.messages.event.SoftTransmissionEnvelopeEvent;

public class SoftTransmissionEnvelopeEventBuilder extends
		SRMessageBuilder<SoftTransmissionEnvelope, SoftTransmissionEnvelopeEvent> {
	
	private SoftTransmissionEnvelope payload;
	
	@Override
	public SoftTransmissionEnvelopeEventBuilder withPayload(SoftTransmissionEnvelope p) {
		this.payload = p;
		return this;
	}
	
	/* (non-Javadoc)
	 * @see com.dormevo.messages.SRMessageBuilder#build()
	 */
	@Override
	public SoftTransmissionEnvelopeEvent build() {
		// Each call makes a new event from the current fields; if withPayload was never called,
		// payload is passed as null.
		return new SoftTransmissionEnvelopeEvent(id, header, payload);
	}

}
