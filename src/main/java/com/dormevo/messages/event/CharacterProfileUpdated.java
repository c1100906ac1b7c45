/*
 * Event carrying CharacterProfileInfo. accept calls handler.handle with this, which selects the
 * overload for CharacterProfileUpdated. The class is final, so that dispatch cannot be overridden,
 * and the constructors pass straight through to SRMessage.
 */
package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.CharacterProfileInfo;
import com.dormevo.messages.payload.MessageId;

public final class CharacterProfileUpdated extends SRMessage<CharacterProfileInfo> implements SREvent {

    public CharacterProfileUpdated() {
        super();
    }

    public CharacterProfileUpdated(MessageId id, SRMessageHeader messageHeader,
            CharacterProfileInfo payload) {
        super(id, messageHeader, payload);
    }
    
    @Override
    public final void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
