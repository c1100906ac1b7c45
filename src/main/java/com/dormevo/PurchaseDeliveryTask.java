package com.dormevo;

import android.content.Context;
import android.content.Intent;

import com.dormevo.api.Purchase;
import com.dormevo.messages.payload.UserId;
import com.dormevo.service.PricingService;

/**
 * Delivers a validated purchase: consumes it at the store, then marks its delivery complete, which takes it off the
 * undelivered purchases. A purchase the store did not consume stays undelivered.
 */
final class PurchaseDeliveryTask implements Runnable {
    private final PricingRepository repository;
    private final Purchase purchase;

    PurchaseDeliveryTask(PricingRepository repository, Purchase purchase, UserId userId, String purchaseData,
                         String signature) {
        this.repository = repository;
        this.purchase = purchase;
    }

    @Override
    public final void run() {
        SRLogger.info(LogTags.TAG, "Delivering purchaseId=" + purchase.getPurchaseId());
        final Context context = repository.session.context.context;
        repository.consume(purchase.getGooglePurchase(), new Runnable() {
            @Override
            public final void run() {
                Intent intent = PricingService.createIntent(context, PricingService.handlerIdSix);
                intent.putExtra("command", "deliveryComplete");
                intent.putExtra("purchaseId", purchase.getPurchaseId());
                context.startService(intent);
            }
        });
    }
}
