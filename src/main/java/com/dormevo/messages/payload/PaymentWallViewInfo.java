/*
 * Serializable value describing a payment wall view, with the same four string fields as
 * PaymentWallCloseInfo. The two classes never compare equal to each other, because equals requires
 * the exact same class. Equality, hashing and toString cover all four fields and accept nulls.
 */
package com.dormevo.messages.payload;

import java.io.Serializable;

public class PaymentWallViewInfo implements Serializable {

    private String paymentWallPackageId;
    private String paymentWallKey;
    private String paymentWallContext;
    private String paymentWallId;

    public PaymentWallViewInfo() {
    }

    /**
     * The positional order here is package id, key, context, wall id. PaymentWallCloseInfo's
     * constructor puts wall id before context, and mixing the two up compiles without error.
     */
    public PaymentWallViewInfo(String paymentWallPackageId, String paymentWallKey, String paymentWallContext, String paymentWallId) {
        this.paymentWallPackageId = paymentWallPackageId;
        this.paymentWallKey = paymentWallKey;
        this.paymentWallContext = paymentWallContext;
        this.paymentWallId = paymentWallId;
    }

    public String getPaymentWallPackageId() { return paymentWallPackageId; }

    public String getPaymentWallKey() { return paymentWallKey; }

    public String getPaymentWallContext() { return paymentWallContext; }

    public String getPaymentWallId() { return  paymentWallId; }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaymentWallViewInfo that = (PaymentWallViewInfo) o;

        // Two null fields count as equal. When this side is null, the check never calls equals on
        // it; it only tests whether the other side is null.
        if (paymentWallPackageId != null ? !paymentWallPackageId.equals(that.paymentWallPackageId) : that.paymentWallPackageId != null)
            return false;
        if (paymentWallContext != null ? !paymentWallContext.equals(that.paymentWallContext) : that.paymentWallContext != null)
            return false;
        if (paymentWallKey != null ? !paymentWallKey.equals(that.paymentWallKey) : that.paymentWallKey != null)
            return false;
        if (paymentWallId != null ? !paymentWallId.equals(that.paymentWallId) : that.paymentWallId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // With every field null the result stays 0, since each null adds 0 and 31 * 0 is 0.
        int result = paymentWallPackageId != null ? paymentWallPackageId.hashCode() : 0;
        result = 31 * result + (paymentWallKey != null ? paymentWallKey.hashCode() : 0);
        result = 31 * result + (paymentWallContext != null ? paymentWallContext.hashCode() : 0);
        result = 31 * result + (paymentWallId != null ? paymentWallId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Each string field is shown in single quotes, and a null field prints as 'null'.
        return "PaymentWallViewInfo{" +
                "paymentWallPackageId='" + paymentWallPackageId + '\'' +
                ", paymentWallKey='" + paymentWallKey + '\'' +
                ", paymentWallContext='" + paymentWallContext + '\'' +
                ", paymentWallId='" + paymentWallId + '\'' +
                '}';
    }
}
