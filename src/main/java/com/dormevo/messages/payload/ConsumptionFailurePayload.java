/*
 * Describes why consuming a purchase receipt failed, holding the receipt, a reason value and
 * optional free text. These are fixed at construction and exposed through getters. Equality and
 * hashing span all three fields, so matching failures compare equal.
 */
package com.dormevo.messages.payload;

import com.dormevo.messages.kinds.ConsumptionFailureReason;

import java.io.Serializable;

public class ConsumptionFailurePayload implements Serializable {

    private GooglePurchaseReceipt receipt;
    private ConsumptionFailureReason reason;
    private String additionalReason;

    /**
     * Leaves all three fields null; the null-safe equals and hashCode still work on such an
     * instance.
     */
    public ConsumptionFailurePayload() {

    }

    /**
     * additionalReason stays null here, which equals treats as different from any non-null text.
     */
    public ConsumptionFailurePayload(GooglePurchaseReceipt receipt, ConsumptionFailureReason reason) {
        this.receipt = receipt;
        this.reason = reason;
    }

    public ConsumptionFailurePayload(GooglePurchaseReceipt receipt, ConsumptionFailureReason reason, String additionalReason) {
        this.receipt = receipt;
        this.reason = reason;
        this.additionalReason = additionalReason;
    }

    public GooglePurchaseReceipt getReceipt() {
        return receipt;
    }

    public ConsumptionFailureReason getReason() {
        return reason;
    }

    public String getAdditionalReason() {
        return additionalReason;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConsumptionFailurePayload)) return false;

        ConsumptionFailurePayload that = (ConsumptionFailurePayload) o;

        if (additionalReason != null ? !additionalReason.equals(that.additionalReason) : that.additionalReason != null)
            return false;
        // reason is compared by reference, not equals, so two payloads match only when they hold
        // the very same reason instance or both hold null.
        if (reason != that.reason) return false;
        if (receipt != null ? !receipt.equals(that.receipt) : that.receipt != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = receipt != null ? receipt.hashCode() : 0;
        result = 31 * result + (reason != null ? reason.hashCode() : 0);
        result = 31 * result + (additionalReason != null ? additionalReason.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ConsumptionFailurePayload{" +
                "receipt=" + receipt +
                ", reason=" + reason +
                ", additionalReason='" + additionalReason + '\'' +
                '}';
    }
}
