package com.dormevo.messages;

import com.dormevo.messages.payload.MessageId;

import java.io.Serializable;

public abstract class SRBaseMessage<PAYLOAD extends Serializable> implements WithSRMessageHeader, Serializable {

    private MessageId id;
    private SRMessageHeader header;
    private PAYLOAD payload;

    public SRBaseMessage() {
    }

    public SRBaseMessage(MessageId id, SRMessageHeader header, PAYLOAD payload) {
        this.id = id;
        this.header = header;
        this.payload = payload;
    }

    public MessageId getId() {
        return id;
    }

    public SRMessageHeader getHeader() {
        return header;
    }

    public PAYLOAD getPayload() {
        return payload;
    }
}
