/*
 * Builds the ScraperHandler run at session start and registers its scrapers in a fixed order,
 * which is the order the handler runs them. The billing connector and subscription store are
 * created here only to be passed to BillingCountryResolver. PlayerStatsScraper and
 * DetectedActivityScraper are added only if their classes can be loaded, so a build without them
 * still gets a working handler.
 */
package com.dormevo;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.LocationManager;

import com.dormevo.messages.kinds.DeviceWallet;
import com.dormevo.messages.kinds.MarketKind;
import com.dormevo.service.config.PricingConfigV3;
import com.dormevo.service.scraper.DetectedActivityScraper;

/**
 *  Creates instances of {@link ScraperHandler}.
 */

public final class ScraperFactory {
    /**
     * Creates the scraper handler which sends batched scraper data to the backend.
     * @param eventSink the event sink to send scraped data to the backend
     * @param systemServices System services delegate
     * @param context the application context
     * @return the scraper handler
     */
    public static ScraperHandler create(
            ServiceMessageQueue eventSink,
            SystemServices systemServices, SQLiteOpenHelper dbHelper,
            LocationManager locationManager,
            DeviceWallet deviceWallet,
            MarketKind marketKind,
            PricingConfigV3 pricingConfig,
            Context context) {
        // The handler and the optional scrapers share one queue, so both the batch and any later
        // standalone events go through it.
        ScraperHandler scraperHandler = new ScraperHandler(eventSink);
        BillingServiceConnector billingServiceConnector = new BillingServiceConnector(context);
        SubscriptionStore subscriptionStore = new SubscriptionStore(dbHelper);
        BarometerReader barometerScraper = new BarometerReader(context);

        scraperHandler.addScraper(new AdTrackingScraper(context));
        scraperHandler.addScraper(new DeviceInfoScraper(systemServices, deviceWallet, marketKind, context));
        scraperHandler.addScraper(new LocaleScraper(systemServices));
        scraperHandler.addScraper(new LocationScraper(locationManager, context));
        scraperHandler.addScraper(new IntegrationScraper(context));
        scraperHandler.addScraper(new BillingCountryResolver(pricingConfig, context, billingServiceConnector, subscriptionStore));
        scraperHandler.addScraper(new PlayServicesVersionChecker(context));
        try{
            // Throws ClassNotFoundException if the class is absent, or NoClassDefFoundError if
            // something it depends on, such as Play Services, can't be linked. Either way the
            // scraper is skipped and creation continues.
            Class.forName("com.dormevo.PlayerStatsScraper");
            scraperHandler.addScraper(new PlayerStatsScraper(context, eventSink));
        } catch (ClassNotFoundException ex){
            SRLogger.debug(LogTags.TAG, "PlayerStatsScraper class not present "+ex.getMessage());
        } catch (NoClassDefFoundError ex){
            SRLogger.debug(LogTags.TAG, "PlayerStatsScraper class not present "+ex.getMessage());
        }
        try {
            // Same guard as above, applied to DetectedActivityScraper.
            Class.forName("com.dormevo.service.scraper.DetectedActivityScraper");
            scraperHandler.addScraper(new DetectedActivityScraper(context, eventSink));
        } catch (ClassNotFoundException ex) {
            SRLogger.debug(LogTags.TAG, "DetectedActivityScraper class not present " + ex.getMessage());
        } catch (NoClassDefFoundError ex) {
            SRLogger.debug(LogTags.TAG, "DetectedActivityScraper class not present " + ex.getMessage());
        }
        // The barometer reader, created earlier, is registered last, after the optional scrapers.
        scraperHandler.addScraper(barometerScraper);

        return scraperHandler;
    }
}
