/*
 * Checks a PaymentWallPackage before use, logging the first problem found and returning false
 * right there. Each wall must have a slot set and a default position inside it, and every slot
 * needs a Google Play catalog entry with a SKU, merchandise and labels. The package must then hold
 * at least one ad, every ad must name this package's id, and any conditions set must contain no
 * null entries. Only a package that passes every step yields true.
 */
package com.dormevo;

import com.dormevo.api.MarketCatalogEntry;
import com.dormevo.api.PaymentWall;
import com.dormevo.api.PaymentWallAd;
import com.dormevo.api.PaymentWallCondition;
import com.dormevo.api.PaymentWallPackage;
import com.dormevo.api.PaymentWallSlot;
import com.dormevo.messages.kinds.MarketKind;

import java.util.Set;

public final class PaymentWallPackageValidator {
  public static boolean isValid(PaymentWallPackage paymentWallPackage) {
    if (paymentWallPackage == null) {
      SRLogger.error(LogTags.TAG, "paymentWallPackage is null");
      return false;
    }

    Set<PaymentWall> paymentWalls = paymentWallPackage.getPaymentWalls();
    if (paymentWalls == null || (paymentWalls.isEmpty())) {
      SRLogger.error(LogTags.TAG, "Invalid PaymentWallPackage: No Payment Wall");
      return false;
    }

    for (PaymentWall paymentWall : paymentWalls) {
      Set<PaymentWallSlot> paymentWallSlots = paymentWall.getPaymentWallSlots();
      if (paymentWallSlots == null) {
        SRLogger.error(LogTags.TAG, "Invalid PaymentWall: No slots");
        return false;
      }

      int defaultSlotPosition = paymentWall.getDefaultSlotPosition();
      // An empty slot set also fails here, because size zero leaves no valid position. With three
      // slots, only positions 0, 1 and 2 pass, so a default of 3 is rejected.
      if (defaultSlotPosition < 0 || defaultSlotPosition >= paymentWallSlots.size()) {
        SRLogger.error(LogTags.TAG, "Invalid PaymentWall: Invalid default position");
        return false;
      }

      for (PaymentWallSlot slot : paymentWallSlots) {
        // The checks are chained so that a slot reports only its first failure, in the order
        // entry, market, SKU, merchandise, labels. Any failing slot rejects the whole package.
        boolean valid = true;
        MarketCatalogEntry marketCatalogEntry = slot.getMarketCatalogEntry();
        if (marketCatalogEntry == null) {
          SRLogger.error(LogTags.TAG, "Invalid PaymentWallSlot: No Market Catalog Entry");
          valid = false;
        } else if (marketCatalogEntry.getMarketKind() != MarketKind.GOOGLE_PLAY) {
          SRLogger.error(LogTags.TAG, "Invalid PaymentWallSlot: Wrong market");
          valid = false;
        } else if (marketCatalogEntry.getSku() == null) {
          SRLogger.error(LogTags.TAG, "Invalid PaymentWallSlot: No SKU");
          valid = false;
        } else if (slot.getMerchandise() == null) {
          SRLogger.error(LogTags.TAG, "Invalid PaymentWallSlot: No Merchandise");
          valid = false;
        } else if (slot.getLabels() == null) {
          SRLogger.error(LogTags.TAG, "Invalid PaymentWallSlot: Not PaymentWallSlotLabels");
          valid = false;
        }

        if (!valid) {
          return false;
        }
      }
    }

    Set<PaymentWallAd> paymentWallAds = paymentWallPackage.getPaymentWallAds();
    if (paymentWallAds == null || paymentWallAds.isEmpty()) {
      SRLogger.error(LogTags.TAG, "Invalid PaymentWall: No Price Advertisement");
      return false;
    }

    for (PaymentWallAd paymentWallAd : paymentWallAds) {
      // A null ad id is rejected before equals is called, so the call never runs on null.
      if (paymentWallAd.getPaymentWallPackageId() == null || !paymentWallAd.getPaymentWallPackageId()
          .equals(paymentWallPackage.getPaymentWallPackageId())) {
        SRLogger.error(LogTags.TAG,
            "Invalid Payment Wall: ad paymentWallPackageId doesn't match paymentWallPackageId");
        return false;
      }
    }

    // A missing conditions set is allowed; only null elements inside it reject the package.
    if (paymentWallPackage.getConditions() != null) {
      for (PaymentWallCondition condition : paymentWallPackage.getConditions()) {
        if (condition == null) {
          SRLogger.warn(LogTags.TAG, "Invalid PaymentWallPackage: condition wasn't deserialized");
          return false;
        }
      }
    }

    return true;
  }

}
