/*
 * Runs every registered scraper at the start of a fresh session and merges their ScrapeData output
 * with session info into one batch payload, sent as a session-start command. On resume the
 * scrapers are skipped, so the batch carries only session fields. After dispatch, fresh sessions
 * hand the user id to scrapers that send late events and schedule postponed GPS work. Stop events
 * report elapsed seconds, reduced by the pause delay when a pause time is given. That delay is
 * loaded from ClientSettings in onStart and replaced by ConfigureClientCommand.
 */
package com.dormevo;

import android.os.Handler;
import android.os.SystemClock;

import com.dormevo.messages.DeviceSequence;
import com.dormevo.messages.SRMessageHeaderBuilder;
import com.dormevo.messages.command.ConfigureClientCommand;
import com.dormevo.messages.command.builder.SessionStartCommandBuilder;
import com.dormevo.messages.event.builder.SessionStopEventBuilder;
import com.dormevo.messages.handler.NoopHandler;
import com.dormevo.messages.payload.BatchScraperPayload;
import com.dormevo.messages.payload.SessionDuration;
import com.dormevo.messages.payload.UserId;
import com.dormevo.messages.payload.builder.BatchScraperPayloadBuilder;
import com.dormevo.service.scraper.DetectedActivityScraper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *  Combines the output of distinct scrapers into a single event.
 */

public final class ScraperHandler extends NoopHandler implements SessionListener {

    /**
     * Passed into each ScrapeData, so scrapers and this handler dispatch through the same sink.
     */
    private final EventSink eventSink;
    /**
     * The order of addScraper calls is the order the scrapers run in.
     */
    private final List<Scraper> scrapers;
    /**
     * elapsedRealtime in milliseconds at the latest onSessionStart, resumed or not; onSessionStop
     * measures from it.
     */
    private long sessionStartTime;
    /**
     * Subtracted directly from the duration in seconds when a session stops with a pause time.
     */
    private long sessionPauseDelay;

    public ScraperHandler(EventSink eventSink) {
        this.eventSink = eventSink;
        this.scrapers = new ArrayList<>();
    }

    final void addScraper(Scraper scraper) {
        scrapers.add(scraper);
    }

