/*
 * Records the current Configuration locale and, when a TelephonyManager is available, the SIM
 * country ISO code, storing both as a LocaleInfo on the ScrapeData.
 */
package com.dormevo;

import android.telephony.TelephonyManager;

import com.dormevo.messages.payload.LocaleInfo;

import java.util.Locale;

final class LocaleScraper implements Scraper {

    private SystemServices services;

    LocaleScraper(SystemServices services) {
        this.services = services;

    }

    @Override
    public final void scrape(final ScrapeData scrapeData) {
        Locale locale = services.getConfiguration().locale;
        String simCountryIso = null;
        TelephonyManager telephony = services.getTelephonyManager();

        // Without a TelephonyManager, simCountryIso stays null and is passed to LocaleInfo as
        // null.
        if (telephony != null) {
            simCountryIso = telephony.getSimCountryIso();
        }

        LocaleInfo info = new LocaleInfo(locale, simCountryIso);

        scrapeData.localeInfo = info;

        SRLogger.debug(LogTags.DEFAULT, "Locale changed: " + info.toString());
    }

}
