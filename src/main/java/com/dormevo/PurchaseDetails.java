package com.dormevo;

import com.dormevo.api.GooglePlayProductDetails;
import com.dormevo.api.PaymentWallSlot;
import com.dormevo.messages.MessageLifecycleId;

/**
 * A purchase flow as the purchases table keeps it: its payment wall, the slot bought and the product's Play details.
 */
public final class PurchaseDetails {
    final MessageLifecycleId lifecycleId;
    final String paymentWallPackageId;
    final String paymentWallKey;
    final String paymentWallId;
    final String paymentWallContext;
    final PaymentWallSlot slot;
    final GooglePlayProductDetails details;

    PurchaseDetails(MessageLifecycleId lifecycleId, String paymentWallPackageId, String paymentWallKey,
                    String paymentWallId, String paymentWallContext, PaymentWallSlot slot,
                    GooglePlayProductDetails details) {
        this.lifecycleId = lifecycleId;
        this.paymentWallPackageId = paymentWallPackageId;
        this.paymentWallKey = paymentWallKey;
        this.paymentWallId = paymentWallId;
        this.paymentWallContext = paymentWallContext;
        this.slot = slot;
        this.details = details;
    }
}
