/*
 * Envelope whose list holds unbuilt message builders instead of messages; the field has no
 * initializer, so getMessages can return null.
 */
package com.dormevo.messages;

import java.io.Serializable;
import java.util.List;

public class SoftTransmissionEnvelope extends AbstractTransmissionEnvelope {

    private List<SRMessageBuilder<? extends Serializable, ? extends SRMessage<?>>> messages;

    public List<SRMessageBuilder<? extends Serializable, ? extends SRMessage<?>>> getMessages() {
        return messages;
    }
}
