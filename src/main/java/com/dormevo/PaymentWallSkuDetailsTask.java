/*
 * Billing task that queries SKU details for each wall in a given set through the inherited
 * getSkuDetails and collects the results in a set. It then logs whether nothing came back or fewer
 * results than walls.
 */
package com.dormevo;

import com.dormevo.api.PaymentWall;
import com.dormevo.api.PaymentWallDetails;
import com.dormevo.messages.payload.UserId;

import java.util.HashSet;
import java.util.Set;

final class PaymentWallSkuDetailsTask extends SkuDetailsTask {

  private final Set<PaymentWall> paymentWalls;

  PaymentWallSkuDetailsTask(String packageName, Set<PaymentWall> paymentWalls,
      BillingTaskContext taskContext, UserId userId) {
    super(packageName, taskContext, userId);
    this.paymentWalls = paymentWalls;
  }

  @Override
  public final void execute(BillingServiceInterface billingService) {
    // getSkuDetails returns null for a wall whose query failed, and that result is added to the
    // set as is.
    Set<PaymentWallDetails> paymentWallDetails = new HashSet<>();
    for (PaymentWall paymentWall : paymentWalls) {
      PaymentWallDetails details =
          getSkuDetails(paymentWall, billingService);
      paymentWallDetails.add(details);
    }

    if (paymentWallDetails.isEmpty()) {
      SRLogger.info(LogTags.TAG, "Error occured getting SKU details");
    } else if (paymentWallDetails.size() != paymentWalls.size()) {
      SRLogger.info(LogTags.TAG, "Error occured getting SKU details. SKUs partially received");
    }
  }


}
