/*
 * Captures the context reported when a session starts: integration details, whether the session
 * was resumed, several country signals, day and session counters, geo-IP location, device readings
 * and advertising-tracking data. The full constructor sets every field and the class exposes only
 * getters, so values do not change after construction. equals compares all seventeen fields,
 * hashCode combines the same fields, and toString prints them all. Two payloads therefore match
 * only when every signal agrees.
 */
package com.dormevo.messages.payload;

import com.dormevo.messages.kinds.Country;

import java.io.Serializable;

public class SessionStartEventPayload implements Serializable {
    private IntegrationInfo integrationInfo;
    /**
     * Defaults to false, which is the value a payload built with the no-argument constructor
     * reports.
     */
    private boolean resumedSession = false;
    private Country simCountry;
    private Country billingCountry;
    private Country physicalCountry;
    private Country localeCounty;
    private Country estimatedCounty;
    /**
     * Counters are boxed so that an absent value stays null; equals treats null as matching only
     * null.
     */
    private Integer calendarDay;
    private Integer activeDay;
    private Integer sessionNumber;
    private String metroCode;
    private Country geoIpCountry;
    private String geoIpState;
    private Integer playServicesVersion;
    private Float barometricPSI;
    /**
     * Null here is distinct from false, and equals keeps the two apart.
     */
    private Boolean adTracking;
    private String advertisingId;

    public SessionStartEventPayload() {
    }

    /**
     * Parameter order differs from field order around the location values: geoIpState comes before
     * geoIpCountry. metroCode and geoIpState are adjacent Strings, so swapping those two arguments
     * compiles without error and stores each value in the other's field.
     */
    public SessionStartEventPayload(IntegrationInfo integrationInfo, boolean resumedSession, Country simCountry, Country billingCountry, Country physicalCountry, Country localeCounty, Country estimatedCounty, Integer calendarDay, Integer activeDay, Integer sessionNumber, String metroCode, String geoIpState, Country geoIpCountry, Integer playServicesVersion, Float barometricPSI, Boolean adTracking, String advertisingId) {
        this.integrationInfo = integrationInfo;
        this.resumedSession = resumedSession;
        this.simCountry = simCountry;
        this.billingCountry = billingCountry;
        this.physicalCountry = physicalCountry;
        this.localeCounty = localeCounty;
        this.estimatedCounty = estimatedCounty;
        this.calendarDay = calendarDay;
        this.activeDay = activeDay;
        this.sessionNumber = sessionNumber;
        this.metroCode = metroCode;
        this.geoIpCountry = geoIpCountry;
        this.geoIpState = geoIpState;
        this.playServicesVersion = playServicesVersion;
        this.barometricPSI = barometricPSI;
        this.adTracking = adTracking;
        this.advertisingId = advertisingId;
    }

    public IntegrationInfo getIntegrationInfo() {
        return integrationInfo;
    }

    public boolean isResumedSession() {
        return resumedSession;
    }

    public Country getBillingCountry(){
        return billingCountry;
    }

    public Country getEstimatedCounty(){
        return estimatedCounty;
    }

    public Country getLocaleCounty(){
        return localeCounty;
    }

    public Country getPhysicalCountry(){
        return physicalCountry;
    }

    public Country getSimCountry(){
        return simCountry;
    }

    public Integer getActiveDay() {
        return activeDay;
    }

    public Integer getCalendarDay() {
        return calendarDay;
    }

    public Integer getSessionNumber() {
        return sessionNumber;
    }

    public Country getGeoIpCountry() { return geoIpCountry; }

    public String getGeoIpState() {
        return geoIpState;
    }

    public String getMetroCode() {
        return metroCode;
    }

    public Integer getPlayServicesVersion() {
        return playServicesVersion;
    }

    public Float getBarometricPSI() {
        return barometricPSI;
    }

