/*
 * Holds one player's engagement and spend statistics and predictions. Values are set only through
 * the all-arguments constructor, or left at defaults by the no-argument one, and there are no
 * setters. They are read through getters, and the overrides below compare, hash and print them.
 * The primitive fields always hold a number. The two boxed Float fields and the map may be null,
 * and equals, hashCode and toString each handle null for those three.
 */
package com.dormevo.messages.payload;

import java.io.Serializable;
import java.util.Map;

/**
 * Java serialization needs every reachable value to be serializable when an instance is written,
 * and the additionalPredictions values are typed Object, so whether writing succeeds depends on
 * what the map holds.
 */
public class PlayerStatsPayload implements Serializable {

    private float averageSessionLength;
    private float churnProbability;
    private int daysSinceLastPlayed;
    private int numberOfPurchases;
    private int numberOfSessions;
    private float sessionPercentile;
    private float spendPercentile;
    private float spendProbability;
    /**
     * Boxed, so unlike the primitive fields above this and the next field may be null.
     */
    private Float highSpenderProbability;
    private Float totalSpendNext28Days;
    /**
     * The constructor stores this reference and the getter returns it as given, so later changes
     * to the map show up in this object's equals and hashCode results.
     */
    private Map<String, Object> additionalPredictions;
    private boolean isStale;
    
    /**
     * Leaves the numeric fields at 0, isStale false, and both Floats and the map null.
     */
    public PlayerStatsPayload() {
    }

    public PlayerStatsPayload(float averageSessionLength, float churnProbability, int daysSinceLastPlayed, int numberOfPurchases, int numberOfSessions, float sessionPercentile, float spendPercentile, float spendProbability, Float highSpenderProbability, Float totalSpendNext28Days, Map<String, Object> additionalPredictions, boolean isStale) {
        this.averageSessionLength = averageSessionLength;
        this.churnProbability = churnProbability;
        this.daysSinceLastPlayed = daysSinceLastPlayed;
        this.numberOfPurchases = numberOfPurchases;
        this.numberOfSessions = numberOfSessions;
        this.sessionPercentile = sessionPercentile;
        this.spendPercentile = spendPercentile;
        this.spendProbability = spendProbability;
        this.highSpenderProbability = highSpenderProbability;
        this.totalSpendNext28Days = totalSpendNext28Days;
        this.additionalPredictions = additionalPredictions;
        this.isStale = isStale;
    }

    public float getAverageSessionLength() {
        return averageSessionLength;
    }

    public float getChurnProbability() {
        return churnProbability;
    }

    public int getDaysSinceLastPlayed() {
        return daysSinceLastPlayed;
    }

    public int getNumberOfPurchases() {
        return numberOfPurchases;
    }

    public int getNumberOfSessions() {
        return numberOfSessions;
    }

    public float getSessionPercentile() {
        return sessionPercentile;
    }

    public float getSpendPercentile() {
        return spendPercentile;
    }

    public float getSpendProbability() {
        return spendProbability;
    }

    public Float getHighSpenderProbability() {
        return highSpenderProbability;
    }

    public Float getTotalSpendNext28Days() {
        return totalSpendNext28Days;
    }

    public Map<String, Object> getAdditionalPredictions() {
        return additionalPredictions;
    }

