/*
 * Bundles one batch of client-collected data into one serializable object. The batch holds
 * application actions, running apps, device, locale, location and integration info,
 * billing-country pricing, subscriptions, player stats and several user and device flags. Values
 * come only from the all-arguments constructor, or stay null or false after the empty one, because
 * there are no setters. Equality and hashing cover all twenty-four fields, so two batches are
 * equal only when every field matches. toString prints every field, including nested objects,
 * through their own toString.
 */
package com.dormevo.messages.payload;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BatchScraperPayload implements Serializable {

    /**
     * Set fields compare by contents through Set.equals, so element order never affects equality.
     * In the List fields, by contrast, order and duplicates both matter.
     */
    private Set<ApplicationAction> applicationActions;
    private Set<AppId> runningApplications;
    private DeviceInfo deviceInfo;
    private LocaleInfo localeInfo;
    private LocationInfo locationInfo;
    private IntegrationInfo integrationInfo;
    private String clientSha;
    /**
     * Because this is a List, the same errors in another order make two payloads unequal.
     */
    private List<String> scraperErrors;
    /**
     * These primitive flags default to false after the no-argument constructor and can never be
     * null.
     */
    private boolean newUser;
    private boolean qaUser;
    private Locale uiLocale;
    private String billingCountryPrice;
    private String billingCountryPriceMicros;
    private String billingCountryCurrencyCode;
    private String billingCountryTitle;
    /**
     * The billing country is stored as a Locale, separate from uiLocale, and equals compares the
     * two independently.
     */
    private Locale billingCountry;
    /**
     * Equality of this list defers to each GooglePurchasePayload's equals, element by element and
     * in order.
     */
    private List<GooglePurchasePayload> subscriptions;
    private PlayerStatsPayload playerStatsPayload;
    private boolean resumedSession;
    /**
     * These fields are boxed, so each may be null. In equals and hashCode, null is a value of its
     * own and is distinct from 0 or false.
     */
    private Float rmtLifetimeValue;
    private Integer playServicesVersion;
    private Float barometricPSI;
    private Boolean adTracking;
    private String advertisingId;

    public BatchScraperPayload() {
    }

    /**
     * The collections and objects passed in are stored as given, so the caller and this payload
     * share them.
     */
    public BatchScraperPayload(Set<ApplicationAction> applicationActions, Set<AppId> runningApplications, DeviceInfo deviceInfo, LocaleInfo localeInfo, LocationInfo locationInfo, IntegrationInfo integrationInfo, String clientSha, List<String> scraperErrors, boolean newUser, boolean qaUser, Locale uiLocale, String billingCountryPrice, String billingCountryPriceMicros, String billingCountryCurrencyCode, String billingCountryTitle, Locale billingCountry, List<GooglePurchasePayload> subscriptions, PlayerStatsPayload playerStatsPayload, boolean resumedSession, Float rmtLifetimeValue, Integer playServicesVersion, Float barometricPSI, Boolean adTracking, String advertisingId) {
        this.applicationActions = applicationActions;
        this.runningApplications = runningApplications;
        this.deviceInfo = deviceInfo;
        this.localeInfo = localeInfo;
        this.locationInfo = locationInfo;
        this.integrationInfo = integrationInfo;
        this.clientSha = clientSha;
        this.scraperErrors = scraperErrors;
        this.newUser = newUser;
        this.qaUser = qaUser;
        this.uiLocale = uiLocale;
        this.billingCountryPrice = billingCountryPrice;
        this.billingCountryPriceMicros = billingCountryPriceMicros;
        this.billingCountryCurrencyCode = billingCountryCurrencyCode;
        this.billingCountryTitle = billingCountryTitle;
        this.billingCountry = billingCountry;
        this.subscriptions = subscriptions;
        this.playerStatsPayload = playerStatsPayload;
        this.resumedSession = resumedSession;
        this.rmtLifetimeValue = rmtLifetimeValue;
        this.playServicesVersion = playServicesVersion;
        this.barometricPSI = barometricPSI;
        this.adTracking = adTracking;
        this.advertisingId = advertisingId;
    }

    /**
     * Returns the stored set itself. Adding to or removing from it changes this payload's equality
     * and hash afterwards.
     */
    public Set<ApplicationAction> getApplicationActions() {
        return applicationActions;
    }

    public Set<AppId> getRunningApplications() {
        return runningApplications;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public LocaleInfo getLocaleInfo() {
        return localeInfo;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public IntegrationInfo getIntegrationInfo() {
        return integrationInfo;
    }

    public String getClientSha() {
        return clientSha;
    }

    public List<String> getScraperErrors() {
        return scraperErrors;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public boolean isQaUser() {
        return qaUser;
    }

    public Locale getUiLocale() {
        return uiLocale;
    }

    public String getBillingCountryPrice() {
        return billingCountryPrice;
    }

    public String getBillingCountryPriceMicros() {
        return billingCountryPriceMicros;
    }

    public String getBillingCountryCurrencyCode() {
        return billingCountryCurrencyCode;
    }

    public String getBillingCountryTitle() {
        return billingCountryTitle;
    }

    public Locale getBillingCountry() {
        return billingCountry;
    }

    public List<GooglePurchasePayload> getSubscriptions() {
        return subscriptions;
    }

    public PlayerStatsPayload getPlayerStatsPayload() {
        return playerStatsPayload;
    }

    public boolean getResumedSession() {
        return resumedSession;
    }

    public Float getRmtLifetimeValue() {
        return rmtLifetimeValue;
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
        // The getClass check keeps subclass instances unequal to this type.
        if (o == null || getClass() != o.getClass()) return false;

        BatchScraperPayload that = (BatchScraperPayload) o;

        // The primitive flags are checked before any object field. A mismatch there returns false
        // before any nested equals runs.
        if (newUser != that.newUser) return false;
        if (qaUser != that.qaUser) return false;
        if (applicationActions != null ? !applicationActions.equals(that.applicationActions) : that.applicationActions != null)
            return false;
        if (runningApplications != null ? !runningApplications.equals(that.runningApplications) : that.runningApplications != null)
            return false;
        if (deviceInfo != null ? !deviceInfo.equals(that.deviceInfo) : that.deviceInfo != null)
            return false;
        if (localeInfo != null ? !localeInfo.equals(that.localeInfo) : that.localeInfo != null)
            return false;
        if (locationInfo != null ? !locationInfo.equals(that.locationInfo) : that.locationInfo != null)
            return false;
        if (integrationInfo != null ? !integrationInfo.equals(that.integrationInfo) : that.integrationInfo != null)
            return false;
        if (clientSha != null ? !clientSha.equals(that.clientSha) : that.clientSha != null)
            return false;
        if (scraperErrors != null ? !scraperErrors.equals(that.scraperErrors) : that.scraperErrors != null)
            return false;
        if (uiLocale != null ? !uiLocale.equals(that.uiLocale) : that.uiLocale != null)
            return false;
        if (billingCountry != null ? !billingCountry.equals(that.billingCountry) : that.billingCountry != null)
            return false;
        if (billingCountryPrice != null ? !billingCountryPrice.equals(that.billingCountryPrice) : that.billingCountryPrice != null)
            return false;
        if (billingCountryCurrencyCode != null ? !billingCountryCurrencyCode.equals(that.billingCountryCurrencyCode) : that.billingCountryCurrencyCode != null)
            return false;
        if (billingCountryTitle != null ? !billingCountryTitle.equals(that.billingCountryTitle) : that.billingCountryTitle != null)
            return false;
        if (subscriptions != null ? !subscriptions.equals(that.subscriptions) : that.subscriptions != null)
            return false;
        if (playerStatsPayload != null ? !playerStatsPayload.equals(that.playerStatsPayload) : that.playerStatsPayload != null)
            return false;
        if (resumedSession != that.resumedSession)
            return false;
        if (rmtLifetimeValue != null ? !rmtLifetimeValue.equals(that.rmtLifetimeValue) : that.rmtLifetimeValue != null)
            return false;
        if (playServicesVersion != null ? !playServicesVersion.equals(that.playServicesVersion) : that.playServicesVersion != null)
            return false;
        if (barometricPSI != null ? !barometricPSI.equals(that.barometricPSI) : that.barometricPSI != null)
            return false;
        if (adTracking != null ? !adTracking.equals(that.adTracking) : that.adTracking != null)
            return false;
        if (advertisingId != null ? !advertisingId.equals(that.advertisingId) : that.advertisingId != null)
            return false;

        // The last field's check is folded into the return statement. The double negation yields
        // true only when billingCountryPriceMicros also matches, with null equal only to null.
        return !(billingCountryPriceMicros != null ? !billingCountryPriceMicros.equals(that.billingCountryPriceMicros) : that.billingCountryPriceMicros != null);

    }

    @Override
    public int hashCode() {
        // Each of the 24 fields is folded in with multiplier 31, and int overflow wraps silently.
        // For example, if only applicationActions is set, with hash h, the result is h * 31^23
        // modulo 2^32, because every other field contributes 0.
        int result = applicationActions != null ? applicationActions.hashCode() : 0;
        result = 31 * result + (runningApplications != null ? runningApplications.hashCode() : 0);
        result = 31 * result + (deviceInfo != null ? deviceInfo.hashCode() : 0);
        result = 31 * result + (localeInfo != null ? localeInfo.hashCode() : 0);
        result = 31 * result + (locationInfo != null ? locationInfo.hashCode() : 0);
        result = 31 * result + (integrationInfo != null ? integrationInfo.hashCode() : 0);
        result = 31 * result + (clientSha != null ? clientSha.hashCode() : 0);
        result = 31 * result + (scraperErrors != null ? scraperErrors.hashCode() : 0);
        result = 31 * result + (newUser ? 1 : 0);
        result = 31 * result + (qaUser ? 1 : 0);
        result = 31 * result + (uiLocale != null ? uiLocale.hashCode() : 0);
        result = 31 * result + (billingCountry != null ? billingCountry.hashCode() : 0);
        result = 31 * result + (billingCountryPrice != null ? billingCountryPrice.hashCode() : 0);
        result = 31 * result + (billingCountryPriceMicros != null ? billingCountryPriceMicros.hashCode() : 0);
        result = 31 * result + (billingCountryCurrencyCode != null ? billingCountryCurrencyCode.hashCode() : 0);
        result = 31 * result + (billingCountryTitle != null ? billingCountryTitle.hashCode() : 0);
        result = 31 * result + (subscriptions != null ? subscriptions.hashCode() : 0);
        result = 31 * result + (playerStatsPayload != null ? playerStatsPayload.hashCode() : 0);
        result = 31 * result + (resumedSession ? 1 : 0);
        // floatToIntBits matches Float.equals, which compares the same bits. So NaN equals NaN and
        // 0.0f differs from -0.0f in both methods, which keeps equals and hashCode consistent.
        result = 31 * result + (rmtLifetimeValue != null ? Float.floatToIntBits(rmtLifetimeValue) : 0);
        result = 31 * result + (playServicesVersion != null ? playServicesVersion.hashCode() : 0);
        result = 31 * result + (barometricPSI != null ? Float.floatToIntBits(barometricPSI) : 0);
        result = 31 * result + (adTracking != null ? adTracking.hashCode() : 0);
        result = 31 * result + (advertisingId != null ? advertisingId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString. subscriptions and playerStatsPayload
        // are wrapped in quotes even though they are not strings.
        return "BatchScraperPayload{" +
                "applicationActions=" + applicationActions +
                ", runningApplications=" + runningApplications +
                ", deviceInfo=" + deviceInfo +
                ", localeInfo=" + localeInfo +
                ", locationInfo=" + locationInfo +
                ", integrationInfo=" + integrationInfo +
                ", clientSha='" + clientSha + '\'' +
                ", scraperErrors=" + scraperErrors +
                ", newUser=" + newUser +
                ", qaUser=" + qaUser +
                ", uiLocale=" + uiLocale +
                ", billingCountry=" + billingCountry +
                ", billingCountryPrice='" + billingCountryPrice + '\'' +
                ", billingCountryPriceMicros='" + billingCountryPriceMicros + '\'' +
                ", billingCountryCurrencyCode='" + billingCountryCurrencyCode + '\'' +
                ", billingCountryTitle='" + billingCountryTitle + '\'' +
                ", subscriptions='" + subscriptions + '\'' +
                ", playerStatsPayload='" + playerStatsPayload + '\'' +
                ", resumedSession=" + resumedSession +
                ", rmtLifetimeValue=" + rmtLifetimeValue +
                ", playServicesVersion=" + playServicesVersion +
                ", barometricPSI=" + barometricPSI +
                ", adTracking=" + adTracking +
                ", advertisingId=" + advertisingId +
                '}';
    }

}
