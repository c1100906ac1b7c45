/*
 * Base for billing tasks that fetch Google Play product details for a payment wall. getSkuDetails
 * gathers each slot's SKUs into one request bundle and sends it through the billing service with
 * the stored package name. It then hands the reply to parseSkuDetails, which maps the returned
 * JSON entries by product id and looks up each slot's SKUs through addSlotDetails. A remote error,
 * a non-zero response code or a missing SKU makes the result null, and the reason is logged.
 */
package com.dormevo;

import android.os.Bundle;
import android.os.RemoteException;

import com.dormevo.api.GooglePlayProductDetails;
import com.dormevo.api.MarketCatalogEntry;
import com.dormevo.api.PaymentWall;
import com.dormevo.api.PaymentWallDetails;
import com.dormevo.api.PaymentWallSlot;
import com.dormevo.messages.payload.UserId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public abstract class SkuDetailsTask implements BillingTask {
  private final String packageName;
  private final BillingTaskContext taskContext;
  private final UserId userId;

  protected SkuDetailsTask(String packageName, BillingTaskContext taskContext,
      UserId userId) {
    this.packageName = packageName;
    this.taskContext = taskContext;
    this.userId = userId;
  }

  /**
   * Expects every slot to have a catalog entry, as PaymentWallPackageValidator checks; a slot
   * without one throws a NullPointerException here. For a slot with SKU A and original-price SKU
   * B, the list gets B and then A.
   */
  protected final PaymentWallDetails getSkuDetails(PaymentWall wall, BillingServiceInterface service) {
    ArrayList<String> skuList = new ArrayList<>();
    for (PaymentWallSlot slot : wall.getPaymentWallSlots()) {
      if (slot.getOriginalPriceSku() != null) {
        skuList.add(slot.getOriginalPriceSku());
      }
      skuList.add(slot.getMarketCatalogEntry().getSku());
    }

    SRLogger.info(LogTags.TAG, "SKU list: " + skuList);

    Bundle querySkus = new Bundle();
    querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

    Bundle skuDetails;
    try {
      skuDetails = service.requestBundle(3, packageName, "inapp", querySkus);
    } catch (RemoteException e) {
      logSkuQueryFailure("RemoteException from getSkuDetails()");
      return null;
    }

    return parseSkuDetails(wall, skuDetails);
  }

  private static PaymentWallDetails parseSkuDetails(PaymentWall wall, Bundle skuDetails) {
    // Any code other than zero stops parsing before DETAILS_LIST is read.
    int responseCode = skuDetails.getInt("RESPONSE_CODE");
    if (responseCode != 0) {
      logSkuQueryFailure("Error response=" + responseCode);
      return null;
    }

    ArrayList<String> responseList =
        skuDetails.getStringArrayList("DETAILS_LIST");

    Map<String, GooglePlayProductDetails> productDetailsMap = new HashMap<>();

    for (String thisResponse : responseList) {
      SRLogger.debug(LogTags.TAG, "jsonDetails=" + thisResponse);
      GooglePlayProductDetails googlePlayproductDetails;
      try {
        // A malformed entry is logged and skipped so the other entries still parse; if its product
        // was needed, the slot lookup below fails. A repeated product id overwrites the earlier
        // entry.
        googlePlayproductDetails = GooglePlayJsonParser.parseProductDetails(thisResponse);
        productDetailsMap.put(googlePlayproductDetails.getProductId(), googlePlayproductDetails);
        SRLogger.info(LogTags.TAG,
            "Product details found for productId=" + googlePlayproductDetails.getProductId());
      } catch (JSONException e) {
        logSkuQueryFailure("JSONException from SKU details");
      }
    }

    // Every slot is checked even after a miss, so each missing SKU is logged. If slot A's SKU is
    // present but its original-price SKU B is not, A still lands in detailsMap, yet the whole
    // result is null.
    boolean errorReceived = false;
    Map<PaymentWallSlot, GooglePlayProductDetails> detailsMap = new HashMap<>();
    Map<PaymentWallSlot, GooglePlayProductDetails> originalPriceDetailsMap = new HashMap<>();
    for (PaymentWallSlot slot : wall.getPaymentWallSlots()) {
      MarketCatalogEntry entry = slot.getMarketCatalogEntry();
      if (!addSlotDetails(entry.getSku(), slot, productDetailsMap, detailsMap)) {
        SRLogger.warn(LogTags.TAG, "No details for SKU=\"" + entry.getSku() + "\"");
        errorReceived = true;
      }

      if (slot.getOriginalPriceSku() != null) {
        if (!addSlotDetails(slot.getOriginalPriceSku(), slot,
            productDetailsMap, originalPriceDetailsMap)) {
          SRLogger.warn(LogTags.TAG,
              "No details for original price SKU=\"" + slot.getOriginalPriceSku() + "\"");
          errorReceived = true;
        }
      }
    }

    if (errorReceived) {
      logSkuQueryFailure("Missing SKU detail(s)");
      return null;
    }

    return new PaymentWallDetails(wall, detailsMap, originalPriceDetailsMap);
  }


  /**
   * Returns false without touching detailsMap when the SKU has no parsed details, leaving the
   * caller to log it and fail the query.
   */
  private static boolean addSlotDetails(String sku, PaymentWallSlot slot,
      Map<String, GooglePlayProductDetails> googlePlayproductDetailsMap,
      Map<PaymentWallSlot, GooglePlayProductDetails> detailsMap) {
    GooglePlayProductDetails details = googlePlayproductDetailsMap.get(sku);
    if (details == null) {
      return false;
    }

    detailsMap.put(slot, details);
    return true;
  }


  private static void logSkuQueryFailure(String reason) {
    SRLogger.warn(LogTags.TAG, "Querying SKU details failed: " + reason);
  }

}
