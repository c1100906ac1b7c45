/*
 * Holds the mutable state of a purchase flow that PurchaseServiceImpl and
 * PurchaseServiceIntentHandler share: wall identifiers, lifecycle id, user, fetched product
 * details and the sku list, plus the event sender, launcher and purchase database fixed at
 * construction. Callers in the package read and write most fields directly, so a value stays until
 * the next call overwrites it.
 */
package com.dormevo;

import android.database.sqlite.SQLiteOpenHelper;

import com.dormevo.api.GooglePlayProductDetails;
import com.dormevo.api.PaymentWall;
import com.dormevo.api.PaymentWallAd;
import com.dormevo.api.PaymentWallSlot;
import com.dormevo.api.PurchaseId;
import com.dormevo.messages.MessageLifecycleId;
import com.dormevo.messages.payload.UserId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PurchaseSession {
    final ServiceMessageQueue eventSender;
    public final PricingServiceLauncher context;
    PurchaseDatabase store;
    public PurchaseState state;
    /**
     * Keyed by sku; findPrice and skuDetailsUpdated read it.
     */
    Map<String, GooglePlayProductDetails> productDetails;

    public ArrayList<String> skuList;

    PurchaseId purchaseId;
    MessageLifecycleId lifecycleId;
    UserId userId;
    String paymentWallPackageId;
    String paymentWallKey;
    int slotIndex;
    String paymentWallContext ;
    String paymentWallId;

    public PurchaseSession(PricingServiceLauncher context,
                           ServiceMessageQueue messageQueueService,
                           SQLiteOpenHelper sqliteHelper) {
        this.context = context;
        this.eventSender = messageQueueService;
        // The database wraps the given helper; the "purchases" table is reached through it.
        store = new PurchaseDatabase(sqliteHelper);
        // Every session starts in STOPPED.
        state = PurchaseState.STOPPED;
        productDetails = new HashMap<String, GooglePlayProductDetails>();
        skuList = new ArrayList<String>();
    }

    final PaymentWallSlot[] loadSlots(UserId userId,
                                      PaymentWallAd paymentWallAd) {
        // Overwrites the session's wall and user fields as a side effect of loading slots.
        this.paymentWallPackageId = paymentWallAd.getPaymentWallPackageId();
        this.paymentWallKey = paymentWallAd.getPaymentWallKey();
        this.userId = userId;
        final PaymentWall paymentWall =
            PaymentWallSdk.getInstance().paymentWallCache.getPaymentWall(paymentWallKey);

        Set<PaymentWallSlot> paymentWallSlots = paymentWall.getPaymentWallSlots();
        // Each slot is stored at its display position, so positions must be 0 to size-1 and
        // distinct: three slots at 0, 1 and 2 fill the array in that order, a position of 3 throws
        // ArrayIndexOutOfBoundsException, and a duplicate leaves one entry null.
        PaymentWallSlot[] slots = new PaymentWallSlot[paymentWallSlots.size()];

        // Slots are ordered by their display position
        for (final PaymentWallSlot slot : paymentWallSlots) {
            slots[slot.getDisplayPosition()] = slot;
        }
        return slots;
    }

    public final String findPrice(String skuId) {
        // Returns null when no details are held for the sku.
        if (productDetails.size() > 0 && productDetails.containsKey(skuId)) {
            return productDetails.get(skuId).getPrice();
        } else {
            return null;
        }
    }
}
