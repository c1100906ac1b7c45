package com.dormevo.messages.event.builder;

import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.LocationChangedEvent;
import com.dormevo.messages.payload.LocationInfo;

public class LocationChangedEventBuilder extends
		SRMessageBuilder<LocationInfo, LocationChangedEvent> {
	
	private LocationInfo payload;
	
	@Override
	public LocationChangedEventBuilder withPayload(LocationInfo p) {
		this.payload = p;
		return this;
	}
	
	@Override
	public LocationChangedEvent build() {
		return new LocationChangedEvent(id, header, payload);
	}

}
