/*
 * Carries a purchase receipt together with its payment wall id, purchased slot, purchase id and
 * currency details. It exposes the receipt through the EcosystemReceiptOfPurchase interface, where
 * getReceipt and getAppleReceipt read the same field and getSignature always yields null. Values
 * are set only by the all-arguments constructor, or stay null after the empty one, because there
 * are no setters. Equality and hashing cover all six fields, while toString shortens the receipt
 * so log lines stay bounded.
 */
package com.dormevo.messages.payload;

import com.dormevo.api.PaymentWallSlot;
import com.dormevo.api.PurchaseId;

import java.io.Serializable;

public class AppleItunesPurchasePayload implements EcosystemReceiptOfPurchase, Serializable {
    private String appleReceipt;
    private String paymentWallId;
    private PaymentWallSlot purchasedSlot;
    private PurchaseId purchaseId;
    private String purchaseCurrencyCode;
    /**
     * The price is a string, so equals compares it as exact text: "1.0" and "1.00" count as
     * different prices.
     */
    private String purchaseCurrencyPrice;


    public AppleItunesPurchasePayload() {
    }

    public AppleItunesPurchasePayload(String appleReceipt, String paymentWallId, PaymentWallSlot purchasedSlot, PurchaseId purchaseId, String purchaseCurrencyCode, String purchaseCurrencyPrice) {
        this.appleReceipt = appleReceipt;
        this.paymentWallId = paymentWallId;
        this.purchasedSlot = purchasedSlot;
        this.purchaseId = purchaseId;
        this.purchaseCurrencyCode = purchaseCurrencyCode;
        this.purchaseCurrencyPrice = purchaseCurrencyPrice;
    }

    public String getPurchaseCurrencyCode() {
        return purchaseCurrencyCode;
    }

    public String getPurchaseCurrencyPrice() {
        return purchaseCurrencyPrice;
    }

    public String getAppleReceipt() {
        return appleReceipt;
    }

    public String getPaymentWallId() {
        return paymentWallId;
    }

    public PaymentWallSlot getPurchasedSlot() {
        return purchasedSlot;
    }

    public PurchaseId getPurchaseId() {
        return purchaseId;
    }

    /**
     * Interface view of the receipt, returning the same field as getAppleReceipt.
     */
    @Override
    public String getReceipt() {
        return appleReceipt;
    }

    /**
     * No signature is stored on this payload, so callers going through the interface always
     * receive null here.
     */
    @Override
    public String getSignature() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof keeps subclasses unequal to this type.
        // That keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        AppleItunesPurchasePayload that = (AppleItunesPurchasePayload) o;

        if (appleReceipt != null ? !appleReceipt.equals(that.appleReceipt) : that.appleReceipt != null)
            return false;
        if (paymentWallId != null ? !paymentWallId.equals(that.paymentWallId) : that.paymentWallId != null)
            return false;
        if (purchaseCurrencyCode != null ? !purchaseCurrencyCode.equals(that.purchaseCurrencyCode) : that.purchaseCurrencyCode != null)
            return false;
        if (purchaseCurrencyPrice != null ? !purchaseCurrencyPrice.equals(that.purchaseCurrencyPrice) : that.purchaseCurrencyPrice != null)
            return false;
        if (purchaseId != null ? !purchaseId.equals(that.purchaseId) : that.purchaseId != null)
            return false;
        if (purchasedSlot != null ? !purchasedSlot.equals(that.purchasedSlot) : that.purchasedSlot != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with multiplier 31, and a null field contributes 0. The field
        // order differs from equals, but both methods use the same six fields, so equal objects
        // still hash alike.
        int result = (appleReceipt == null) ? 0 : appleReceipt.hashCode();
        result = 31*result + (paymentWallId != null ? paymentWallId.hashCode() : 0);
        result = 31*result + ((purchasedSlot == null) ? 0 : purchasedSlot.hashCode());
        result = 31*result + ((purchaseId == null) ? 0 : purchaseId.hashCode());
        result = 31*result + ((purchaseCurrencyCode == null) ? 0 : purchaseCurrencyCode.hashCode());
        result = 31*result + ((purchaseCurrencyPrice == null) ? 0 : purchaseCurrencyPrice.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // A receipt longer than 30 characters prints as its first 30 characters plus "...". For
        // example, a 40-character receipt shows as 33 characters. A short receipt prints whole,
        // and a null receipt prints as "null".
        String receiptDup = null;
        if (appleReceipt != null) {
            if (appleReceipt.length() > 30) {
                receiptDup = appleReceipt.substring(0, 30) + "...";
            } else {
                receiptDup = appleReceipt;
            }
        }
        return "AppleItunesPurchasePayload{" +
                "appleReceipt='" + receiptDup + '\'' +
                ", paymentWallId='" + paymentWallId + '\'' +
                ", purchasedSlot=" + purchasedSlot +
                ", purchaseId=" + purchaseId +
                ", purchaseCurrencyCode='" + purchaseCurrencyCode + '\'' +
                ", purchaseCurrencyPrice='" + purchaseCurrencyPrice + '\'' +
                '}';
    }

}
