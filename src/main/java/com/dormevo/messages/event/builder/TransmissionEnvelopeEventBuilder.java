/*
 * Assembles a TransmissionEnvelopeEvent from the id and header kept by SRMessageBuilder and a
 * TransmissionEnvelope payload stored by the chainable withPayload.
 */
package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.TransmissionEnvelope;
import com.dormevo.messages.event.TransmissionEnvelopeEvent;

public class TransmissionEnvelopeEventBuilder extends
		SRMessageBuilder<TransmissionEnvelope, TransmissionEnvelopeEvent> {
	
	private TransmissionEnvelope payload;
	
	@Override
	public TransmissionEnvelopeEventBuilder withPayload(TransmissionEnvelope p) {
		this.payload = p;
		return this;
	}
	
	/* (non-Javadoc)
	 * @see com.dormevo.messages.SRMessageBuilder#build()
	 */
	@Override
	public TransmissionEnvelopeEvent build() {
		// Fields are read when build is called, so build can be repeated after the payload
		// changes.
		return new TransmissionEnvelopeEvent(id, header, payload);
	}

}
