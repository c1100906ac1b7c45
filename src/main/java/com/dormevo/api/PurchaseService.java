package com.dormevo.api;

import java.util.Set;

/**
 * Purchase functionality of the SDK. SDK users can use this service to:
 * <ul><li>Update store SKU details via the SDK</li>
 *     <li>Check if store sku details have been updated</li>
 *     <li>Get all available ad slots for a PaymentWallAd</li>
 *     <li>Notify Scientific Revenue when a user interacts with payment wall ads or finishes a purchase.</li>
 * </ul>
 *
 */
public
interface PurchaseService {

    void updateSkuDetails();

    boolean skuDetailsUpdated();

    /**
     * Returns the slots of the given ad.
     * @param ad
     */
    PaymentWallSlot[] getPaymentWallSlots(PaymentWallAd ad);

    /**
     * Returns the slots of the given ad for the given context.
     * @param ad The payment wall ad.
     * @param context The context in which the ad is being used.
     */
    public Set<PaymentWallSlot> getPaymentWallSlots(PaymentWallAd ad, String context);

    /**
     * Get the purchased payment wall slot.
     * @param purchasedSku
     */
    PaymentWallSlot getPurchasedSlot(String purchasedSku);

    /**
     * Notifies that the user is being shown a payment wall.
     */
    void notifyPaymentWallDisplayed(PaymentWallAd ad, String context);

    /**
     * Notifies the sdk that the user pressed buy and a transaction at the store is pending.
     * @param sku
     */
    SignedPaymentWall notifyPurchaseStart(String sku, PaymentWallAd currentAd);

    /**
     * Notifies the sdk that a started transaction was completed.
     * @param sku
     * @param receipt
     */
    void notifyPurchaseSuccess(String sku, String orderId, long priceMicros, String currencyCode, String receipt);

    /**
     * Notifies the sdk that a started transaction was aborted.
     * @param sku
     */
    void notifyPurchaseAborted(String sku);

    /**
     * This method should be called when a session started by calling notifyPaymentWallDisplayed is
     * considered concluded.
     */
    void notifyPaymentWallClosed();

    /**
     * Get the minimum slot that would satisfy a specific amount of credits.
     */
    PaymentWallSlot getMinimumSlot(PaymentWallAd ad, String reason, long amountNeededInCredits);

    String getLocalizedPrice(String sku);
}
