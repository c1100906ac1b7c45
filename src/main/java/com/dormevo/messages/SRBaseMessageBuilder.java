/*
 * Abstract fluent builder holding a message header and id that subclasses combine with a payload
 * in build. Each setter returns the same builder so calls chain. withIdIfNull sets the id only
 * when none is set yet, so a caller can supply a default without overwriting an earlier id.
 */
package com.dormevo.messages;

import com.dormevo.messages.payload.MessageId;

import java.io.Serializable;

/**
 * @param PAYLOAD The message payload
 */
public abstract class SRBaseMessageBuilder<PAYLOAD extends Serializable, MESSAGE extends SRBaseMessage> implements WithSRMessageHeader, Serializable {

    public SRMessageHeader header;
    public MessageId id;

    protected SRBaseMessageBuilder() {
    }

    public SRMessageHeader getHeader() {
        return header;
    }

    public SRBaseMessageBuilder<PAYLOAD, MESSAGE> withHeader(SRMessageHeader header) {
        this.header = header;
        return this;
    }

    public SRBaseMessageBuilder<PAYLOAD, MESSAGE> withId(MessageId id) {
        this.id = id;

        return this;
    }

    public SRBaseMessageBuilder<PAYLOAD, MESSAGE> withIdIfNull(MessageId messageId) {
        if (this.id == null) {
            this.id = messageId;
        }
        return this;
    }

    public abstract MESSAGE build();

    public abstract SRBaseMessageBuilder<PAYLOAD, MESSAGE> withPayload(PAYLOAD payload);
}