    /**
     * Named getIsStale rather than isStale, so JavaBeans-style introspection derives a property
     * called isStale from it.
     */
    public boolean getIsStale() {
        return isStale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlayerStatsPayload that = (PlayerStatsPayload) o;

        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==,
        // which keeps these checks in line with the bit patterns hashCode uses.
        if (Float.compare(that.averageSessionLength, averageSessionLength) != 0) return false;
        if (Float.compare(that.churnProbability, churnProbability) != 0) return false;
        if (daysSinceLastPlayed != that.daysSinceLastPlayed) return false;
        if (numberOfPurchases != that.numberOfPurchases) return false;
        if (numberOfSessions != that.numberOfSessions) return false;
        if (Float.compare(that.sessionPercentile, sessionPercentile) != 0) return false;
        if (Float.compare(that.spendPercentile, spendPercentile) != 0) return false;
        if (Float.compare(that.spendProbability, spendProbability) != 0) return false;
        // Null equals only null here, and Float.equals compares bit patterns just as Float.compare
        // does above.
        if (highSpenderProbability != null ? !highSpenderProbability.equals(that.highSpenderProbability) : that.highSpenderProbability != null)
            return false;
        if (totalSpendNext28Days != null ? !totalSpendNext28Days.equals(that.totalSpendNext28Days) : that.totalSpendNext28Days != null)
            return false;
        // Map equality compares entries, so two payloads holding separately built maps with equal
        // entries are equal.
        if (additionalPredictions != null ? !additionalPredictions.equals(that.additionalPredictions) : that.additionalPredictions != null) {
            return false;
        }

        return isStale == that.isStale;
    }

    @Override
    public int hashCode() {
        // An int shifted by 32 is shifted by 0, so each "x ^ x >>> 32" term below is zero.
        int averageSessionLengthBits = Float.floatToIntBits(averageSessionLength);
        int churnProbabilityBits = Float.floatToIntBits(churnProbability);
        int sessionPercentileBits = Float.floatToIntBits(sessionPercentile);
        int spendPercentileBits = Float.floatToIntBits(spendPercentile);
        int spendProbabilityBits = Float.floatToIntBits(spendProbability);
        int result = averageSessionLengthBits ^ (averageSessionLengthBits >>> 32);
        result = 31 * result + (churnProbabilityBits ^ (churnProbabilityBits >>> 32));
        result = 31 * result + (daysSinceLastPlayed ^ (daysSinceLastPlayed >>> 32));
        result = 31 * result + (numberOfPurchases ^ (numberOfPurchases >>> 32));
        result = 31 * result + (numberOfSessions ^ (numberOfSessions >>> 32));
        result = 31 * result + (sessionPercentileBits ^ (sessionPercentileBits >>> 32));
        result = 31 * result + (spendPercentileBits ^ (spendPercentileBits >>> 32));
        result = 31 * result + (spendProbabilityBits ^ (spendProbabilityBits >>> 32));
        // Each step multiplies the running result by 31 and adds one field's part. With result r
        // and a null highSpenderProbability, the new result is 31*r + 0, while a value of 1.0f
        // adds its bits 0x3F800000 instead.
        result = 31 * result + (highSpenderProbability != null ? Float.floatToIntBits(highSpenderProbability) : 0);
        result = 31 * result + (totalSpendNext28Days != null ? Float.floatToIntBits(totalSpendNext28Days) : 0);
        result = 31 * result + (additionalPredictions != null ? additionalPredictions.hashCode() : 0);
        // True adds 1 and false 0, so two payloads differing only in isStale get hashes exactly
        // one apart, even after int overflow.
        result = 31 * result + (isStale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // String concatenation prints the null Floats and a null map as the text null.
        return "PlayerStatsPayload{" +
                "averageSessionLength=" + Float.toString(averageSessionLength) +
                ", churnProbability=" + Float.toString(churnProbability) +
                ", daysSinceLastPlayed='" + daysSinceLastPlayed + '\'' +
                ", numberOfPurchases=" + numberOfPurchases +
                ", numberOfSessions='" + numberOfSessions + '\'' +
                ", sessionPercentile='" + Float.toString(sessionPercentile) + '\'' +
                ", spendPercentile='" + Float.toString(spendPercentile) + '\'' +
                ", spendProbability='" + Float.toString(spendProbability) + '\'' +
                ", highSpenderProbability='" + highSpenderProbability + '\'' +
                ", totalSpendNext28Days='" + totalSpendNext28Days + '\'' +
                ", additionalPredictions='" + additionalPredictions + '\'' +
                ", isStale='" + Boolean.toString(isStale) + '\'' +
                '}';
    }
}
