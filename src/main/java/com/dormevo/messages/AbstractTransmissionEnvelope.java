/*
 * Base for envelopes that carry a signature string and a transmission time, which subclasses pass
 * through the protected constructor before adding their message lists. Equality and hashing use
 * only these two fields and an instanceof check, so envelopes of different subclasses, or with
 * different messages, compare equal when signature and time match.
 */
package com.dormevo.messages;

import java.io.Serializable;
import java.util.Date;

public abstract class AbstractTransmissionEnvelope implements Serializable {

    private String signature;
    private Date timestampTransmission;

    /**
     * Leaves signature and time null; the getters then return null, and two such envelopes are
     * equal.
     */
    protected AbstractTransmissionEnvelope() {
    }

    protected AbstractTransmissionEnvelope(String signature, Date timestampTransmission) {
        this.signature = signature;
        this.timestampTransmission = timestampTransmission;
    }

    public String getSignature() {
        return signature;
    }

    public Date getTimestampTransmission() {
        return timestampTransmission;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AbstractTransmissionEnvelope)) return false;

        final AbstractTransmissionEnvelope that = (AbstractTransmissionEnvelope) o;

        // Two null signatures match, while null against non-null does not.
        if (signature != null ? !signature.equals(that.signature) : that.signature != null) return false;
        if (timestampTransmission != null ? !timestampTransmission.equals(that.timestampTransmission) : that.timestampTransmission != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result;
        // Combines the same two fields as equals with multiplier 31, a null counting as 0; for
        // example, both null gives 0.
        result = (signature != null ? signature.hashCode() : 0);
        result = 31 * result + (timestampTransmission != null ? timestampTransmission.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TransmissionEnvelope{" +
            "signature='" + signature + '\'' +
            ", timestampTransmission=" + timestampTransmission +
            '}';
    }
}
