package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.CharacterProfileUpdated;
import com.dormevo.messages.payload.CharacterProfileInfo;

public class CharacterProfileUpdatedBuilder extends
		SRMessageBuilder<CharacterProfileInfo, CharacterProfileUpdated> {
	
	private CharacterProfileInfo payload;
	
	@Override
	public CharacterProfileUpdatedBuilder withPayload(CharacterProfileInfo p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public CharacterProfileUpdated build() {
		return new CharacterProfileUpdated(id, header, payload);
	}

}
