/*
 * Serializable value describing a payment wall being closed, identified by four strings: package
 * id, key, wall id and context. Equality, hashing and toString cover all four fields, and each
 * field may be null. PaymentWallViewInfo has the same fields, but its constructor takes context
 * before wall id.
 */
package com.dormevo.messages.payload;

import java.io.Serializable;

public class PaymentWallCloseInfo implements Serializable {

    private String paymentWallPackageId;
    private String paymentWallKey;
    private String paymentWallId;
    private String paymentWallContext;

    public PaymentWallCloseInfo() {
    }

    /**
     * Arguments are positional Strings in the order package id, key, wall id, context. Swapping
     * two of them still compiles, so check callers whenever this order changes.
     */
    public PaymentWallCloseInfo(String paymentWallPackageId, String paymentWallKey, String paymentWallId, String paymentWallContext) {
        this.paymentWallPackageId = paymentWallPackageId;
        this.paymentWallKey = paymentWallKey;
        this.paymentWallId = paymentWallId;
        this.paymentWallContext = paymentWallContext;
    }

    public String getPaymentWallPackageId() {
        return paymentWallPackageId;
    }

    public String getPaymentWallKey() {
        return paymentWallKey;
    }

    public String getPaymentWallId() { return paymentWallId; }

    public String getPaymentWallContext() { return paymentWallContext; }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaymentWallCloseInfo that = (PaymentWallCloseInfo) o;

        // Each check treats two nulls as equal and null against non-null as different. These
        // checks run in a different order from hashCode, but both use all four fields, so equal
        // objects still hash alike.
        if (paymentWallKey != null ? !paymentWallKey.equals(that.paymentWallKey) : that.paymentWallKey != null)
            return false;
        if (paymentWallPackageId != null ? !paymentWallPackageId.equals(that.paymentWallPackageId) : that.paymentWallPackageId != null)
            return false;
        if (paymentWallId != null ? !paymentWallId.equals(that.paymentWallId) : that.paymentWallId != null)
            return false;
        if (paymentWallContext != null ? !paymentWallContext.equals(that.paymentWallContext) : that.paymentWallContext != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Null fields add 0. The multiplier 31 makes position matter, so swapping the key and id
        // values gives a different hash.
        int result = paymentWallPackageId != null ? paymentWallPackageId.hashCode() : 0;
        result = 31 * result + (paymentWallKey != null ? paymentWallKey.hashCode() : 0);
        result = 31 * result + (paymentWallId != null ? paymentWallId.hashCode() : 0);
        result = 31 * result + (paymentWallContext != null ? paymentWallContext.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PaymentWallCloseInfo{" +
                "paymentWallPackageId='" + paymentWallPackageId + '\'' +
                ", paymentWallKey='" + paymentWallKey + '\'' +
                ", paymentWallId='" + paymentWallId + '\'' +
                ", paymentWallContext='" + paymentWallContext + '\'' +
                '}';
    }
}
