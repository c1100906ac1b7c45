/*
 * Holds four payment-wall strings and a PaymentWallSlot. Values enter only through the
 * five-argument constructor and are read back through getters, because the class has no setters.
 * The no-argument constructor leaves every field null, so readers must allow for nulls. equals and
 * hashCode both cover all five fields and handle nulls, so instances work as map keys or set
 * members.
 */
package com.dormevo.messages.payload;

import com.dormevo.api.PaymentWallSlot;

import java.io.Serializable;

public class EcosystemPaymentMethodViewInfo implements Serializable {

    private String paymentWallPackageId;
    private String paymentWallKey;
    private String paymentWallContext;
    private String paymentWallId;
    private PaymentWallSlot paymentWallSlot;


    public EcosystemPaymentMethodViewInfo() {
    }

    /**
     * Stores each argument as given, without null checks or validation, so any field may still be
     * null.
     */
    public EcosystemPaymentMethodViewInfo(String paymentWallPackageId, String paymentWallKey, String paymentWallContext, String paymentWallId, PaymentWallSlot paymentWallSlot) {
        this.paymentWallPackageId = paymentWallPackageId;
        this.paymentWallKey = paymentWallKey;
        this.paymentWallContext = paymentWallContext;
        this.paymentWallId = paymentWallId;
        this.paymentWallSlot = paymentWallSlot;
    }

    public String getPaymentWallPackageId() {
        return paymentWallPackageId;
    }

    public String getPaymentWallKey() {
        return paymentWallKey;
    }

    public String getPaymentWallContext() {
        return paymentWallContext;
    }

    public String getPaymentWallId() {
        return paymentWallId;
    }

    public PaymentWallSlot getPaymentWallSlot() {
        return paymentWallSlot;
    }

    /**
     * Requires the same runtime class, so a subclass instance never equals a base instance even
     * when every field is identical. Each field pair matches when both are null or when equals
     * returns true.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final EcosystemPaymentMethodViewInfo that = (EcosystemPaymentMethodViewInfo) o;

        if (paymentWallContext != null ? !paymentWallContext.equals(that.paymentWallContext) : that.paymentWallContext != null) {
            return false;
        }
        if (paymentWallKey != null ? !paymentWallKey.equals(that.paymentWallKey) : that.paymentWallKey != null) {
            return false;
        }
        if (paymentWallPackageId != null ? !paymentWallPackageId.equals(that.paymentWallPackageId) : that.paymentWallPackageId != null) {
            return false;
        }
        if (paymentWallId != null ? !paymentWallId.equals(that.paymentWallId) : that.paymentWallId != null) {
            return false;
        }
        if (paymentWallSlot != null ? !paymentWallSlot.equals(that.paymentWallSlot) : that.paymentWallSlot != null) {
            return false;
        }

        return true;
    }

    /**
     * Folds the fields in declaration order with the usual multiplier of 31, and a null field adds
     * 0, so an instance whose fields are all null hashes to 0. It uses the same five fields as
     * equals, so equal instances hash alike.
     */
    @Override
    public int hashCode() {
        int result = paymentWallPackageId != null ? paymentWallPackageId.hashCode() : 0;
        result = 31 * result + (paymentWallKey != null ? paymentWallKey.hashCode() : 0);
        result = 31 * result + (paymentWallContext != null ? paymentWallContext.hashCode() : 0);
        result = 31 * result + (paymentWallId != null ? paymentWallId.hashCode() : 0);
        result = 31 * result + (paymentWallSlot != null ? paymentWallSlot.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints paymentWallId before paymentWallContext, which differs from the field order, and
        // wraps every value in quotes, so a null field appears as 'null'.
        return "EcosystemPaymentMethodViewInfo{" +
                "paymentWallPackageId='" + paymentWallPackageId + '\'' +
                ", paymentWallKey='" + paymentWallKey + '\'' +
                ", paymentWallId='" + paymentWallId + '\'' +
                ", paymentWallContext='" + paymentWallContext + '\'' +
                ", paymentWallSlot='" + paymentWallSlot + '\'' +
                '}';
    }
}
