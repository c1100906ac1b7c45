/*
 * Collects the parts of one batch payload through chained setters and hands them to the
 * BatchScraperPayload constructor in build. The parts are device, locale, location and integration
 * details, application sets, billing-country pricing, subscriptions, player stats and several
 * optional numbers and flags. Each setter only stores its argument and returns the same builder,
 * so calls can come in any order. A later call for the same field replaces the earlier value.
 * Nothing is validated or defaulted here, so build sees exactly the current field state.
 */
package com.dormevo.messages.payload.builder;

import com.dormevo.messages.payload.AppId;
import com.dormevo.messages.payload.ApplicationAction;
import com.dormevo.messages.payload.BatchScraperPayload;
import com.dormevo.messages.payload.DeviceInfo;
import com.dormevo.messages.payload.GooglePurchasePayload;
import com.dormevo.messages.payload.IntegrationInfo;
import com.dormevo.messages.payload.LocaleInfo;
import com.dormevo.messages.payload.LocationInfo;
import com.dormevo.messages.payload.PlayerStatsPayload;

import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BatchScraperPayloadBuilder {
    /**
     * Collections are held as the references passed in, so the payload receives whatever those
     * collections contain when build is called.
     */
    private Set<ApplicationAction> applicationActions;
    private Set<AppId> runningApplications;
    private DeviceInfo deviceInfo;
    private LocaleInfo localeInfo;
    private LocationInfo locationInfo;
    private IntegrationInfo integrationInfo;
    private String clientSha;
    private List<String> scraperErrors;

    /**
     * Primitive flags default to false, so a payload built without setNewUser, setQaUser or
     * setResumedSession carries false rather than an absent value.
     */
    private boolean newUser;
    private Locale uiLocale;

    /**
     * The four billing-country values, including the micros amount, are kept as strings and passed
     * on without parsing; they share one type, so swapping two of them in build would still
     * compile.
     */
    private String billingCountryPrice;
    private String billingCountryPriceMicros;
    private String billingCountryCurrencyCode;
    private String billingCountryTitle;
    private Locale billingCountry;

    private boolean qaUser;
    private List<GooglePurchasePayload> subscriptions;

    private PlayerStatsPayload playerStatsPayload;

    private boolean resumedSession;
    /**
     * These boxed Float, Integer and Boolean fields stay null until set, so an unset value reaches
     * the payload as null rather than zero or false.
     */
    private Float rmtLifetimeValue;
    private Integer playServicesVersion;
    private Float barometricPSI;
    private Boolean adTracking;
    private String advertisingId;

    /**
     * Every setter returns this for chaining, and a null argument is stored as is, which clears
     * that field.
     */
    public BatchScraperPayloadBuilder setApplicationActions(Set<ApplicationAction> applicationActions) {
        this.applicationActions = applicationActions;
        return this;
    }

    public BatchScraperPayloadBuilder setRunningApplications(Set<AppId> runningApplications) {
        this.runningApplications = runningApplications;
        return this;
    }

    public BatchScraperPayloadBuilder setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public BatchScraperPayloadBuilder setLocaleInfo(LocaleInfo localeInfo) {
        this.localeInfo = localeInfo;
        return this;
    }

    public BatchScraperPayloadBuilder setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
        return this;
    }

    public BatchScraperPayloadBuilder setIntegrationInfo(IntegrationInfo integrationInfo) {
        this.integrationInfo = integrationInfo;
        return this;
    }

    public BatchScraperPayloadBuilder setClientSha(String clientSha) {
        this.clientSha = clientSha;
        return this;
    }


    public BatchScraperPayloadBuilder setScraperErrors(List<String> scraperErrors) {
        this.scraperErrors = scraperErrors;
        return this;
    }

    public BatchScraperPayloadBuilder setNewUser(boolean newUser) {
        this.newUser = newUser;
        return this;
    }

    public BatchScraperPayloadBuilder setUiLocale(Locale uiLocale) {
        this.uiLocale = uiLocale;
        return this;
    }


    public BatchScraperPayloadBuilder setBillingCountry(Locale billingCountry) {
        this.billingCountry = billingCountry;
        return this;
    }

    public BatchScraperPayloadBuilder setBillingCountryPrice(String billingCountryPrice) {
        this.billingCountryPrice = billingCountryPrice;
        return this;
    }

    public BatchScraperPayloadBuilder setBillingCountryPriceMicros(String billingCountryPriceMicros) {
        this.billingCountryPriceMicros = billingCountryPriceMicros;
        return this;
    }

    public BatchScraperPayloadBuilder setBillingCountryCurrencyCode(String billingCountryCurrencyCode) {
        this.billingCountryCurrencyCode = billingCountryCurrencyCode;
        return this;
    }

    public BatchScraperPayloadBuilder setBillingCountryTitle(String billingCountryTitle) {
        this.billingCountryTitle = billingCountryTitle;
        return this;
    }

    public BatchScraperPayloadBuilder setQaUser(boolean qaUser) {
        this.qaUser = qaUser;
        return this;
    }

    public BatchScraperPayloadBuilder setSubscriptions(List<GooglePurchasePayload> subscriptions) {
        this.subscriptions = subscriptions;
        return this;
    }

    public BatchScraperPayloadBuilder setPlayerStatsPayload(PlayerStatsPayload playerStatsPayload) {
        this.playerStatsPayload = playerStatsPayload;
        return this;
    }

    public BatchScraperPayloadBuilder setResumedSession(boolean resumedSession) {
        this.resumedSession = resumedSession;
        return this;
    }

    public BatchScraperPayloadBuilder setRmtLifetimeValue(Float rmtLifetimeValue) {
        this.rmtLifetimeValue = rmtLifetimeValue;
        return this;
    }

    public BatchScraperPayloadBuilder setPlayServicesVersion(Integer playServicesVersion) {
        this.playServicesVersion = playServicesVersion;
        return this;
    }

    public BatchScraperPayloadBuilder setBarometricPSI(Float barometricPSI) {
        this.barometricPSI = barometricPSI;
        return this;
    }

    public BatchScraperPayloadBuilder setAdTracking(Boolean adTracking) {
        this.adTracking = adTracking;
        return this;
    }

    public BatchScraperPayloadBuilder setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
        return this;
    }

    /**
     * Arguments are positional and do not follow field order: qaUser comes straight after newUser
     * and before uiLocale, and billingCountry follows the four billing strings, so edits must
     * match the constructor's parameter list. Each call makes a new payload from the current
     * fields without clearing the builder, so it can be adjusted and built again.
     */
    public BatchScraperPayload build() {
        return new BatchScraperPayload(applicationActions, runningApplications, deviceInfo, localeInfo, locationInfo,
                integrationInfo, clientSha, scraperErrors, newUser, qaUser, uiLocale, billingCountryPrice, billingCountryPriceMicros, billingCountryCurrencyCode, billingCountryTitle, billingCountry, subscriptions,
                playerStatsPayload, resumedSession, rmtLifetimeValue, playServicesVersion, barometricPSI,
                adTracking, advertisingId);
    }
}
