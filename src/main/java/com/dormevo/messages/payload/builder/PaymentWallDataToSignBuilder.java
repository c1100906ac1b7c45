/*
 * Accumulates a payment wall id, its set of slots, a user id and a timestamp, and passes all four
 * to PaymentWallDataToSign in build; unset fields arrive as null.
 */
package com.dormevo.messages.payload.builder;

import com.dormevo.api.PaymentWallSlot;
import com.dormevo.messages.payload.PaymentWallDataToSign;

import java.util.Date;
import java.util.Set;

public class PaymentWallDataToSignBuilder {
    private String paymentWallId;
    private Set<PaymentWallSlot> paymentWallSlots;
    private String userId;
    private Date timestamp;

    public PaymentWallDataToSignBuilder setPaymentWallId(final String paymentWallId) {
        this.paymentWallId = paymentWallId;
        return this;
    }

    /**
     * The builder stores the set by reference and does not copy it, so changes the caller makes to
     * the set before build reach the constructor.
     */
    public PaymentWallDataToSignBuilder setPaymentWallSlots(
            final Set<PaymentWallSlot> paymentWallSlots) {
        this.paymentWallSlots = paymentWallSlots;
        return this;
    }

    public PaymentWallDataToSignBuilder setUserId(final String userId) {
        this.userId = userId;
        return this;
    }

    public PaymentWallDataToSignBuilder setTimestamp(final Date timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public PaymentWallDataToSign build() {
        return new PaymentWallDataToSign(paymentWallId, paymentWallSlots, userId, timestamp);
    }
}
