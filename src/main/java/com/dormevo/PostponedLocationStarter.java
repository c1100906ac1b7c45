package com.dormevo;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.dormevo.messages.SRMessageHeaderBuilder;
import com.dormevo.messages.event.builder.LocationChangedEventBuilder;
import com.dormevo.messages.payload.LocationInfo;
import com.dormevo.messages.payload.UserId;

/**
 * Asks for one GPS fix and sends it to the backend as the user's location.
 */
final class PostponedLocationStarter implements Runnable, LocationListener {
    private final LocationScraper scraper;
    private final EventSink eventSink;
    private final UserId userId;

    PostponedLocationStarter(LocationScraper scraper, EventSink eventSink, UserId userId) {
        this.scraper = scraper;
        this.eventSink = eventSink;
        this.userId = userId;
    }

    @Override
    public final void run() {
        scraper.locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, scraper.handlerThread.getLooper());
    }

    @Override
    public final void onLocationChanged(Location location) {
        LocationChangedEventBuilder builder = new LocationChangedEventBuilder().withPayload(
                new LocationInfo(location.getLatitude(), location.getLongitude(), location.getAccuracy()));
        builder.withHeader(new SRMessageHeaderBuilder().withUserId(userId).build());
        eventSink.dispatch(builder);
    }
}
