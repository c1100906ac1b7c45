/*
 * Serializable payload carrying a PurchaseId and the ValidationOutcome for a purchase reported as
 * invalid, with no setters after construction.
 */
package com.dormevo.messages.payload;

import com.dormevo.api.PurchaseId;
import com.dormevo.messages.kinds.ValidationOutcome;

import java.io.Serializable;

public class PurchaseInvalidatedPayload implements Serializable {
    private PurchaseId purchaseId;
    private ValidationOutcome outcome;

    public PurchaseInvalidatedPayload() {

    }

    public PurchaseInvalidatedPayload(PurchaseId purchaseId, ValidationOutcome outcome) {
        this.purchaseId = purchaseId;
        this.outcome = outcome;
    }

    public PurchaseId getPurchaseId() {
        return purchaseId;
    }

    public ValidationOutcome getOutcome() {
        return outcome;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PurchaseInvalidatedPayload that = (PurchaseInvalidatedPayload) o;

        // Only purchaseId takes part in equality, so two payloads for the same purchase with
        // different outcomes compare equal. hashCode also uses only purchaseId, which keeps the
        // two consistent; a null id hashes to 0.
        if (purchaseId != null ? !purchaseId.equals(that.purchaseId) : that.purchaseId != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return purchaseId != null ? purchaseId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Unlike equals, the string form includes the outcome too.
        return "PurchaseInvalidatedPayload{" +
                "purchaseId=" + purchaseId +
                ", outcome=" + outcome +
                '}';
    }
}
