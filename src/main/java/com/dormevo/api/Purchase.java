package com.dormevo.api;

import java.io.Serializable;
import java.util.List;

/**
 * This class is the output of completing a purchase with the SDK. It provides all the data about
 * the purchase to the developer for processing.
 */
public class Purchase implements Serializable {


    private PurchaseId purchaseId;
    private Merchandise purchasedMerchandise;
    private Integer purchasedMerchandiseQty;

    private List<VirtualCurrencyMerchandise> virtualCurrencyAdjustments;
    private List<InGameItemMerchandise> inGameItemAdjustments;

    private String googlePurchase;
    private String googleSignature;
    private String appleReceipt;
    private Integer applePriceTier;

    /**
     * In general a Purchase object is created internally by the SDK and handed to the developer
     * to process.
     */

    public
    Purchase(PurchaseId purchaseId, Merchandise purchasedMerchandise,
             Integer purchasedMerchandiseQty, List<VirtualCurrencyMerchandise> virtualCurrencyAdjustments,
             List<InGameItemMerchandise> inGameItemAdjustments, String googlePurchase,
             String googleSignature, String appleReceipt, Integer applePriceTier) {
        this.purchaseId = purchaseId;
        this.purchasedMerchandise = purchasedMerchandise;
        this.purchasedMerchandiseQty = purchasedMerchandiseQty;
        this.virtualCurrencyAdjustments = virtualCurrencyAdjustments;
        this.inGameItemAdjustments = inGameItemAdjustments;
        this.googlePurchase = googlePurchase;
        this.googleSignature = googleSignature;
        this.appleReceipt = appleReceipt;
        this.applePriceTier = applePriceTier;
    }

    /**
     * The unique id of this purchase.
     */
    public PurchaseId getPurchaseId() {
        return purchaseId;
    }

    /**
     * The merchandise that was purchased by the user.
     */
    public Merchandise getPurchasedMerchandise() {
        return purchasedMerchandise;
    }

    /**
     * The number of the merchandise item purchased.
     */
    public Integer getPurchasedMerchandiseQty() {
        return purchasedMerchandiseQty;
    }

    /**
     * This is a list of the virtual currencies adjusted due to this purchase. Developers should
     * update the state of the currency in the app to reflect these adjustments.
     */
    public List<VirtualCurrencyMerchandise> getVirtualCurrencyMerchandiseAdjustments() {
        return virtualCurrencyAdjustments;
    }

    /**
     * The in game item adjustments related to this purchase, provided for informational purposes.
     */
    public List<InGameItemMerchandise> getInGameItemMerchandiseAdjustments() {
        return inGameItemAdjustments;
    }

    /**
     * Encoded JSON based on the Google purchase data provided when a purchase is completed on
     * Android. It can be verified using the Google provided signature and the store's public key.
     */
    public String getGooglePurchase() {
        return googlePurchase;
    }

    /**
     * Signature used to validate the authenticity of a Google purchase based on the store's
     * public key.
     */
    public String getGoogleSignature() {
        return googleSignature;
    }

    /**
     * The Apple receipt when a purchase is completed on iOS.
     */
    public String getAppleReceipt() {
        return appleReceipt;
    }

    /**
     * The price tier of a purchase completed on iOS.
     */
    public Integer getApplePriceTier() {
        return applePriceTier;
    }

    /**
     * This is based solely on the Purchase object's Purchase ID.
     *
     * @param o object to check
     * @return true if objects are the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Purchase purchase = (Purchase) o;

        if (purchaseId != null ? !purchaseId.equals(purchase.purchaseId) : purchase.purchaseId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return purchaseId != null ? purchaseId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Purchase{" +
                "purchaseId=" + purchaseId +
                ", purchasedMerchandise=" + purchasedMerchandise +
                ", virtualCurrencyAdjustments=" + virtualCurrencyAdjustments +
                ", inGameItemAdjustments=" + inGameItemAdjustments +
                ", googlePurchase='" + googlePurchase + '\'' +
                ", googleSignature='" + googleSignature + '\'' +
                ", appleReceipt='" + appleReceipt + '\'' +
                '}';
    }
}
