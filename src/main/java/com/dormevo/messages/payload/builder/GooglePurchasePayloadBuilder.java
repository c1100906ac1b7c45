/*
 * Collects the fields of a Google purchase payload through chained setters, each of which stores
 * its argument and returns the same builder. The build method then hands all of them to the
 * payload constructor. Setters may be called in any order and repeated, with the last value
 * winning. Any field that is never set reaches the constructor as null.
 */
package com.dormevo.messages.payload.builder;

import com.dormevo.api.GooglePlayProductDetails;
import com.dormevo.api.PaymentWallSlot;
import com.dormevo.messages.payload.GooglePurchasePayload;

public class GooglePurchasePayloadBuilder {
    private String paymentWallPackageId;
    private String paymentWallKey;
    private String paymentWallId;
    private PaymentWallSlot purchasedSlot;
    private String paymentWallContext;
    private GooglePlayProductDetails skuDetails;
    private String purchaseData;
    private String signature;
    private Long purchaseTime;

    public GooglePurchasePayloadBuilder setPaymentWallPackageId(final String paymentWallPackageId) {
        this.paymentWallPackageId = paymentWallPackageId;
        return this;
    }

    public GooglePurchasePayloadBuilder setPaymentWallKey(final String paymentWallKey) {
        this.paymentWallKey = paymentWallKey;
        return this;
    }

    public GooglePurchasePayloadBuilder setPaymentWallId(final String paymentWallId) {
        this.paymentWallId = paymentWallId;
        return this;
    }

    public GooglePurchasePayloadBuilder setPaymentWallContext(final String paymentWallContext) {
        this.paymentWallContext = paymentWallContext;
        return this;
    }

    public GooglePurchasePayloadBuilder setSkuDetails(final GooglePlayProductDetails skuDetails) {
        this.skuDetails = skuDetails;
        return this;
    }

    public GooglePurchasePayloadBuilder setPurchasedSlot(final PaymentWallSlot purchasedSlot) {
        this.purchasedSlot = purchasedSlot;
        return this;
    }

    public GooglePurchasePayloadBuilder setPurchaseData(final String purchaseData) {
        this.purchaseData = purchaseData;
        return this;
    }

    public GooglePurchasePayloadBuilder setSignature(final String signature) {
        this.signature = signature;
        return this;
    }

    public GooglePurchasePayloadBuilder setPurchaseTime(final Long purchaseTime) {
        this.purchaseTime = purchaseTime;
        return this;
    }


    /**
     * Each call constructs a new payload from the builder's current fields, so the builder can be
     * built again after more setters. The argument order must match the constructor, and it
     * differs from the field declarations: the context string comes ahead of skuDetails and
     * purchasedSlot. Several neighbouring parameters are Strings, so swapping two of them would
     * still compile.
     */
    public GooglePurchasePayload build() {
        return new GooglePurchasePayload(paymentWallPackageId, paymentWallKey, paymentWallId, paymentWallContext,
                                         skuDetails, purchasedSlot, purchaseData, signature, purchaseTime);
    }
}
