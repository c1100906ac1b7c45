/*
 * Assembles a UserProfileUpdated event from the inherited id and header and a UserProfileInfo
 * payload set by the chainable withPayload.
 */
package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.UserProfileUpdated;
import com.dormevo.messages.payload.UserProfileInfo;

public class UserProfileUpdatedBuilder extends SRMessageBuilder<UserProfileInfo, UserProfileUpdated> {

	private UserProfileInfo payload;
	
	@Override
	public UserProfileUpdatedBuilder withPayload(UserProfileInfo data) {
		this.payload = data;
		return this;
	}
	
	@Override
	public UserProfileUpdated build () {
		// A payload that was never set passes through as null.
		return new UserProfileUpdated(id, header, payload);		
	}
	
}
