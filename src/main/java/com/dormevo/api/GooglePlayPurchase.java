package com.dormevo.api;

/** A purchase as Google Play reports it: its JSON data, signature and parsed fields. */
public class GooglePlayPurchase {
    private String purchaseData;
    private String signature;
    private String orderId;
    private String packageName;
    private String productId;
    private long purchaseTime;
    private int purchaseState;
    private String developerPayload;
    private String purchaseToken;
    private Boolean autoRenewing;

    public GooglePlayPurchase(String purchaseData, String signature, String orderId, String packageName,
            String productId, long purchaseTime, int purchaseState, String developerPayload,
            String purchaseToken, Boolean autoRenewing) {
        this.purchaseData = purchaseData;
        this.signature = signature;
        this.orderId = orderId;
        this.packageName = packageName;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.developerPayload = developerPayload;
        this.purchaseToken = purchaseToken;
        this.autoRenewing = autoRenewing;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public Boolean getAutoRenewing() {
        return autoRenewing;
    }
}
