package com.dormevo;

import com.dormevo.api.Purchase;
import com.dormevo.messages.payload.UserId;

// The delivery of a validated purchase: not written yet (the purchases issue)
final class PurchaseDeliveryTask implements Runnable {
    PurchaseDeliveryTask(PricingRepository repository, Purchase purchase, UserId userId, String purchaseData,
                         String signature) {
    }

    @Override
    public final void run() {
    }
}