    public Boolean getAdTracking() {
        return adTracking;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SessionStartEventPayload that = (SessionStartEventPayload) o;

        if (resumedSession != that.resumedSession) return false;
        // integrationInfo is compared by its own equals, with two nulls counting as equal.
        if (integrationInfo != null ? !integrationInfo.equals(that.integrationInfo) : that.integrationInfo != null)
            return false;
        // Country values are compared by reference, so two payloads match only when they hold the
        // very same Country instances. This agrees with hashCode as long as equal countries are
        // shared instances.
        if (simCountry != that.simCountry) return false;
        if (billingCountry != that.billingCountry) return false;
        if (physicalCountry != that.physicalCountry) return false;
        if (localeCounty != that.localeCounty) return false;
        if (estimatedCounty != that.estimatedCounty) return false;
        if (calendarDay != null ? !calendarDay.equals(that.calendarDay) : that.calendarDay != null) return false;
        if (activeDay != null ? !activeDay.equals(that.activeDay) : that.activeDay != null) return false;
        if (sessionNumber != null ? !sessionNumber.equals(that.sessionNumber) : that.sessionNumber != null)
            return false;
        if (metroCode != null ? !metroCode.equals(that.metroCode) : that.metroCode != null) return false;
        if (geoIpCountry != that.geoIpCountry) return false;
        if (geoIpState != null ? !geoIpState.equals(that.geoIpState) : that.geoIpState != null) return false;
        if (playServicesVersion != null ? !playServicesVersion.equals(that.playServicesVersion) : that.playServicesVersion != null)
            return false;
        // Float.equals compares bit patterns, so a NaN reading equals another NaN, while 0.0f and
        // -0.0f count as different.
        if (barometricPSI != null ? !barometricPSI.equals(that.barometricPSI) : that.barometricPSI != null)
            return false;
        if (adTracking != null ? !adTracking.equals(that.adTracking) : that.adTracking != null)
            return false;
        if (advertisingId != null ? !advertisingId.equals(that.advertisingId) : that.advertisingId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields equals compares into one value with the usual multiply-by-31 chain,
        // starting from integrationInfo. resumedSession adds 1 or 0 and null fields add 0, so
        // payloads that are equal hash equally.
        int result = integrationInfo != null ? integrationInfo.hashCode() : 0;
        result = 31 * result + (resumedSession ? 1 : 0);
        result = 31 * result + (simCountry != null ? simCountry.hashCode() : 0);
        result = 31 * result + (billingCountry != null ? billingCountry.hashCode() : 0);
        result = 31 * result + (physicalCountry != null ? physicalCountry.hashCode() : 0);
        result = 31 * result + (localeCounty != null ? localeCounty.hashCode() : 0);
        result = 31 * result + (estimatedCounty != null ? estimatedCounty.hashCode() : 0);
        result = 31 * result + (calendarDay != null ? calendarDay.hashCode() : 0);
        result = 31 * result + (activeDay != null ? activeDay.hashCode() : 0);
        result = 31 * result + (sessionNumber != null ? sessionNumber.hashCode() : 0);
        result = 31 * result + (metroCode != null ? metroCode.hashCode() : 0);
        result = 31 * result + (geoIpCountry != null ? geoIpCountry.hashCode() : 0);
        result = 31 * result + (geoIpState != null ? geoIpState.hashCode() : 0);
        result = 31 * result + (playServicesVersion != null ? playServicesVersion.hashCode() : 0);
        result = 31 * result + (barometricPSI != null ? barometricPSI.hashCode() : 0);
        result = 31 * result + (adTracking != null ? adTracking.hashCode() : 0);
        result = 31 * result + (advertisingId != null ? advertisingId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists activeDay first, ahead of the declaration order, then every remaining field.
        // metroCode and geoIpState are quoted, and advertisingId is printed as it is.
        return "SessionStartEventPayload{" +
                "activeDay=" + activeDay +
                ", integrationInfo=" + integrationInfo +
                ", resumedSession=" + resumedSession +
                ", simCountry=" + simCountry +
                ", billingCountry=" + billingCountry +
                ", physicalCountry=" + physicalCountry +
                ", localeCounty=" + localeCounty +
                ", estimatedCounty=" + estimatedCounty +
                ", calendarDay=" + calendarDay +
                ", sessionNumber=" + sessionNumber +
                ", metroCode='" + metroCode + '\'' +
                ", geoIpCountry=" + geoIpCountry +
                ", geoIpState='" + geoIpState + '\'' +
                ", playServicesVersion=" + playServicesVersion +
                ", barometricPSI=" + barometricPSI +
                ", adTracking=" + adTracking +
                ", advertisingId=" + advertisingId +
                '}';
    }
}
