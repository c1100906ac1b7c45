package com.dormevo.api;

import java.io.Serializable;
import java.util.Set;

/** A set of PaymentWallSlots offered together. */
public class PaymentWall implements Serializable {
    private Integer basePaymentWallId;
    private String paymentWallId;
    private Merchandise freeWithPurchase;
    private Set<PaymentWallSlot> paymentWallSlots;
    private int defaultSlotPosition;
    private boolean controlPaymentWall;
    private String paymentWallKey;
    private String extra;
    private String signedJson;
    private String signature;
    private String locale;

    public PaymentWall(Integer basePaymentWallId, String paymentWallId, Merchandise freeWithPurchase,
            Set<PaymentWallSlot> paymentWallSlots, int defaultSlotPosition, boolean controlPaymentWall,
            String paymentWallKey, String extra, String signedJson, String signature, String locale) {
        this.basePaymentWallId = basePaymentWallId;
        this.paymentWallId = paymentWallId;
        this.freeWithPurchase = freeWithPurchase;
        this.paymentWallSlots = paymentWallSlots;
        this.defaultSlotPosition = defaultSlotPosition;
        this.controlPaymentWall = controlPaymentWall;
        this.paymentWallKey = paymentWallKey;
        this.extra = extra;
        this.signedJson = signedJson;
        this.signature = signature;
        this.locale = locale;
    }

    public String getPaymentWallId() {
        return paymentWallId;
    }

    public Set<PaymentWallSlot> getPaymentWallSlots() {
        return paymentWallSlots;
    }

    public int getDefaultSlotPosition() {
        return defaultSlotPosition;
    }

    public String getPaymentWallKey() {
        return paymentWallKey;
    }

    public String getSignedJson() {
        return signedJson;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * The slot sold through the given market sku, or null if no slot matches.
     */
    public PaymentWallSlot getSlotWithSku(String sku) {
        for (PaymentWallSlot paymentWallSlot : paymentWallSlots) {
            if (paymentWallSlot.getMarketCatalogEntry().getSku().equals(sku)) {
                return paymentWallSlot;
            }
        }
        return null;
    }
}
