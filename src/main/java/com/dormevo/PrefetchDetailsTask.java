/*
 * Fetches product details from the billing service in batches of 20 SKUs. It merges all batch
 * results into a local map, then passes a runnable to runAndUnbind that copies them into the
 * session's productDetails and unbinds. Every failure is thrown as a RuntimeException.
 * BillingServiceConnection catches it and reschedules the task while isReady holds, and the
 * attempt counter stops this after three runs. Requested SKUs that get no details back are
 * recorded as an error diagnostic.
 */
package com.dormevo;

import android.os.Bundle;
import android.os.RemoteException;

import com.dormevo.api.DiagnosticsEventLevel;
import com.dormevo.api.GooglePlayProductDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public final class PrefetchDetailsTask implements BillingTask, ReadyCheck {
  private static final int MAX_ITEMS_PER_REQUEST = 20;

  ArrayList<String> skuList;

  private final String packageName;
  private final BillingTaskContext taskContext;
  /**
   * Raised at the start of each execute and read by isReady; execute and isReady share it across
   * retries.
   */
  private int attempts = 0;

  public PrefetchDetailsTask(String packageName,
      ArrayList<String> skuList, BillingTaskContext taskContext) {
    this.packageName = packageName;
    this.skuList = skuList;
    this.taskContext = taskContext;
  }

  @Override
  public final void execute(BillingServiceInterface billingService) {
    // From the fourth call on, execute returns at once, without fetching and without calling
    // runAndUnbind.
    if (attempts >= 3) {
      return;
    }

    SRLogger.debug(LogTags.TAG, "Running PrefetchDetailsTask, attempt: " + ++attempts);

    // Request skus in batches of MAX_ITEMS_PER_REQUEST
    final Map<String, GooglePlayProductDetails> detailsBySku = new HashMap<>();

    // Runs size/20 + 1 times. For 45 SKUs that is batches 0-20, 20-40 and 40-45. For exactly 40
    // SKUs the third batch is 40-40 and is empty, but it is still sent.
    for (int i = 0; i <= skuList.size() / MAX_ITEMS_PER_REQUEST; i++) {
      int start = i * MAX_ITEMS_PER_REQUEST;
      int end = Math.min((i + 1) * MAX_ITEMS_PER_REQUEST, skuList.size());
      SRLogger.debug(LogTags.TAG, "Getting SKU List items " + start + " to " + end);
      // A copy is needed because parseBatchDetails removes found SKUs from the batch; removing
      // from a subList view would also remove them from skuList.
      ArrayList<String> batch = new ArrayList<>(skuList.subList(start, end));
      Bundle response = fetchBatch(batch, billingService);
      Map<String, GooglePlayProductDetails> details = parseBatchDetails(batch, response);
      // Results stay local until every batch succeeds, so a failure partway through leaves the
      // session map unchanged.
      detailsBySku.putAll(details);
    }

    final BillingTaskContext context = this.taskContext;

    context.billingService.runAndUnbind(new Runnable() {
      @Override
      public final void run() {
        PurchaseSession cache = context.skuDetailsCache;

        cache.productDetails.putAll(detailsBySku);

        SRLogger.debug(LogTags.TAG, "Sku Details Map Is now:" + cache.productDetails.toString());
      }
    });
  }

  private Bundle fetchBatch(ArrayList<String> batch,
      BillingServiceInterface billingService) {
    Bundle querySkus = new Bundle();
    querySkus.putStringArrayList("ITEM_ID_LIST", batch);

    Bundle skuDetails;
    try {
      // A RemoteException becomes a RuntimeException, so the connection's retry path handles it
      // like any other failure.
      skuDetails = billingService.requestBundle(3, packageName,
          "inapp", querySkus);
    } catch (RemoteException e) {
      SRLogger.error(LogTags.TAG, "RemoteException from getSkuDetails()");
      throw new RuntimeException(
          "RemoteException " + e.getMessage() + " from getSkuDetails() for list: " + batch);
    }
    return skuDetails;
  }

  private static Map<String, GooglePlayProductDetails> parseBatchDetails(ArrayList<String> batch,
      Bundle skuDetails) {
    // Bundle.getInt returns 0 when the key is absent, so a missing code counts as success; any
    // non-zero code throws.
    int responseCode = skuDetails.getInt("RESPONSE_CODE");
    if (responseCode != 0) {
      SRLogger.error(LogTags.TAG, "PrefetchSkuDetails Error response=" + responseCode);
      throw new RuntimeException("PrefetchSkuDetails Error response=" + responseCode);
    }

    ArrayList<String> responseList =
        skuDetails.getStringArrayList("DETAILS_LIST");

    Map<String, GooglePlayProductDetails> productDetailsMap = new HashMap<>();

    for (String thisResponse : responseList) {
      SRLogger.debug(LogTags.TAG, "jsonDetails=" + thisResponse);
      GooglePlayProductDetails googlePlayproductDetails;
      try {
        googlePlayproductDetails = GooglePlayJsonParser.parseProductDetails(thisResponse);
        productDetailsMap.put(googlePlayproductDetails.getProductId(), googlePlayproductDetails);
        String skuId = googlePlayproductDetails.getProductId();
        // After the loop the batch holds only the requested SKUs that got no details back.
        if (batch.contains(skuId)) {
          batch.remove(batch.indexOf(skuId));
        }
        SRLogger.info(LogTags.TAG,
            "Product details found for productId=" + skuId);
      } catch (JSONException e) {
        SRLogger.error(LogTags.TAG, "PrefetchSkuDetails JSONException from SKU details");
        throw new RuntimeException("PrefetchSkuDetails JSONException from SKU details");
      }
    }

    if (batch.size() > 0) {
      SRLogger
          .recordDiagnostics(DiagnosticsEventLevel.ERROR, "Bad Skus: "+batch.toString(),true);
    }
    return productDetailsMap;
  }

  @Override
  public final boolean isReady() {
    // True for the first three attempts and false once the third has started.
    return !(attempts >= 3);
  }
}
