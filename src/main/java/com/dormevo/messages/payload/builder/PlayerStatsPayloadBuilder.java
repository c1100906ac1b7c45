/*
 * Collects a player's session, purchase and prediction statistics through chained setters and
 * passes all twelve values to the PlayerStatsPayload constructor in a single call. Setters only
 * assign and return this, with no range check, so a probability of 1.5 or a negative day count
 * passes through as given. Primitive fields fall back to 0, 0.0f or false when never set, and
 * build cannot tell these apart from real zeros.
 */
package com.dormevo.messages.payload.builder;

import com.dormevo.messages.payload.PlayerStatsPayload;

import java.util.Map;

public class PlayerStatsPayloadBuilder {
    private float averageSessionLength;
    private float churnProbability;
    private int daysSinceLastPlayed;
    private int numberOfPurchases;
    private int numberOfSessions;
    private float sessionPercentile;
    private float spendPercentile;
    private float spendProbability;
    /**
     * These two fields are boxed, unlike the float fields above, so they stay null when not set
     * instead of defaulting to 0.0f.
     */
    private Float highSpenderProbability;
    private Float totalSpendNext28Days;
    /**
     * Held by reference exactly as passed; the builder neither copies the map nor replaces null
     * with an empty map.
     */
    private Map<String, Object> additionalPredictions;
    private boolean isStale;

    public PlayerStatsPayloadBuilder setAverageSessionLength(final float averageSessionLength) {
        this.averageSessionLength = averageSessionLength;
        return this;
    }

    public PlayerStatsPayloadBuilder setChurnProbability(final float churnProbability) {
        this.churnProbability = churnProbability;
        return this;
    }

    public PlayerStatsPayloadBuilder setDaysSinceLastPlayed(final int daysSinceLastPlayed) {
        this.daysSinceLastPlayed = daysSinceLastPlayed;
        return this;
    }

    public PlayerStatsPayloadBuilder setNumberOfPurchases(final int numberOfPurchases) {
        this.numberOfPurchases = numberOfPurchases;
        return this;
    }

    public PlayerStatsPayloadBuilder setNumberOfSessions(final int numberOfSessions) {
        this.numberOfSessions = numberOfSessions;
        return this;
    }

    public PlayerStatsPayloadBuilder setSessionPercentile(final float sessionPercentile) {
        this.sessionPercentile = sessionPercentile;
        return this;
    }

    public PlayerStatsPayloadBuilder setSpendPercentile(final float spendPercentile) {
        this.spendPercentile = spendPercentile;
        return this;
    }

    public PlayerStatsPayloadBuilder setSpendProbability(final float spendProbability) {
        this.spendProbability = spendProbability;
        return this;
    }

    public PlayerStatsPayloadBuilder setHighSpenderProbability(final Float highSpenderProbability) {
        this.highSpenderProbability = highSpenderProbability;
        return this;
    }

    public PlayerStatsPayloadBuilder setTotalSpendNext28Days(final Float totalSpendNext28Days) {
        this.totalSpendNext28Days = totalSpendNext28Days;
        return this;
    }

    public PlayerStatsPayloadBuilder setAdditionalPredictions(
            final Map<String, Object> additionalPredictions) {
        this.additionalPredictions = additionalPredictions;
        return this;
    }

    public PlayerStatsPayloadBuilder setIsStale(final boolean isStale) {
        this.isStale = isStale;
        return this;
    }

    /**
     * Ints and floats sit side by side in this list, so the argument order must match the
     * constructor. Swapping sessionPercentile and spendPercentile, for example, would still
     * compile.
     */
    public PlayerStatsPayload build() {
        return new PlayerStatsPayload(averageSessionLength, churnProbability, daysSinceLastPlayed,
                                      numberOfPurchases, numberOfSessions, sessionPercentile,
                                      spendPercentile, spendProbability, highSpenderProbability,
                                      totalSpendNext28Days, additionalPredictions, isStale);
    }
}
