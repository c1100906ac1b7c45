/*
 * Collects Google Play Games player statistics for the session-start batch. If that fails, it
 * retries later and sends the stats as a separate event. scrape checks that the Play Services
 * classes are present and that the manifest has a games app id. It then connects and loads stats,
 * blocking on each step for at most connectTimeoutMs. Any result is stored in playerStats and
 * isStale, and buildPayload turns it into the payload. On some failures it registers itself for
 * connection callbacks and schedules reconnects through eventSink. onConnected then loads stats
 * asynchronously and dispatches them only once userId has been assigned from outside after scrape.
 */
package com.dormevo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.games.stats.Stats;
import com.dormevo.messages.SRMessageHeaderBuilder;
import com.dormevo.messages.event.builder.PlayerStatsEventBuilder;
import com.dormevo.messages.payload.PlayerStatsPayload;
import com.dormevo.messages.payload.UserId;
import com.dormevo.messages.payload.builder.PlayerStatsPayloadBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 *  Fetches player stats.
 */

public class PlayerStatsScraper implements Scraper, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Used to read the app's manifest meta-data and to build the API client.
     */
    private final Context context;
    /**
     * Both runs the delayed reconnects and receives the standalone event sent from onConnected.
     */
    final EventSink eventSink;
    /**
     * A single budget shared by every failure path for the life of this instance. It starts at 5
     * and is only ever decremented, so at most five reconnects are scheduled per instance.
     */
    private int retriesLeft;
    private long retryDelayMs;
    /**
     * Rebuilt on each scrape call; the retry runnable and onConnected use whichever client was
     * built most recently.
     */
    GoogleApiClient apiClient;
    /**
     * Bounds both the blocking connect and the blocking stats await, so one scrape can wait up to
     * about twice this value.
     */
    private long connectTimeoutMs;
    /**
     * Written both by scrape and by the asynchronous callback in onConnected; scrape builds the
     * batch payload from it whenever it is non-null.
     */
    PlayerStats playerStats;
    /**
     * True when playerStats came from a status-code-3 result; passed through to buildPayload.
     */
    boolean isStale;
    /**
     * Never assigned in this class; onConnected dispatches only when it is non-null, so a retried
     * result is sent only after a caller sets it.
     */
    UserId userId;

    /**
     * Defaults: 500 ms connect/load timeout, 5000 ms between retries, five retries.
     */
    PlayerStatsScraper(Context context, EventSink eventSink) {
        this.context = context;
        this.eventSink = eventSink;
        connectTimeoutMs = 500;
        retryDelayMs = 5000;
        retriesLeft = 5;
    }

    @Override
    public final void scrape(ScrapeData data) {
        // Every expected failure is turned into an addScraperError entry instead of propagating,
        // so the caller's batch is still sent.
        try {
            // Throws ClassNotFoundException, caught below, when the Play Services library is
            // absent, before any of its types are used further.
            Class.forName("com.google.android.gms.common.api.GoogleApiClient");
            // Reads the games app id from the application's manifest meta-data; if there is no
            // metaData bundle at all, the NullPointerException catch handles it.
            if (context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("com.google.android.gms.games.APP_ID") == null) {

                // Without an app id the scrape ends here, with no connect attempt and no retry.
                data.addScraperError("PlayerStatsScraper: AndroidManifest not properly configured");
                SRLogger.debug(LogTags.TAG, "PlayerStatsScraper: AndroidManifest not properly configured");
                return;
            }

            // Connection callbacks are not registered at build time, so this blocking connect
            // never reaches onConnected; they are added only on the failure paths below so that
            // retried connects do.
            apiClient = new GoogleApiClient.Builder(context)
                    .addOnConnectionFailedListener(this)
                    .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                    .build();

            // Blocks the calling thread for at most connectTimeoutMs.
            ConnectionResult connectResult = apiClient.blockingConnect(connectTimeoutMs, TimeUnit.MILLISECONDS);

            if (connectResult.isSuccess()) {
                // Same timeout bound as the connect; false is passed as loadPlayerStats'
                // force-reload flag.
                Stats.LoadPlayerStatsResult statsResult = Games.Stats.loadPlayerStats(apiClient, false).await(connectTimeoutMs, TimeUnit.MILLISECONDS);
                if (statsResult.getStatus().isSuccess()) {
                    playerStats = statsResult.getPlayerStats();
                    isStale = false;
                } else if (statsResult.getStatus().getStatusCode() == 3) {
                    // Status code 3 still carries stats; they are kept but flagged as stale.
                    playerStats = statsResult.getPlayerStats();
                    isStale = true;
                } else {
                    // Any other status is recorded and a reconnect is scheduled; a retried result
                    // arrives later through onConnected, not in this batch.
                    data.addScraperError("PlayerStatsScraper got " + statsResult.getStatus().toString());

                    // Callbacks must be registered before the retry runs so that the later connect
                    // reaches onConnected.
                    apiClient.registerConnectionCallbacks(this);
                    scheduleRetry();
                }
                // Disconnects in every connected branch, including the retry branch; the scheduled
                // connect later reopens this same client.
                apiClient.disconnect();
            } else {
                // The failure is recorded either way, but from this path only error code 14
                // schedules a retry.
                data.addScraperError("PlayerStatsScraper Blocking connect failed with code: " + connectResult.getErrorCode());

                apiClient.registerConnectionCallbacks(this);
                if (connectResult.getErrorCode() == 14) {
                    scheduleRetry();
                }
            }
        } catch (ClassNotFoundException ex) {
            data.addScraperError("PlayerStatsScraper " + ex.getMessage());
            SRLogger.debug(LogTags.TAG, "Google Play Services library not present "+ex.getMessage());
        } catch (NoClassDefFoundError ex) {
            // A library missing at link time surfaces as this Error rather than as
            // ClassNotFoundException, so both are caught.
            data.addScraperError("PlayerStatsScraper " + ex.getMessage());
            SRLogger.debug(LogTags.TAG, "Google Play Services library not present "+ex.getMessage());
        } catch (PackageManager.NameNotFoundException ex) {
            data.addScraperError("PlayerStatsScraper " + ex.getMessage());
            SRLogger.debug(LogTags.TAG, "Failed to load meta-data, NameNotFound: "+ex.getMessage());
        } catch (NullPointerException ex) {
            data.addScraperError("PlayerStatsScraper " + ex.getMessage());
            SRLogger.debug(LogTags.TAG, "Failed to load meta-data, NullPointer: "+ex.getMessage());
        } catch (IncompatibleClassChangeError ex) {
            // Raised when the loaded Play Services classes don't match the signatures this code
            // calls.
            data.addScraperError("PlayerStatsScraper " + ex.getMessage());
            SRLogger.debug(LogTags.TAG, "Incompatible Play versions: "+ex.getMessage());
        } catch (Exception ex) {
            // Catch-all so that no other exception escapes this scraper.
            data.addScraperError("PlayerStatsScraper "+ex.getMessage());
            SRLogger.debug(LogTags.TAG, "PlayerStatsScraper caught error: "+ex.getMessage());
        }

        // Runs after every path; because playerStats is a field, a value left by an earlier scrape
        // or by onConnected is also used when this attempt got none.
        if(playerStats!=null){
            data.playerStatsPayload = buildPayload(playerStats, isStale);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // not handled
    }

    /**
     * For a failed connect on this client, only codes 4, 6, 7, 17 and 18 schedule another attempt;
     * any other code ends the retry chain.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if(connectionResult.getErrorCode() == 4
                || connectionResult.getErrorCode() == 17
                || connectionResult.getErrorCode() == 18
                || connectionResult.getErrorCode() == 7
                || connectionResult.getErrorCode() == 6) {
            scheduleRetry();
        }
    }

    /**
     * Decrements before posting, so from the initial 5 the sixth call does nothing. The posted
     * connect is asynchronous, and its outcome reaches onConnected or onConnectionFailed, which
     * can call this again, chaining up to five attempts.
     */
    private void scheduleRetry() {
        if (retriesLeft > 0) {
            retriesLeft--;
            eventSink.schedule(new Runnable() {
                @Override
                public void run() {
                    // Non-blocking connect; reads the apiClient field when the runnable runs, not
                    // when it was scheduled.
                    apiClient.connect();
                }
            }, retryDelayMs, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Fills ten known metrics by calling their getters directly. Each falls back to -1 when the
     * PlayerStats class at runtime lacks that getter. It then gathers the values of all other
     * public getters into additionalPredictions, keyed by the name minus its first "get".
     */
    static PlayerStatsPayload buildPayload(PlayerStats stats, boolean isStale) {

        // -1 marks a metric that could not be read.
        float avgSessionLength=-1;
        float churn=-1;
        int daysSinceLastPlay=-1;
        int purchases=-1;
        int sessions=-1;
        float sessionPercentile=-1;
        float spendProb=-1;
        float spendPercentile=-1;
        float highSpenderProbability=-1;
        float totalSpendNext28Days=-1;

        Map<String, Object> additionalPredictions = new HashMap<>();
        // Starts as the name of every public getter; each known getter is removed once read,
        // leaving only those without a dedicated field. Overloads with the same name collapse into
        // one entry.
        Set<String> methodsLeft = new HashSet<>();
        for (Method method: PlayerStats.class.getMethods()) {
            if (method.getName().startsWith("get")) {
                methodsLeft.add(method.getName());
            }
        }

        try {
            // When the getter is absent, getMethod throws NoSuchMethodException, which lands in
            // the catch with -1; the same pattern repeats for each metric below.
            Method averageSessionLength = PlayerStats.class.getMethod("getAverageSessionLength");
            if(averageSessionLength == null){
                avgSessionLength = -1;
            } else {
                avgSessionLength = stats.getAverageSessionLength();
            }
            // Removed only when the getter exists; a missing one was never in the set, because the
            // set was built from the same class.
            methodsLeft.remove("getAverageSessionLength");
        } catch (NoSuchMethodException ex) {
            avgSessionLength=-1;
        }

        try {
            Method churnProbability = PlayerStats.class.getMethod("getChurnProbability");
            if(churnProbability == null){
                churn = -1;
            } else {
                churn = stats.getChurnProbability();
            }
            methodsLeft.remove("getChurnProbability");
        } catch (NoSuchMethodException ex) {
            churn=-1;
        }

        try {
            Method daysSinceLastPlayed = PlayerStats.class.getMethod("getDaysSinceLastPlayed");
            if(daysSinceLastPlayed == null){
                daysSinceLastPlay = -1;
            } else {
                daysSinceLastPlay = stats.getDaysSinceLastPlayed();
            }
            methodsLeft.remove("getDaysSinceLastPlayed");
        } catch (NoSuchMethodException ex) {
            daysSinceLastPlay=-1;
        }

        try {
            Method numberOfPurchases = PlayerStats.class.getMethod("getNumberOfPurchases");
            if(numberOfPurchases == null){
                purchases = -1;
            } else {
                purchases = stats.getNumberOfPurchases();
            }
            methodsLeft.remove("getNumberOfPurchases");
        } catch (NoSuchMethodException ex) {
            purchases=-1;
        }

        try {
            Method numberOfSessions = PlayerStats.class.getMethod("getNumberOfSessions");
            if(numberOfSessions == null){
                sessions = -1;
            } else {
                sessions = stats.getNumberOfSessions();
            }
            methodsLeft.remove("getNumberOfSessions");
        } catch (NoSuchMethodException ex) {
            sessions=-1;
        }

        try {
            Method sessionPercentileGetter = PlayerStats.class.getMethod("getSessionPercentile");
            if(sessionPercentileGetter == null){
                sessionPercentile = -1;
            } else {
                sessionPercentile = stats.getSessionPercentile();
            }
            methodsLeft.remove("getSessionPercentile");
        } catch (NoSuchMethodException ex) {
            sessionPercentile=-1;
        }

        try {
            Method spendProbability = PlayerStats.class.getMethod("getSpendProbability");
            if(spendProbability == null){
                spendProb = -1;
            } else {
                spendProb = stats.getSpendProbability();
            }
            methodsLeft.remove("getSpendProbability");
        } catch (NoSuchMethodException ex) {
            spendProb=-1;
        }

        try {
            Method spendPercentileGetter = PlayerStats.class.getMethod("getSpendPercentile");
            if(spendPercentileGetter == null){
                spendPercentile = -1;
            } else {
                spendPercentile = stats.getSpendPercentile();
            }
            methodsLeft.remove("getSpendPercentile");
        } catch (NoSuchMethodException ex) {
            spendPercentile=-1;
        }

        try {
            Method highSpenderProbabilityGetter = PlayerStats.class.getMethod("getHighSpenderProbability");
            if(highSpenderProbabilityGetter == null){
                highSpenderProbability = -1;
            } else {
                highSpenderProbability = stats.getHighSpenderProbability();
            }
            methodsLeft.remove("getHighSpenderProbability");
        } catch (NoSuchMethodException ex) {
            highSpenderProbability=-1;
        }

        try {
            Method totalSpendNext28DaysGetter = PlayerStats.class.getMethod("getTotalSpendNext28Days");
            if(totalSpendNext28DaysGetter == null){
                totalSpendNext28Days = -1;
            } else {
                totalSpendNext28Days = stats.getTotalSpendNext28Days();
            }
            methodsLeft.remove("getTotalSpendNext28Days");
        } catch (NoSuchMethodException ex) {
            totalSpendNext28Days=-1;
        }

        // Each leftover name is looked up with no parameter types, so only a zero-argument getter
        // is found and invoked. One that needs arguments throws NoSuchMethodException and is
        // logged and skipped. Values are stored as returned, without conversion.
        if (!methodsLeft.isEmpty()) {
            for (String method: methodsLeft) {
                try {
                    Object value = PlayerStats.class.getMethod(method).invoke(stats);
                    // The key drops only the first "get", so for example getFoo returning 0.4
                    // becomes the entry Foo -> 0.4.
                    additionalPredictions.put(method.replaceFirst("get", ""), value);
                } catch (InvocationTargetException e) {
                    // A failure on one getter is only logged; the loop continues with the rest.
                    SRLogger.error(LogTags.TAG, "Invoking " + method + " on PlayerStats threw exception", e);
                } catch (NoSuchMethodException e) {
                    SRLogger.error(LogTags.TAG, "Invoking " + method + " on PlayerStats threw exception", e);
                } catch (IllegalAccessException e) {
                    SRLogger.error(LogTags.TAG, "Invoking " + method + " on PlayerStats threw exception", e);
                }
            }
        }

        // An empty map is passed as null, so the payload carries no additional predictions.
        return new PlayerStatsPayloadBuilder()
                .setAverageSessionLength(avgSessionLength)
                .setChurnProbability(churn)
                .setDaysSinceLastPlayed(daysSinceLastPlay)
                .setNumberOfPurchases(purchases)
                .setNumberOfSessions(sessions)
                .setSessionPercentile(sessionPercentile)
                .setSpendProbability(spendProb)
                .setSpendPercentile(spendPercentile)
                .setHighSpenderProbability(highSpenderProbability)
                .setTotalSpendNext28Days(totalSpendNext28Days)
                .setAdditionalPredictions(additionalPredictions.isEmpty() ? null : additionalPredictions)
                .setIsStale(isStale)
                .build();
    }

    /**
     * Reached only through reconnects made after scrape registered callbacks. It loads stats
     * asynchronously and, since the session-start batch is already out, dispatches them as their
     * own player-stats event.
     */
    @Override
    public void onConnected(Bundle bundle) {
        // No timeout is set on this load, unlike the awaited load in scrape.
        Games.Stats.loadPlayerStats(apiClient, false).setResultCallback(new ResultCallback<Stats.LoadPlayerStatsResult>() {
            @Override
            public void onResult(Stats.LoadPlayerStatsResult loadPlayerStatsResult) {
                Status status = loadPlayerStatsResult.getStatus();
                if (status.isSuccess()) {
                    playerStats = loadPlayerStatsResult.getPlayerStats();
                    // Without a userId nothing is dispatched, but playerStats is still updated and
                    // will be picked up by the next scrape.
                    if (playerStats != null && userId != null) {
                        PlayerStatsEventBuilder messageBuilder = new PlayerStatsEventBuilder().withPayload(buildPayload(playerStats, false));
                        messageBuilder.withHeader(new SRMessageHeaderBuilder()
                                .withUserId(userId)
                                .build());
                        eventSink.dispatch(messageBuilder);
                        isStale = false;
                    }

                } else if (status.getStatusCode() == 3) {
                    // Same dispatch as the success branch, but the payload is flagged stale.
                    playerStats = loadPlayerStatsResult.getPlayerStats();
                    if (playerStats != null && userId != null) {
                        PlayerStatsEventBuilder messageBuilder = new PlayerStatsEventBuilder().withPayload(buildPayload(playerStats, true));
                        messageBuilder.withHeader(new SRMessageHeaderBuilder()
                                .withUserId(userId)
                                .build());
                        eventSink.dispatch(messageBuilder);
                        isStale = true;
                    }

                } else {
                    // Only logged; this callback schedules no further retry.
                    SRLogger.debug(LogTags.TAG, "PlayerStatsScraper Failed to fetch Stats Data status: " + status.getStatusMessage());
                }
                // Disconnects after every result, whatever its status.
                apiClient.disconnect();
            }
        });
    }
}
