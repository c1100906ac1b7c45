package com.dormevo.api;

import com.dormevo.PricingSingleton;
import com.dormevo.SRLogger;

import java.util.Map;

@SuppressWarnings("unused")
/** Map of contextualized PaymentWall data. */
public class PaymentWallDetails {
    private final PaymentWall paymentWall;
    private final Map<PaymentWallSlot, GooglePlayProductDetails> slotDetails;
    private final Map<PaymentWallSlot, GooglePlayProductDetails> originalPriceDetails;

    public PaymentWallDetails(PaymentWall paymentWall,
                              Map<PaymentWallSlot, GooglePlayProductDetails> slotDetails,
                              Map<PaymentWallSlot, GooglePlayProductDetails> originalPriceDetails) {
        this.paymentWall = paymentWall;
        this.slotDetails = slotDetails;
        this.originalPriceDetails = originalPriceDetails;
    }

    /**
     * Access the raw PaymentWall data object.
     *
     * @return The PaymentWall for which these details are provided.
     */
    public PaymentWall getPaymentWall() {
        return paymentWall;
    }

    /**
     * Get the PaymentWall default position.
     *
     * @return default slot position of the PaymentWall.
     */
    public int getDefaultSlotPosition() {
        return paymentWall.getDefaultSlotPosition();
    }

    /**
     * Get the number of PaymentWallSlots in this PaymentWall.
     *
     * @return size of the PaymentWallSlot set.
     */
    public int getPaymentWallSlotCount() {
        return paymentWall.getPaymentWallSlots().size();
    }

    /**
     * Get the PaymentWallSlot at the desired display position.
     *
     * Note that we use display position, not set order.
     *
     * @param displayPosition The position in the set to fetch.
     * @return PaymentWallSlot at the desired position, or null if no PaymentWallSlot exists.
     */
    public PaymentWallSlot getPaymentWallSlot(int displayPosition) {
        for (PaymentWallSlot paymentWallSlot : paymentWall.getPaymentWallSlots()) {
            if (paymentWallSlot.getDisplayPosition() == displayPosition) {
                return paymentWallSlot;
            }
        }

        String msg = "getPaymentWallSlot no slot for displayPosition: " + Integer.toString(displayPosition);
        SRLogger.debug(PricingSingleton.TAG, msg);
        SRLogger.recordDiagnostics(DiagnosticsEventLevel.DEBUG, msg, true);

        return null;
    }

    /**
     * Get the PaymentWallSlot for a given sku.
     *
     * @param sku Sku for the desired PaymentWallSlot object. This {@link String} is compared with
     * {@link MarketCatalogEntry#getSku()}.
     * @return the PaymentWallSlot for the given sku, or null if no PaymentWallSlot matches.
     */
    public PaymentWallSlot getPaymentWallSlot(String sku) {
        for (PaymentWallSlot paymentWallSlot : paymentWall.getPaymentWallSlots()) {
            if (paymentWallSlot.getMarketCatalogEntry().getSku().equals(sku)) {
                return paymentWallSlot;
            }
        }

        String msg = "getPaymentWallSlot no slot for sku: " + sku;
        SRLogger.debug(PricingSingleton.TAG, msg);
        SRLogger.recordDiagnostics(DiagnosticsEventLevel.DEBUG, msg, true);
        return null;
    }

    /**
     * Get GooglePlayProductDetails (localized pricing) for a given PaymentWallSlot.
     *
     * @param paymentWallSlot Desired PaymentWallSlot for which details are required.
     * @return GooglePlayProductDetails for the given PaymentWallSlot.
     */
    public GooglePlayProductDetails getPlayDetails(PaymentWallSlot paymentWallSlot) {
        return slotDetails.get(paymentWallSlot);
    }

    /**
     * Get GooglePlayProductDetails (localized pricing) for a given PaymentWallSlot sku.
     *
     * @param sku Sku String ({@link MarketCatalogEntry#getSku()}) for the desired PaymentWallSlot
     *            object.
     * @return GooglePlayProductDetails for the given sku.
     */
    public GooglePlayProductDetails getPlayDetails(String sku) {
        PaymentWallSlot paymentWallSlot = getPaymentWallSlot(sku);
        return slotDetails.get(paymentWallSlot);
    }

    /**
     * Get the localized price for the original amount before adjustment.
     *
     * @param paymentWallSlot PaymentWallSlot for which the original localized price is desired.
     * @return Localized price before adjustment, or null if no original price details exist
     * for the {@link PaymentWallSlot}.
     */
    public String getOriginalPrice(PaymentWallSlot paymentWallSlot) {
        GooglePlayProductDetails googlePlayProductDetails = originalPriceDetails.get(paymentWallSlot);
        if (googlePlayProductDetails == null) {
            return null;
        }

        return googlePlayProductDetails.getPrice();
    }
}
