/*
 * Reports whether ad tracking is allowed by reading Google Play services' advertising ID info and
 * writing the result into the shared ScrapeData; failures become scraper errors rather than
 * exceptions.
 */
package com.dormevo;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

final class AdTrackingScraper implements Scraper {

	Context context;
	
	AdTrackingScraper(Context context) {
		this.context = context;
	}
	
	@Override
	public final void scrape(final ScrapeData scrapeData) {

		try {
			// check to make sure the class com.google.android.gms.ads.identifier.AdvertisingIdClient exists at runtime
			// if it doesn't, we can't make the getAdvertisingIdInfo() call.
			Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
			// Negated since the flag means tracking is limited; if anything throws, adTracking
			// keeps its prior value.
			scrapeData.adTracking = !AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled();
		} catch (ClassNotFoundException e) {
			scrapeData.addScraperError("GoogleSettingsScraper class AdvertisingIdClient not present " + e.getMessage());
		} catch (NoClassDefFoundError e) {
			// Covers the library failing to load when the call links.
			scrapeData.addScraperError("GoogleSettingsScraper class AdvertisingIdClient not present " + e.getMessage());
		} catch (Exception e) {
			scrapeData.addScraperError("Error getting the advertisingTrackingLimit status " + e.getMessage());
		}
	}
}
