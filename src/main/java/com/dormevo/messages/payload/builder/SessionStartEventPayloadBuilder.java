/*
 * Gathers the values recorded at the start of a session: integration details, whether the session
 * resumed, country readings from several sources, day and session counters, geo-IP data, device
 * values and advertising settings. All seventeen values go to SessionStartEventPayload in build.
 * Each setter assigns one field and returns this. Only resumedSession is primitive and defaults to
 * false; every other field stays null until set.
 */
package com.dormevo.messages.payload.builder;

import com.dormevo.messages.kinds.Country;
import com.dormevo.messages.payload.IntegrationInfo;
import com.dormevo.messages.payload.SessionStartEventPayload;

public class SessionStartEventPayloadBuilder {
	
	private IntegrationInfo integrationInfo;
	private boolean resumedSession;
	private Country simCountry;
	private Country billingCountry;
	private Country physicalCountry;
	private Country localeCounty;
	private Country estimatedCounty;
	/**
	 * Boxed Integers, so counters that were not set reach the payload as null rather than 0.
	 */
	private Integer calendarDay;
	private Integer activeDay;
	private Integer sessionNumber;
	private String metroCode;
	private String geoIpState;
	private Country geoIpCountry;
	private Integer playServicesVersion;
	private Float barometricPSI; // in PSI
	/**
	 * The boxed Boolean has three states: true, false, and null when ad tracking was never set.
	 */
	private Boolean adTracking;
	private String advertisingId;

	/**
	 * Stored by reference as given; IntegrationInfoBuilder.build produces a value of this type.
	 */
	public SessionStartEventPayloadBuilder setIntegrationInfo(IntegrationInfo integrationInfo) {
		this.integrationInfo = integrationInfo;
		return this;
	}

	public SessionStartEventPayloadBuilder setResumedSession(boolean resumedSession) {
		this.resumedSession = resumedSession;
		return this;
	}

	public SessionStartEventPayloadBuilder setBillingCountry(Country billingCountry) {
		this.billingCountry = billingCountry;
		return this;
	}

	public SessionStartEventPayloadBuilder setEstimatedCounty(Country estimatedCounty) {
		this.estimatedCounty = estimatedCounty;
		return this;
	}

	public SessionStartEventPayloadBuilder setLocaleCounty(Country localeCounty) {
		this.localeCounty = localeCounty;
		return this;
	}

	public SessionStartEventPayloadBuilder setPhysicalCountry(Country physicalCountry) {
		this.physicalCountry = physicalCountry;
		return this;
	}

	public SessionStartEventPayloadBuilder setSimCountry(Country simCountry) {
		this.simCountry = simCountry;
		return this;
	}

	public SessionStartEventPayloadBuilder setActiveDay(Integer activeDay) {
		this.activeDay = activeDay;
		return this;
	}

	public SessionStartEventPayloadBuilder setCalendarDay(Integer calendarDay) {
		this.calendarDay = calendarDay;
		return this;
	}

	public SessionStartEventPayloadBuilder setSessionNumber(Integer sessionNumber) {
		this.sessionNumber = sessionNumber;
		return this;
	}

	public SessionStartEventPayloadBuilder setGeoIpCountry(Country geoIpCountry) {
		this.geoIpCountry = geoIpCountry;
		return this;
	}

	public SessionStartEventPayloadBuilder setGeoIpState(String geoIpState) {
		this.geoIpState = geoIpState;
		return this;
	}

	public SessionStartEventPayloadBuilder setMetroCode(String metroCode) {
		this.metroCode = metroCode;
		return this;
	}

	public SessionStartEventPayloadBuilder setPlayServicesVersion(Integer playServicesVersion) {
		this.playServicesVersion = playServicesVersion;
		return this;
	}

	public SessionStartEventPayloadBuilder setBarometricPSI(Float barometricPSI) {
		this.barometricPSI = barometricPSI;
		return this;
	}

	public SessionStartEventPayloadBuilder setAdTracking(Boolean adTracking) {
		this.adTracking = adTracking;
		return this;
	}

	public SessionStartEventPayloadBuilder setAdvertisingId(String advertisingId) {
		this.advertisingId = advertisingId;
		return this;
	}

	/**
	 * The values are passed in field declaration order rather than setter order, and that order
	 * must match the constructor. Five Country values and three Integer counters sit side by side,
	 * so swapping simCountry and billingCountry, or calendarDay and activeDay, would compile
	 * without error. Each call builds a fresh payload from the current fields.
	 */
	public SessionStartEventPayload build() {
		return new SessionStartEventPayload(integrationInfo, resumedSession, simCountry, billingCountry, physicalCountry, 
				localeCounty, estimatedCounty, calendarDay, activeDay, sessionNumber, metroCode, geoIpState, 
				geoIpCountry, playServicesVersion, barometricPSI, adTracking, advertisingId);
	}
}
