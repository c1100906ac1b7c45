package com.dormevo.messages.payload;

import com.dormevo.api.GooglePlayProductDetails;
import com.dormevo.api.PaymentWallSlot;

import java.io.Serializable;

public class GooglePurchasePayload implements EcosystemReceiptOfPurchase, Serializable {
    private String paymentWallPackageId;
    private String paymentWallKey;
    private String paymentWallId;
    private String paymentWallContext;
    private GooglePlayProductDetails skuDetails;
    private PaymentWallSlot purchasedSlot;
    private String purchaseData;
    private String signature;
    private Long purchaseTime;

    public GooglePurchasePayload(String paymentWallPackageId, String paymentWallKey, String paymentWallId,
                                 String paymentWallContext, GooglePlayProductDetails skuDetails,
                                 PaymentWallSlot purchasedSlot, String purchaseData, String signature,
                                 Long purchaseTime) {
        this.paymentWallPackageId = paymentWallPackageId;
        this.paymentWallKey = paymentWallKey;
        this.paymentWallId = paymentWallId;
        this.paymentWallContext = paymentWallContext;
        this.skuDetails = skuDetails;
        this.purchasedSlot = purchasedSlot;
        this.purchaseData = purchaseData;
        this.signature = signature;
        this.purchaseTime = purchaseTime;
    }

    @Override
    public String getReceipt() {
        return purchaseData;
    }

    @Override
    public String getSignature() {
        return signature;
    }
}