    @Override
    public final void onSessionStart(SessionInfo info, boolean resuming) {
        SRLogger.debug(LogTags.TAG, "Running scrapers");

        // Taken before scraping, so time spent in scrapers counts toward the session duration.
        sessionStartTime = SystemClock.elapsedRealtime();
        ScrapeData data = new ScrapeData(eventSink);
        if (!resuming) {
            for (Scraper scraper: scrapers) {
                // An exception from one scraper is stored as its full stack trace in
                // scraperErrors, and the remaining scrapers still run.
                try {
                    scraper.scrape(data);
                } catch (Exception ex) {
                    SRLogger.warn(LogTags.TAG, "Scraper exception message: " + ex.getMessage());
                    SRLogger.verbose(LogTags.TAG, "Scraper exception");

                    // scraperErrors may still be null at this point, so it is created on first
                    // use.
                    if (data.scraperErrors == null) {
                        data.scraperErrors = new ArrayList<>();
                    }
                    StringWriter stringWriter = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(stringWriter);
                    ex.printStackTrace(printWriter);
                    data.scraperErrors.add(stringWriter.toString());
                }
            }
        }

        data.newUser = info.newUser;
        // Clearing the flag means only the first session start after it is set reports newUser
        // true.
        info.newUser = false;
        data.uiLocale = info.getUiLocale();
        // Fixed value sent with every batch.
        data.clientSha = "c467a7b529fd77a6e7c822df3d77231ec52375b0";
        data.resumedSession = resuming;
        data.rmtLifetimeValue = info.rmtLifetimeValue;
        data.qaUser = info.qaUser;
        data.advertisingId = info.advertisingId;
        UserId userId = info.userId;
        // Fields no scraper set are sent as whatever ScrapeData holds by default; on resume that
        // applies to every scraper field.
        BatchScraperPayload batchScraperPayload = new BatchScraperPayloadBuilder()
                .setDeviceInfo(data.deviceInfo)
                .setLocaleInfo(data.localeInfo)
                .setLocationInfo(data.locationInfo)
                .setIntegrationInfo(data.integrationInfo)
                .setClientSha(data.clientSha)
                .setScraperErrors(data.scraperErrors)
                .setNewUser(data.newUser)
                .setUiLocale(data.uiLocale)
                .setBillingCountryPrice(data.billingCountryPrice)
                .setBillingCountryPriceMicros(data.billingCountryPriceMicros)
                .setBillingCountryCurrencyCode(data.billingCountryCurrencyCode)
                .setBillingCountryTitle(data.billingCountryTitle)
                .setSubscriptions(data.subscriptions)
                .setPlayerStatsPayload(data.playerStatsPayload)
                .setResumedSession(data.resumedSession)
                .setRmtLifetimeValue(data.rmtLifetimeValue)
                .setQaUser(data.qaUser)
                .setPlayServicesVersion(data.playServicesVersion)
                .setBarometricPSI(data.barometricPSI)
                .setAdTracking(data.adTracking)
                .setAdvertisingId(data.advertisingId)
                .build();
        SessionStartCommandBuilder sessionStartCommandBuilder = new SessionStartCommandBuilder()
                .withPayload(batchScraperPayload);
        sessionStartCommandBuilder.withHeader(new SRMessageHeaderBuilder().withUserId(userId).build());
        // The batch goes out before the post-scrape steps below, so user ids are handed to
        // scrapers only after it is dispatched.
        data.eventSink.dispatch(sessionStartCommandBuilder);

        // Post-scrape steps run only for fresh sessions, matching the scraping above.
        if (!resuming) {
            for (Scraper scraper: scrapers) {
                if (scraper instanceof LocationScraper) {
                    LocationScraper locationScraper = (LocationScraper) scraper;
                    // A location scraper that deferred GPS gets a PostponedLocationStarter posted
                    // 15 seconds later on its own handler thread's looper.
                    if (locationScraper.gpsPostponed) {
                        new Handler(locationScraper.handlerThread.getLooper()).postDelayed(
                                new PostponedLocationStarter(locationScraper, eventSink, info.userId), 15000);
                    }
                } else {
                    try{
                        // The class check keeps this loop working in builds without
                        // PlayerStatsScraper, and load failures are ignored. The assigned user id
                        // is what lets its retried stats result be dispatched.
                        Class.forName("com.dormevo.PlayerStatsScraper");
                        if (scraper instanceof PlayerStatsScraper) {
                            ((PlayerStatsScraper) scraper).userId = info.userId;
                        }
                    } catch (ClassNotFoundException ignore){
                    } catch (NoClassDefFoundError ignore){}

                    try{
                        // Same guard for DetectedActivityScraper, which also needs the user id for
                        // its own events.
                        Class.forName("com.dormevo.service.scraper.DetectedActivityScraper");
                        if (scraper instanceof DetectedActivityScraper) {
                            ((DetectedActivityScraper) scraper).userId = info.userId;
                        }
                    } catch (ClassNotFoundException ignore){
                    } catch (NoClassDefFoundError ignore){}
                }
            }

            SRLogger.debug(LogTags.TAG, "Scrapers finished");
        }
    }

    @Override
    public final void onSessionStop(SessionInfo info, Date pauseTime) {
        // Uses the same monotonic clock as onSessionStart, so wall-clock changes don't alter the
        // duration.
        final long currentTime = SystemClock.elapsedRealtime();
        // Integer division truncates, so for example 65,900 ms becomes 65 s.
        final long measuredDuration = (currentTime - sessionStartTime) / 1000;

        final SessionDuration sessionDuration;
        // For a paused stop the delay is subtracted and the result clamped at zero: 65 s measured
        // with a delay of 30 gives 35, and with a delay of 90 gives 0.
        if (pauseTime != null) {
            long adjustedDuration = measuredDuration - sessionPauseDelay;
            sessionDuration = new SessionDuration(adjustedDuration > 0 ? adjustedDuration : 0);
        } else {
            sessionDuration = new SessionDuration(measuredDuration);
        }

        SessionStopEventBuilder eventBuilder = new SessionStopEventBuilder().withPayload(sessionDuration);

        SRMessageHeaderBuilder headerBuilder = new SRMessageHeaderBuilder().withUserId(info.userId);
        if (pauseTime != null) {
            // Only paused stops carry the pause time, as a DeviceSequence in the header.
            headerBuilder.withSequence(new DeviceSequence(pauseTime, null));
        }

        eventBuilder.withHeader(headerBuilder.build());

        eventSink.dispatch(eventBuilder);
    }

    @Override
    public final void onStart() {
        // Initial delay, taken from the stored client settings when this handler starts.
        this.sessionPauseDelay = ClientSettings.getInstance().sessionPauseDelay;
    }

    @Override
    public final void handle(ConfigureClientCommand message) {
        // Replaced each time a ConfigureClientCommand is handled, and applied at the next session
        // stop.
        this.sessionPauseDelay = message.getPayload().getSessionPauseDelay();
    }
}
