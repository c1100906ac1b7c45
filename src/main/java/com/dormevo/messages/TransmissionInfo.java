/*
 * Holds the send time of a transmission with its IP address and request id. The constructor copies
 * the timestamp into sentAt, and both getters fall back to timestamp when sentAt is null, a case
 * the three-argument constructor alone never produces. Equality and hashing cover all four fields.
 */
package com.dormevo.messages;

import java.util.Date;

public class TransmissionInfo {
    private Date timestamp;
    private Date sentAt;
    private String ipAddress;
    private String requestId;

    @SuppressWarnings("UnusedDeclaration")
    public TransmissionInfo() {
    }

    public TransmissionInfo(Date timestamp, String ipAddress, String requestId) {
        this.timestamp = timestamp;
        // Both fields start out equal, so getSentAt and the deprecated getTimestamp return the
        // same date.
        this.sentAt = timestamp;
        this.ipAddress = ipAddress;
        this.requestId = requestId;
    }

    public Date getSentAt() {
        return (sentAt != null ? sentAt : timestamp);
    }

    @Deprecated // Use getSentAt
    public Date getTimestamp() {
        // Returns the same result as getSentAt, not necessarily the raw timestamp field.
        return (sentAt != null ? sentAt : timestamp);
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TransmissionInfo)) return false;

        final TransmissionInfo that = (TransmissionInfo) o;

        if (ipAddress != null ? !ipAddress.equals(that.ipAddress) : that.ipAddress != null) return false;
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null) return false;
        // sentAt is compared separately, so instances with equal timestamps but different sentAt
        // values are unequal.
        if (sentAt != null ? !sentAt.equals(that.sentAt) : that.sentAt != null) return false;
        if (requestId != null ? !requestId.equals(that.requestId) : that.requestId != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        result = (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + (sentAt != null ? sentAt.hashCode() : 0);
        result = 31 * result + (ipAddress != null ? ipAddress.hashCode() : 0);
        result = 31 * result + (requestId != null ? requestId.hashCode() : 0);
        return result;
    }

}
