/*
 * Handles a purchase-invalidated event. It removes the pending Google purchase for the event's
 * purchase id from the repository. When the outcome is DUPLICATE, it also consumes the stored
 * purchase record for that product. In every case where the purchase was found, it posts an
 * InvalidatedPurchaseTask with the user id, raw purchase data and signature to the repository's
 * dispatcher.
 */
package com.dormevo;

import com.dormevo.api.GooglePlayPurchase;
import com.dormevo.api.PurchaseId;
import com.dormevo.messages.event.PurchaseInvalidatedEvent;
import com.dormevo.messages.handler.NoopHandler;
import com.dormevo.messages.kinds.ValidationOutcome;
import com.dormevo.messages.payload.UserId;

public final class PurchaseInvalidatedHandler extends NoopHandler {
  private final PricingRepository validationManager;

  public PurchaseInvalidatedHandler(PricingRepository validationManager) {
    this.validationManager = validationManager;
  }

  @Override
  public final void handle(PurchaseInvalidatedEvent event) {
    PricingRepository validationManager = this.validationManager;
    PurchaseId purchaseId = event.getPayload().getPurchaseId();
    UserId userId = event.getHeader().getUserId();
    GooglePlayPurchase purchase = validationManager.pendingPurchases.remove(purchaseId);
    // An unknown id stops here; a second event for the same id also stops here, because the first
    // event removed the entry.
    if (purchase == null) {
      SRLogger.warn(LogTags.TAG,
          "Purchase Invalidated and Google purchase data not found for purchaseId=" + purchaseId);
      return;
    }

    if (event.getPayload().getOutcome() != ValidationOutcome.DUPLICATE) {
      SRLogger.info(LogTags.TAG, "Purchase Invalidated purchaseId=" + purchaseId);
    } else {
      SRLogger.info(LogTags.TAG, "ValidationManager received a duplicated purchase " + purchaseId);
      // Deletes every stored purchase row for this product id; the details it returns are not
      // used.
      validationManager.purchaseDetails.consumePurchase(purchase.getProductId());
    }

    String purchaseData = purchase.getPurchaseData();
    String signature = purchase.getSignature();
    validationManager.dispatcher.postToHandler(new PricingRepository.InvalidatedPurchaseTask(
        validationManager, userId, purchaseId, purchaseData, signature));
  }
}
