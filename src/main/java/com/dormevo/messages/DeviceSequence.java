/*
 * Pairs a device timestamp and sequence number with an optional millisecond correction and a
 * server sequence. getTimestamp applies the correction, while getOriginalTimestamp returns the raw
 * value. Equality and hashing ignore the correction, so instances differing only in correction are
 * equal.
 */
package com.dormevo.messages;

import java.io.Serializable;
import java.util.Date;

public class DeviceSequence implements Serializable {

    private Date timestamp;
    private Long sequence;
    /**
     * Milliseconds added to timestamp by getTimestamp; null means no correction is applied.
     */
    private Long timestampCorrection;
    private Long serverSequence;


    @SuppressWarnings("UnusedDeclaration")
    public DeviceSequence() {
    }

    /**
     * Leaves the correction and the server sequence null, so getTimestamp returns the raw
     * timestamp.
     */
    @SuppressWarnings("UnusedDeclaration")
    public DeviceSequence(Date timestamp, Long sequence) {
        this.timestamp = timestamp;
        this.sequence = sequence;
    }

    public DeviceSequence(Date timestamp, Long sequence, Long timestampCorrection, Long serverSequence) {
        this.timestamp = timestamp;
        this.sequence = sequence;
        this.timestampCorrection = timestampCorrection;
        this.serverSequence = serverSequence;
    }

    public Date getTimestamp() {
        //return the corrected timestamp
        if (timestampCorrection != null && timestamp != null) {
            // Builds a new Date so the stored timestamp stays unchanged; for example, 1000 ms plus
            // a correction of -200 gives 800 ms.
            return new Date(timestamp.getTime() + timestampCorrection);
        }
        // If either value is null, the raw timestamp comes back as is, possibly null.
        return timestamp;
    }

    public Date getOriginalTimestamp() {
        //return the uncorrected timestamp
        return timestamp;
    }

    public Long getSequence() {
        return sequence;
    }

    public Long getServerSequence() {
        return serverSequence;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check, unlike instanceof, keeps a subclass instance unequal to a plain
        // DeviceSequence.
        if (o == null || getClass() != o.getClass()) return false;

        final DeviceSequence that = (DeviceSequence) o;

        //noinspection SimplifiableIfStatement
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null) return false;
        if (sequence != null ? !sequence.equals(that.sequence) : that.sequence != null) return false;
        return serverSequence != null ? serverSequence.equals(that.serverSequence) : that.serverSequence == null;
    }

    @Override
    public int hashCode() {
        int result = timestamp != null ? timestamp.hashCode() : 0;
        result = 31 * result + (sequence != null ? sequence.hashCode() : 0);
        result = 31 * result + (serverSequence != null ? serverSequence.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DeviceSequence{" +
            "timestamp=" + timestamp +
            ", sequence=" + sequence +
            ", serverSequence=" + serverSequence +
            '}';
    }
}
