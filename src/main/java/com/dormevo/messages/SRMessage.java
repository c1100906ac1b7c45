/*
 * Abstract message that keeps its id, header and payload in the SRBaseMessage base and is declared
 * handleable by a MessageHandler. Both constructors pass straight to the base.
 */
package com.dormevo.messages;

import com.dormevo.messages.handler.HandleableMessage;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;

import java.io.Serializable;

public abstract class SRMessage<PAYLOAD extends Serializable> extends SRBaseMessage<PAYLOAD> implements HandleableMessage<MessageHandler> {

    public SRMessage() {
    }

    public SRMessage(MessageId id, SRMessageHeader header, PAYLOAD payload) {
        super(id, header, payload);
    }

}
