/*
 * Serializable payload for a returned purchase, holding the PurchaseId, a PurchaseReturnedReason
 * and the PaymentWallSlot. It matches PurchaseRepudiatedPayload field for field except for the
 * reason type. The two never compare equal, because equals checks the exact class.
 */
package com.dormevo.messages.payload;

import com.dormevo.api.PaymentWallSlot;
import com.dormevo.api.PurchaseId;
import com.dormevo.api.PurchaseReturnedReason;

import java.io.Serializable;

public class PurchaseReturnedPayload implements Serializable {
    private PurchaseId purchaseId;
    private PurchaseReturnedReason reason;
    private PaymentWallSlot slot;

    public PurchaseReturnedPayload() {
    }

    public PurchaseReturnedPayload(PurchaseId purchaseId, PurchaseReturnedReason reason, PaymentWallSlot slot) {
        this.purchaseId = purchaseId;
        this.reason = reason;
        this.slot = slot;
    }

    public PurchaseId getPurchaseId() {
        return purchaseId;
    }

    public PurchaseReturnedReason getReason() {
        return reason;
    }

    public PaymentWallSlot getSlot() {
        return slot;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PurchaseReturnedPayload that = (PurchaseReturnedPayload) o;

        // Only purchaseId decides equality, so a second payload for the same purchase with another
        // reason or slot counts as a duplicate in hash-based collections.
        if (purchaseId != null ? !purchaseId.equals(that.purchaseId) : that.purchaseId != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null purchaseId gives 0.
        int result = purchaseId != null ? purchaseId.hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        return "PurchaseReturnedPayload{" +
                "purchaseId=" + purchaseId +
                ", reason=" + reason +
                ", slot=" + slot +
                '}';
    }
}
