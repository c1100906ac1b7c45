/*
 * Holds what is gathered about the device, locale, location, billing, subscriptions and player in
 * package-private fields that other classes in the package fill in directly. The event sink is
 * fixed at construction, and scraper errors pile up in a list that is created only when the first
 * error arrives.
 */
package com.dormevo;

import com.dormevo.messages.payload.DeviceInfo;
import com.dormevo.messages.payload.GooglePurchasePayload;
import com.dormevo.messages.payload.IntegrationInfo;
import com.dormevo.messages.payload.LocaleInfo;
import com.dormevo.messages.payload.LocationInfo;
import com.dormevo.messages.payload.PlayerStatsPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Represents data scraped from device and delivers it to the backend. */

public final class ScrapeData {

    DeviceInfo deviceInfo;
    LocaleInfo localeInfo;
    LocationInfo locationInfo;
    IntegrationInfo integrationInfo;
    /**
     * Stays null until addScraperError is first called, so readers must treat null as no errors.
     */
    List<String> scraperErrors;
    String clientSha;
    final EventSink eventSink;
    boolean newUser;
    Locale uiLocale;
    String billingCountryPrice;
    String billingCountryPriceMicros;
    String billingCountryCurrencyCode;
    String billingCountryTitle;
    List<GooglePurchasePayload> subscriptions;
    PlayerStatsPayload playerStatsPayload;
    boolean resumedSession;
    /**
     * These boxed fields start as null until assigned, unlike the primitive flags, which start as
     * false.
     */
    Float rmtLifetimeValue;
    boolean qaUser;
    Integer playServicesVersion;
    Float barometricPSI;
    Boolean adTracking;
    String advertisingId;

    ScrapeData(EventSink eventSink) {
        this.eventSink = eventSink;
    }

    /**
     * Keeps errors in call order, duplicates included.
     */
    public final void addScraperError(String error) {
        if (scraperErrors == null){
            scraperErrors = new ArrayList<>();
        }
        scraperErrors.add(error);
    }
}
