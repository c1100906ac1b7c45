package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.PlayerStatsEvent;
import com.dormevo.messages.payload.PlayerStatsPayload;

public class PlayerStatsEventBuilder extends
		SRMessageBuilder<PlayerStatsPayload, PlayerStatsEvent> {
	
	private PlayerStatsPayload payload;
	
	@Override
	public PlayerStatsEventBuilder withPayload(PlayerStatsPayload p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public PlayerStatsEvent build() {
		return new PlayerStatsEvent(id, header, payload);
	}

}
