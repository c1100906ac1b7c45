package com.dormevo.messages;

import java.io.Serializable;

/**
 * @param PAYLOAD The message payload
 * @param MESSAGE the message class
 */
public abstract class SRMessageBuilder<PAYLOAD extends Serializable, MESSAGE extends SRMessage<PAYLOAD>> extends SRBaseMessageBuilder<PAYLOAD, MESSAGE> {

    public SRMessageBuilder<PAYLOAD, MESSAGE> withHeader(SRMessageHeader header) {
        this.header = header;
        return this;
    }

}
