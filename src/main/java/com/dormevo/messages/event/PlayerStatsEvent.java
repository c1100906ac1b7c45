package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.PlayerStatsPayload;

public class PlayerStatsEvent extends SRMessage<PlayerStatsPayload> implements SREvent {

    public PlayerStatsEvent() {
        super();
    }

    public PlayerStatsEvent(MessageId id, SRMessageHeader header, PlayerStatsPayload payload) {
        super(id, header, payload);
    }

    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }

}
