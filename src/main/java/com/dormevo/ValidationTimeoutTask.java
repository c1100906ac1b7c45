package com.dormevo;

import com.dormevo.api.PurchaseId;
import com.dormevo.messages.payload.UserId;

// What happens to a purchase the backend did not answer for: not written yet (the purchases issue)
final class ValidationTimeoutTask implements Runnable {
    ValidationTimeoutTask(PricingRepository repository, UserId userId, PurchaseId purchaseId, String purchaseData,
                          String signature) {
    }

    @Override
    public final void run() {
    }
}
