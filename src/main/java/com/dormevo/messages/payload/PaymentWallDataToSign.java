/*
 * Plain holder for the data describing a payment wall shown to a user at one moment: wall id, a
 * set of PaymentWallSlot values, user id and timestamp. Unlike the sibling payloads, it does not
 * implement Serializable. Equality and hashing span all four fields and allow nulls.
 */
package com.dormevo.messages.payload;

import com.dormevo.api.PaymentWallSlot;

import java.util.Date;
import java.util.Set;

public class PaymentWallDataToSign {

    private String paymentWallId;
    private Set<PaymentWallSlot> paymentWallSlots;
    private String userId;
    private Date timestamp;

    public PaymentWallDataToSign() {
    }

    /**
     * Stores the given Set and Date references as passed. If a caller later changes them, that
     * also changes what the getters return and what equals and hashCode compute.
     */
    public PaymentWallDataToSign(String paymentWallId, Set<PaymentWallSlot> paymentWallSlots, String userId, Date timestamp) {
        this.paymentWallId = paymentWallId;
        this.paymentWallSlots = paymentWallSlots;
        this.userId = userId;
        this.timestamp = timestamp;
    }

    public String getPaymentWallId() {
        return paymentWallId;
    }

    public Set<PaymentWallSlot> getPaymentWallSlots() {
        return paymentWallSlots;
    }

    public String getUserId() {
        return userId;
    }

    public Date getTimestamp() {
        return timestamp;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaymentWallDataToSign that = (PaymentWallDataToSign) o;

        if (paymentWallId != null ? !paymentWallId.equals(that.paymentWallId) : that.paymentWallId != null)
            return false;
        // Slot equality is Set equality, so iteration order plays no part; only which elements are
        // present counts.
        if (paymentWallSlots != null ? !paymentWallSlots.equals(that.paymentWallSlots) : that.paymentWallSlots != null)
            return false;
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = paymentWallId != null ? paymentWallId.hashCode() : 0;
        result = 31 * result + (paymentWallSlots != null ? paymentWallSlots.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        // Date hashing derives from the millisecond value, so two timestamps one millisecond apart
        // usually hash differently.
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PaymentWallDataToSign{" +
                "paymentWallId='" + paymentWallId + '\'' +
                ", paymentWallSlots=" + paymentWallSlots +
                ", userId='" + userId + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
