/*
 * Reacts to a package change event by gathering the SKUs of every slot in that package's walls and
 * prefetching details for those not seen before. session.skuList acts as the shared record across
 * events: each new SKU is added there at once, so repeated events for the same or overlapping
 * packages request only SKUs not already listed. The new SKUs from one event go out in a single
 * prefetch call.
 */
package com.dormevo;

import com.dormevo.api.PaymentWall;
import com.dormevo.api.PaymentWallSlot;
import com.dormevo.messages.event.CurrentPaymentWallPackageChangedEvent;
import com.dormevo.messages.handler.NoopHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class PaymentWallPackageChangedHandler extends NoopHandler {
    private final PurchaseSession session;

    public PaymentWallPackageChangedHandler(PurchaseSession session) {
        this.session = session;
    }

    public final void handle(CurrentPaymentWallPackageChangedEvent event) {
        final String paymentWallPackageId = event.getPayload();
        // The walls come from the SDK-wide cache, not from this session, and are assumed non-null
        // here.
        Set<PaymentWall> paymentWalls = PaymentWallSdk.getInstance().paymentWallCache.getPaymentWalls(paymentWallPackageId);

        ArrayList<String> skuList = new ArrayList<String>();

        Iterator wallIterator = paymentWalls.iterator();
        while (wallIterator.hasNext()) {
            PaymentWall wall = (PaymentWall) wallIterator.next();
            Iterator slotIterator = wall.getPaymentWallSlots().iterator();

            while (slotIterator.hasNext()) {
                PaymentWallSlot paymentWallSlot = (PaymentWallSlot) slotIterator.next();
                // The original-price SKU is optional and skipped when null; the market catalog SKU
                // is always read.
                if (paymentWallSlot.getOriginalPriceSku() != null && !session.skuList.contains(paymentWallSlot.getOriginalPriceSku())) {
                    session.skuList.add(paymentWallSlot.getOriginalPriceSku());
                    skuList.add(paymentWallSlot.getOriginalPriceSku());
                }
                // Checking the shared list before adding avoids duplicates both within this event
                // and across earlier events.
                if (!session.skuList.contains(paymentWallSlot.getMarketCatalogEntry().getSku())) {
                    session.skuList.add(paymentWallSlot.getMarketCatalogEntry().getSku());
                    skuList.add(paymentWallSlot.getMarketCatalogEntry().getSku());
                }
            }
        }

        // When every SKU was already known, nothing is fetched and only a debug line is logged.
        if (!skuList.isEmpty()) {
            session.context.prefetchSkuDetails(skuList);
        } else {
            SRLogger.debug(PaymentWallSdk.TAG, "PaymentWallPackageID: " + paymentWallPackageId + " has no new SKU");
        }
    }
}
