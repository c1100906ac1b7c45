package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.event.CharacterAttributesSynchronized;
import com.dormevo.messages.payload.CharacterAttribute;

import java.util.HashSet;

public class CharacterAttributesSynchronizedBuilder extends
		SRMessageBuilder<HashSet<CharacterAttribute>, CharacterAttributesSynchronized> {
	
	private HashSet<CharacterAttribute> payload;
	
	@Override
	public CharacterAttributesSynchronizedBuilder withHeader(SRMessageHeader header) {
		this.header = header;
		return this;
	}
	
	@Override
	public CharacterAttributesSynchronizedBuilder withPayload(HashSet<CharacterAttribute> p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public CharacterAttributesSynchronized build() {
		return new CharacterAttributesSynchronized(id, header, payload);
	}

}
