/*
 * Holds one advertising identifier as a serializable value object. Equality, hashing and the
 * string form all depend on that single field, and a null id is allowed throughout.
 */
package com.dormevo.messages.payload;

import java.io.Serializable;

public class AdvertisingInfo implements Serializable {

    private String advertisingId;

    public AdvertisingInfo() {
    }

    public AdvertisingInfo(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison makes an instance of a subclass never equal to this type. Two
        // ids match when both are null or their strings are equal.
        if (o == null || getClass() != o.getClass()) return false;

        AdvertisingInfo that = (AdvertisingInfo) o;

        if (advertisingId != null ? !advertisingId.equals(that.advertisingId) : that.advertisingId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The hash starts from 1 rather than 0, so a null id hashes to 31 * 1 + 0 = 31.
        int result = 1;
        result = 31 * result + ((advertisingId == null) ? 0 : advertisingId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AdvertisingInfo{" +
                "advertisingId='" + advertisingId + '\'' +
                '}';
    }
}
