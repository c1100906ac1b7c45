/*
 * Carries one connection snapshot for a device profile (carrier, time, connected flag, bandwidth
 * and latency) as a Serializable value. Values are set once through the constructor and read back
 * through getters, with no setters. Equality, hashing and the text form all cover the same six
 * fields, so instances built from equal arguments behave alike as map keys or set members.
 */
package com.dormevo.messages.payload;

import java.io.Serializable;
import java.util.Date;

public class ConnectionInfo implements Serializable {

    private Long deviceProfile;
    private String carrierName;
    private Date timestamp;
    private Boolean connected;
    private Integer bandwidth;
    private Integer latency;

    /**
     * Every argument is stored as given; any may be null, and the other methods treat null as a
     * value of its own rather than failing.
     */
    public ConnectionInfo(Long deviceProfile, String carrierName, Date timestamp, Boolean connected, Integer bandwidth, Integer latency) {
        this.deviceProfile = deviceProfile;
        this.carrierName = carrierName;
        this.timestamp = timestamp;
        this.connected = connected;
        this.bandwidth = bandwidth;
        this.latency = latency;
    }

    public Long getDeviceProfile() {
        return deviceProfile;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public Boolean getConnected() {
        return connected;
    }

    public Integer getBandwidth() {
        return bandwidth;
    }

    public Integer getLatency() {
        return latency;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConnectionInfo)) return false;

        ConnectionInfo that = (ConnectionInfo) o;

        // Each field is compared null-safely: two nulls match, and one null against a value does
        // not. Otherwise the wrapper's equals decides, and the first mismatch returns false.
        if (bandwidth != null ? !bandwidth.equals(that.bandwidth) : that.bandwidth != null) return false;
        if (carrierName != null ? !carrierName.equals(that.carrierName) : that.carrierName != null) return false;
        if (connected != null ? !connected.equals(that.connected) : that.connected != null) return false;
        if (deviceProfile != null ? !deviceProfile.equals(that.deviceProfile) : that.deviceProfile != null) return false;
        if (latency != null ? !latency.equals(that.latency) : that.latency != null) return false;
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, a null counting as 0. With
        // only deviceProfile set to 5 the result is 5 × 31^5 = 143145755; with all fields null it
        // is 0.
        int result = deviceProfile != null ? deviceProfile.hashCode() : 0;
        result = 31 * result + (carrierName != null ? carrierName.hashCode() : 0);
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + (connected != null ? connected.hashCode() : 0);
        result = 31 * result + (bandwidth != null ? bandwidth.hashCode() : 0);
        result = 31 * result + (latency != null ? latency.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ConnectionInfo{" +
                "deviceProfile=" + deviceProfile +
                ", carrierName='" + carrierName + '\'' +
                ", timestamp=" + timestamp +
                ", connected=" + connected +
                ", bandwidth=" + bandwidth +
                ", latency=" + latency +
                '}';
    }
}
