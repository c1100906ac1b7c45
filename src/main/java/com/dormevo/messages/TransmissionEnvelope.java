/*
 * Envelope holding built messages in a list that starts empty. Single-message constructors add to
 * it, while the list constructor replaces it with the caller's list.
 */
package com.dormevo.messages;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransmissionEnvelope extends AbstractTransmissionEnvelope {

    private List<SRMessage<?>> messages = new ArrayList<>();

    public TransmissionEnvelope() {
    }

    public TransmissionEnvelope(String signature, Date timestampTransmission, SRMessage<?> message) {
        super(signature, timestampTransmission);
        messages.add(message);
    }

    public TransmissionEnvelope(SRMessage<?> message) {
        messages.add(message);
    }

    public TransmissionEnvelope(String signature, Date timestampTransmission, List<SRMessage<?>> messages) {
        super(signature, timestampTransmission);
        // The list is stored as given, so the caller's later changes show here, and a null
        // argument leaves messages null.
        this.messages = messages;
    }

    public List<SRMessage<?>> getMessages() {
        return messages;
    }
}
