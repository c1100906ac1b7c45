package com.dormevo;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.HandlerThread;

import com.dormevo.messages.payload.LocationInfo;

/**
 * Reads the device's last known network location. With none known and GPS on, the GPS fix is postponed:
 * the ScraperHandler starts it later on this scraper's thread.
 */
final class LocationScraper implements Scraper {
    final LocationManager locationManager;
    final HandlerThread handlerThread;
    boolean gpsPostponed;

    LocationScraper(LocationManager locationManager, Context context) {
        this.locationManager = locationManager;
        this.handlerThread = new HandlerThread("LocationScraper");
        handlerThread.start();
    }

    @Override
    public final void scrape(ScrapeData scrapeData) {
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        gpsPostponed = location == null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (location != null) {
            scrapeData.locationInfo = new LocationInfo(location.getLatitude(), location.getLongitude(), location.getAccuracy());
        }
    }
}
