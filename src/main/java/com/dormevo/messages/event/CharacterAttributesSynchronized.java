/*
 * Event whose payload is a HashSet of CharacterAttribute, so attributes that are equal by equals
 * appear only once. accept routes the event to the handler overload for this type.
 */
package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.CharacterAttribute;
import com.dormevo.messages.payload.MessageId;

import java.util.HashSet;

public final class CharacterAttributesSynchronized extends SRMessage<HashSet<CharacterAttribute>> implements SREvent {

    public CharacterAttributesSynchronized() {
        super();
    }

    public CharacterAttributesSynchronized(MessageId id, SRMessageHeader messageHeader,
            HashSet<CharacterAttribute> payload) {
        super(id, messageHeader, payload);
    }
    
    /**
     * Final both here and on the class, so no subclass can change which handler overload receives
     * this event.
     */
    @Override
    public final void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
