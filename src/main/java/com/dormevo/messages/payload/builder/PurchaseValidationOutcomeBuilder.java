/*
 * Assembles the record of a purchase validation: the outcome, payment wall and slot, product
 * details, price and exchange data, receipt, order and signature. The build method passes sixteen
 * values to PurchaseValidationOutcome. The setters are named with-something and chain by returning
 * this. The outcome can be set by the generic setter or by three shortcut methods, all of which
 * write the same field. Quantity starts at 1, the other object fields start null and userIsQA
 * starts false.
 */
package com.dormevo.messages.payload.builder;

import com.dormevo.LoggerFactory;
import com.dormevo.Logger;
import com.dormevo.api.GooglePlayProductDetails;
import com.dormevo.api.PaymentWallSlot;
import com.dormevo.api.PurchaseId;
import com.dormevo.messages.kinds.MarketKind;
import com.dormevo.messages.kinds.ValidationOutcome;
import com.dormevo.messages.payload.PurchaseValidationOutcome;

import java.math.BigDecimal;
import java.util.Date;

public class PurchaseValidationOutcomeBuilder {

    private static final Logger logger = LoggerFactory
            .getLogger(PurchaseValidationOutcomeBuilder.class);
    private String paymentWallId;
    private PaymentWallSlot slot;
    private PurchaseId purchaseId;
    private BigDecimal purchaseFxPerUsd;
    private GooglePlayProductDetails skuDetails;
    /**
     * Boxed, so an amount that is never set reaches the constructor as null rather than 0.
     */
    private Long cents;
    private String receiptData;
    private ValidationOutcome outcome;
    /**
     * Defaults to 1, so a single-unit purchase needs no withQuantity call. withQuantity replaces
     * the value without any check, so 0 or a negative count is kept as given.
     */
    private int quantity = 1;
    private String orderId;
    private Date purchasedAtUtc;
    private BigDecimal ecosystemPrice;
    private String ecosystemCurrency;
    private MarketKind ecosystemKind;
    private boolean userIsQA;
    private String signature;

    /**
     * Shares the outcome field with withValidOutcome, withInvalidOutcome and
     * withUnauthorizedOutcome, so whichever is called last decides. For example,
     * withInvalidOutcome() followed by withValidationOutcome(VALID) builds a VALID outcome.
     * Passing null leaves the outcome null.
     */
    public PurchaseValidationOutcomeBuilder withValidationOutcome(
            final ValidationOutcome validationOutcome) {
        this.outcome = validationOutcome;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withReceiptData(final String receiptData) {
        this.receiptData = receiptData;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withValidOutcome() {
        this.outcome = ValidationOutcome.VALID;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withInvalidOutcome() {
        this.outcome = ValidationOutcome.INVALID;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withUnauthorizedOutcome() {
        this.outcome = ValidationOutcome.UNAUTHORIZED;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withPaymentWallId(final String paymentWallId) {
        this.paymentWallId = paymentWallId;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withPaymentWallSlot(final PaymentWallSlot slot) {
        this.slot = slot;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withPurchaseId(final PurchaseId purchaseId) {
        this.purchaseId = purchaseId;
        return this;
    }

    /**
     * The parameter name differs from the field, but the value is stored in skuDetails.
     */
    public PurchaseValidationOutcomeBuilder withSkuDetails(
            final GooglePlayProductDetails androidProductDetails) {
        this.skuDetails = androidProductDetails;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withPurchaseFxPerUsd(final BigDecimal fxPerUsd) {
        this.purchaseFxPerUsd = fxPerUsd;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withCents(final Long cents) {
        this.cents = cents;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withQuantity(final int quantity) {
        this.quantity = quantity;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withOrderId(final String orderId) {
        this.orderId = orderId;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withPurchasedAtUtc(final Date purchasedAtUtc) {
        this.purchasedAtUtc = purchasedAtUtc;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withEcosystemPrice(final BigDecimal ecosystemPrice) {
        this.ecosystemPrice = ecosystemPrice;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withEcosystemCurrency(
            final String ecosystemCurrency) {
        this.ecosystemCurrency = ecosystemCurrency;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withEcosystemKind(final MarketKind ecosystemKind) {
        this.ecosystemKind = ecosystemKind;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withUserIsQA(final boolean userIsQA) {
        this.userIsQA = userIsQA;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withSignature(final String signature) {
        this.signature = signature;
        return this;
    }

    /**
     * The argument order differs from both the field declarations and the setter order, and it
     * must match the constructor. Here purchaseId comes first, ecosystemKind comes before price
     * and currency, and signature comes before userIsQA. Several parameters share a type, such as
     * ecosystemPrice and purchaseFxPerUsd, or orderId and receiptData, so swapping two of them
     * would compile. Each call yields a new object, so the builder can be built again.
     */
    public PurchaseValidationOutcome build() {
        return new PurchaseValidationOutcome(purchaseId, paymentWallId, slot, skuDetails, outcome,
                                             purchaseFxPerUsd, cents, receiptData, quantity, orderId,
                                             purchasedAtUtc, ecosystemKind, ecosystemPrice,
                                             ecosystemCurrency, signature, userIsQA);
    }
}
