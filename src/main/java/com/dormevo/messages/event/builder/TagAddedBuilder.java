/*
 * Assembles a TagAdded event from the inherited id and header and a UserTag payload stored by the
 * chainable withPayload.
 */
package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.TagAdded;
import com.dormevo.messages.payload.UserTag;

public class TagAddedBuilder extends
		SRMessageBuilder<UserTag, TagAdded> {
	
	private UserTag payload;
	
	@Override
	public TagAddedBuilder withPayload(UserTag p) {
		this.payload = p;
		return this;
	}
	
	/* (non-Javadoc)
	 * @see com.dormevo.messages.SRMessageBuilder#build()
	 */
	@Override
	public TagAdded build() {
		// A payload that was never set is passed as null.
		return new TagAdded(id, header, payload);
	}

}
