/*
 * Serializable payload naming a repudiated purchase by PurchaseId, with a PurchaseRepudiatedReason
 * and the PaymentWallSlot involved. There are no setters, so values come from the constructor or
 * from deserialization.
 */
package com.dormevo.messages.payload;

import com.dormevo.api.PaymentWallSlot;
import com.dormevo.api.PurchaseId;
import com.dormevo.api.PurchaseRepudiatedReason;

import java.io.Serializable;

public class PurchaseRepudiatedPayload implements Serializable {
    private PurchaseId purchaseId;
    private PurchaseRepudiatedReason reason;
    private PaymentWallSlot slot;

    public PurchaseRepudiatedPayload() {
    }

    public PurchaseRepudiatedPayload(PurchaseId purchaseId, PurchaseRepudiatedReason reason, PaymentWallSlot slot) {
        this.purchaseId = purchaseId;
        this.reason = reason;
        this.slot = slot;
    }

    public PurchaseId getPurchaseId() {
        return purchaseId;
    }

    public PurchaseRepudiatedReason getReason() {
        return reason;
    }

    public PaymentWallSlot getSlot() {
        return slot;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PurchaseRepudiatedPayload that = (PurchaseRepudiatedPayload) o;

        // Equality rests on purchaseId alone and ignores reason and slot. Payloads for one
        // purchase with different reasons or slots therefore compare equal and collapse to a
        // single entry in a HashSet.
        if (purchaseId != null ? !purchaseId.equals(that.purchaseId) : that.purchaseId != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, giving 0 for a null purchaseId.
        int result = purchaseId != null ? purchaseId.hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        return "PurchaseRepudiatedPayload{" +
                "purchaseId=" + purchaseId +
                ", reason=" + reason +
                ", slot=" + slot +
                '}';
    }
}
