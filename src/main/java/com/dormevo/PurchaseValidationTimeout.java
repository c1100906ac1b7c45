package com.dormevo;

import com.dormevo.api.GooglePlayPurchase;
import com.dormevo.api.PurchaseId;
import com.dormevo.messages.payload.UserId;

/**
 * A timeout if the backend doesn't respond to the validation request.
 */
final class PurchaseValidationTimeout implements Runnable {

    private final PricingRepository session;
    private final PurchaseId purchaseId;
    private final UserId userId;

    PurchaseValidationTimeout(PricingRepository session, PurchaseId purchaseId, UserId userId) {
        this.session = session;
        this.purchaseId = purchaseId;
        this.userId = userId;
    }

    @Override
    public final void run() {

        PricingRepository session = this.session;
        PurchaseId purchaseId = this.purchaseId;
        UserId userId = this.userId;

        // No response from the backend: remove the purchase from the pending purchases
        // and hand it to the ValidationTimeoutTask
        GooglePlayPurchase pendingPurchase = session.pendingPurchases.remove(purchaseId);
        if (pendingPurchase == null) {
            SRLogger.debug(LogTags.DEFAULT, "Google purchase data not found for purchaseId=" + purchaseId);
        } else {
            SRLogger.info(LogTags.DEFAULT, "Validation timeout for purchaseId=" + purchaseId);
            final String purchaseData = pendingPurchase.getPurchaseData();
            final String signature = pendingPurchase.getSignature();
            session.dispatcher.execute(new ValidationTimeoutTask(session, userId, purchaseId, purchaseData, signature));
        }
    }

}
