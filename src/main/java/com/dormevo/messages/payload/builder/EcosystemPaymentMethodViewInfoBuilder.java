/*
 * Collects the identifiers and slot of a payment-wall view through chained setters and builds an
 * EcosystemPaymentMethodViewInfo from them.
 */
package com.dormevo.messages.payload.builder;

import com.dormevo.api.PaymentWallSlot;
import com.dormevo.messages.payload.EcosystemPaymentMethodViewInfo;

public class EcosystemPaymentMethodViewInfoBuilder {
    /**
     * Four of the five fields are Strings with no checks or defaults, so any left unset reaches
     * the built object as null.
     */
    private String paymentWallPackageId;
    private String paymentWallKey;
    private String paymentWallContext;
    private String paymentWallId;
    private PaymentWallSlot paymentWallSlot;

    public EcosystemPaymentMethodViewInfoBuilder setPaymentWallPackageId(String paymentWallPackageId) {
        this.paymentWallPackageId = paymentWallPackageId;
        return this;
    }

    public EcosystemPaymentMethodViewInfoBuilder setPaymentWallKey(String paymentWallKey) {
        this.paymentWallKey = paymentWallKey;
        return this;
    }

    public EcosystemPaymentMethodViewInfoBuilder setPaymentWallContext(String paymentWallContext) {
        this.paymentWallContext = paymentWallContext;
        return this;
    }

    public EcosystemPaymentMethodViewInfoBuilder setPaymentWallId(String paymentWallId) {
        this.paymentWallId = paymentWallId;
        return this;
    }

    public EcosystemPaymentMethodViewInfoBuilder setPaymentWallSlot(PaymentWallSlot paymentWallSlot) {
        this.paymentWallSlot = paymentWallSlot;
        return this;
    }

    /**
     * The four String arguments are positional and share a type, so the order of package id, key,
     * context and id must match the constructor exactly; a swap would compile unnoticed.
     */
    public EcosystemPaymentMethodViewInfo build() {
        return new EcosystemPaymentMethodViewInfo(paymentWallPackageId, paymentWallKey, paymentWallContext, paymentWallId,
                paymentWallSlot);
    }
}
