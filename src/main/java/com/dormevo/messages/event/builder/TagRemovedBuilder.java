/*
 * Mirrors the TagAdded builder for removal: a UserTag payload set through the chainable
 * withPayload joins the inherited id and header in a TagRemoved.
 */
package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.TagRemoved;
import com.dormevo.messages.payload.UserTag;

public class TagRemovedBuilder extends
		SRMessageBuilder<UserTag, TagRemoved> {
	
	private UserTag payload;
	
	@Override
	public TagRemovedBuilder withPayload(UserTag p) {
		// A later call replaces the earlier payload.
		this.payload = p;
		return this;
	}
	
	/* (non-Javadoc)
	 * @see com.dormevo.messages.SRMessageBuilder#build()
	 */
	@Override
	public TagRemoved build() {
		return new TagRemoved(id, header, payload);
	}

}
