/*
 * Serializable pair of strings, the purchase data and an accompanying signature, for a validated
 * purchase. Either may be null, and both take part in equality and hashing.
 */
package com.dormevo.messages.payload;

import java.io.Serializable;

public class PurchaseValidatedPayload implements Serializable {

    private String purchaseData;
    private String signature;

    public PurchaseValidatedPayload() {
    }

    public PurchaseValidatedPayload(String purchaseData, String signature) {
        this.purchaseData = purchaseData;
        this.signature = signature;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getSignature() {
        return signature;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PurchaseValidatedPayload that = (PurchaseValidatedPayload) o;

        if (purchaseData != null ? !purchaseData.equals(that.purchaseData) : that.purchaseData != null) return false;
        if (signature != null ? !signature.equals(that.signature) : that.signature != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // With purchaseData null and signature non-null, the result is 31 * 0 +
        // signature.hashCode(), so it equals the signature's own hash.
        int result = purchaseData != null ? purchaseData.hashCode() : 0;
        result = 31 * result + (signature != null ? signature.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Unlike the payment wall classes, the values are printed without quotes.
        return "PurchaseValidatedPayload{" +
                "purchaseData=" + purchaseData +
                ", signature=" + signature +
                '}';
    }
}
