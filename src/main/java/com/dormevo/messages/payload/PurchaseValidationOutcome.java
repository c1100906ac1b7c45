/*
 * Holds the result of validating one in-app purchase: its identifiers, store product details,
 * outcome, pricing and exchange rate, receipt, order and purchase time, store market data,
 * signature and a QA flag. The full constructor sets every field and the class offers only
 * getters, so an instance does not change after construction. The no-argument constructor leaves
 * every field at its default. Equality and hashing use only purchaseId, and
 * getSubscriptionRebillCount derives a count from the product type and the purchase time.
 */
package com.dormevo.messages.payload;

import com.dormevo.api.GooglePlayProductDetails;
import com.dormevo.api.PaymentWallSlot;
import com.dormevo.api.PurchaseId;
import com.dormevo.Logger;
import com.dormevo.LoggerFactory;
import com.dormevo.messages.kinds.MarketKind;
import com.dormevo.messages.kinds.ValidationOutcome;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class PurchaseValidationOutcome implements Serializable {
    private static final Logger logger = LoggerFactory.getLogger(PurchaseValidationOutcome.class);

    private PurchaseId    purchaseId;
    private String        paymentWallId;
    private PaymentWallSlot slot;
    private GooglePlayProductDetails skuDetails;
    private ValidationOutcome outcome;
    private BigDecimal    purchaseFxPerUsd;
    private Long cents;
    private String receiptData;
    private int    quantity;
    private String orderId;
    private Date   purchasedAtUtc;
    private MarketKind ecosystemKind;
    private BigDecimal ecosystemPrice;
    private String ecosystemCurrency;
    private boolean        userIsQA;
	private String signature;

    public PurchaseValidationOutcome () {}

    /**
     * Parameter order differs from field order at the end: signature comes before userIsQA, so
     * callers must follow this list rather than the field layout.
     */
    public PurchaseValidationOutcome(PurchaseId purchaseId, String paymentWallId, PaymentWallSlot slot, GooglePlayProductDetails skuDetails, ValidationOutcome outcome, BigDecimal purchaseFxPerUsd, Long cents, String receiptData, int quantity, String orderId, Date purchasedAtUtc, MarketKind ecosystemKind, BigDecimal ecosystemPrice, String ecosystemCurrency, String signature, boolean userIsQA) {
        this.purchaseId = purchaseId;
        this.paymentWallId = paymentWallId;
        this.slot = slot;
        this.skuDetails = skuDetails;
        this.outcome = outcome;
        this.purchaseFxPerUsd = purchaseFxPerUsd;
        this.cents = cents;
        this.receiptData = receiptData;
        this.quantity = quantity;
        this.orderId = orderId;
        this.purchasedAtUtc = purchasedAtUtc;
        this.ecosystemKind = ecosystemKind;
        this.ecosystemPrice = ecosystemPrice;
        this.ecosystemCurrency = ecosystemCurrency;
        this.userIsQA=userIsQA;
        this.signature = signature;
    }

    public String getReceiptData() {
        return receiptData;
    }

    /**
     * Returns 0 unless skuDetails reports type "subs" and a purchase time is present. Otherwise it
     * counts whole 30-day periods between the purchase and the current clock: a purchase 65 days
     * ago gives 65 / 30 = 2, and one 29 days ago gives 0.
     */
    public Integer getSubscriptionRebillCount() {
        Integer rebillCount = 0;
        if (skuDetails != null && "subs".equals(skuDetails.getType())) {
            if (purchasedAtUtc != null) {
                long diff = new Date().getTime() - purchasedAtUtc.getTime();

                // Integer division by 86,400,000 ms drops partial days, so 47 hours counts as 1
                // day. Division truncates toward zero, so a purchase time more than 30 days in the
                // future yields a negative count.
                long diffDays = diff / (24 * 60 * 60 * 1000);

                // one rebill per 30 days since purchase
                rebillCount = new Long(diffDays / 30).intValue();
            }
            else {
                // Without a purchase time the count stays 0, and the receipt data is written to
                // the debug log.
                logger.debug("Subscription purchase type with no purchase time. ReceitData: {}", receiptData);
            }
        }

        return rebillCount;
    }

    public PurchaseId getPurchaseId() {
        return purchaseId;
    }

    public String getPaymentWallId() {
        return paymentWallId;
    }

    public PaymentWallSlot getSlot() {
        return slot;
    }

    public ValidationOutcome getOutcome() {
        return outcome;
    }

    public GooglePlayProductDetails getSkuDetails() {
        return skuDetails;
    }

    public BigDecimal getPurchaseFxPerUsd() {
        return purchaseFxPerUsd;
    }

    public Long getCents() {
        return cents;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getOrderId() {
        return orderId;
    }

    public Date getPurchasedAtUtc() {
        return purchasedAtUtc;
    }

    public MarketKind getEcosystemKind() {
        return ecosystemKind;
    }

    public BigDecimal getEcosystemPrice() {
        return ecosystemPrice;
    }

    public String getEcosystemCurrency() {
        return ecosystemCurrency;
    }

    public boolean isUserIsQA() {
        return userIsQA;
    }
    
    
    public String getSignature() {
        return signature;
    }

    /**
     * Two outcomes are equal when their purchaseIds are equal, or both null, whatever their other
     * fields hold, so a set of these keeps one entry per purchase.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PurchaseValidationOutcome that = (PurchaseValidationOutcome) o;

        if (purchaseId != null ? !purchaseId.equals(that.purchaseId) : that.purchaseId != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return purchaseId != null ? purchaseId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Prints fields only through quantity. orderId, purchase time, market fields, signature
        // and the QA flag do not appear, while receiptData does.
        return "PurchaseValidationOutcome{" +
                "purchaseId=" + purchaseId +
                ", paymentWallId='" + paymentWallId + '\'' +
                ", slot=" + slot +
                ", skuDetails=" + skuDetails +
                ", outcome=" + outcome +
                ", purchaseFxPerUsd=" + purchaseFxPerUsd +
                ", cents=" + cents +
                ", receiptData='" + receiptData + '\'' +
                ", quantity=" + quantity +
                '}';
    }
}
