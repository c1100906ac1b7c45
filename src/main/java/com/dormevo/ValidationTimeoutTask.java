package com.dormevo;

import com.dormevo.api.PurchaseId;
import com.dormevo.messages.payload.UserId;

/**
 * A purchase the backend did not answer for in time: it stays with the store, unconsumed and uncredited, until the
 * backend answers; the timeout is reported.
 */
final class ValidationTimeoutTask implements Runnable {
    private final PurchaseId purchaseId;
    private final String purchaseData;

    ValidationTimeoutTask(PricingRepository repository, UserId userId, PurchaseId purchaseId, String purchaseData,
                          String signature) {
        this.purchaseId = purchaseId;
        this.purchaseData = purchaseData;
    }

    @Override
    public final void run() {
        SRLogger.error(LogTags.TAG, "No validation in time for purchaseId=" + purchaseId + " purchaseData=" + purchaseData);
    }
}
