/*
 * Turns the result of a Play billing purchase flow into a backend validation request. It checks
 * the activity result code and then the intent's RESPONSE_CODE, reads the purchase data and
 * signature extras, and parses them. A purchase with a non-empty token and known product details
 * is stored as pending, a validation command is dispatched, and a ten-second timeout is scheduled.
 * Each failed check only logs and calls reportFailure. The billing service is run and unbound
 * through worker only after the command has gone out.
 */
package com.dormevo;

import android.content.Intent;
import android.os.Bundle;

import com.dormevo.api.GooglePlayPurchase;
import com.dormevo.api.PurchaseError;
import com.dormevo.api.PurchaseId;
import com.dormevo.messages.SRMessageHeaderBuilder;
import com.dormevo.messages.command.builder.ValidateGooglePlayPurchaseCommandBuilder;
import com.dormevo.messages.payload.GooglePurchasePayload;
import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.UserId;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Carries out the new pending purchase and returned data from the Google Play
 * Billing Service to the SR backend for validation.
 */
final class PurchaseResultHandler implements BillingTask {

    private final String purchaseRequestId;
    private final String billingToken;
    private final int resultCode;
    private final Intent resultIntent;
    private final UserId userId;
    private final PurchaseId purchaseId;
    /**
     * Shared pricing state: the purchase-details lookup, the pending-purchase map and the
     * dispatcher are all reached through it.
     */
    private final PricingRepository session;
    private final PurchaseSession callback;
    private final TaskExecutor sink;
    private final BillingTaskContext worker;

    PurchaseResultHandler(String purchaseRequestId, String billingToken, int resultCode, Intent resultIntent,
                   UserId userId, PurchaseId purchaseId, PricingRepository session, PurchaseSession callback,
                   TaskExecutor sink, BillingTaskContext worker) {
        this.purchaseRequestId = purchaseRequestId;
        this.billingToken = billingToken;
        this.resultCode = resultCode;
        this.resultIntent = resultIntent;
        this.userId = userId;
        this.purchaseId = purchaseId;
        this.session = session;
        this.callback = callback;
        this.sink = sink;
        this.worker = worker;
    }

    @Override
    public final void execute(BillingServiceInterface service) {
        GooglePlayPurchase purchase;
        // Becomes true only after the validation command and its timeout are dispatched, and it
        // gates the unbind call below.
        boolean bindingStarted = false;

        // -1 is Android's Activity.RESULT_OK. Any other activity result, such as 0 for a cancel,
        // fails the purchase without reading the intent at all.
        if (resultCode != -1) {
            SRLogger.info(LogTags.DEFAULT, "Error resultCode=" + resultCode);

            PurchaseError ex = PurchaseError.ERROR_PURCHASE_FAILED;
            reportFailure();
        } else {
            Bundle extras = resultIntent.getExtras();
            Object responseCodeObj = extras.get("RESPONSE_CODE");

            // Starts at -1, so an extra of another type (e.g. a String) falls through to the
            // failure branch below. A missing extra is taken as 0, which counts as success.
            int responseCode = -1;

            if (responseCodeObj == null) {
                SRLogger.info(LogTags.DEFAULT, "Intent with no response code, assuming OK");
                responseCode = 0;
            } else if (responseCodeObj instanceof Integer) {
                responseCode = (Integer) responseCodeObj;
            } else if (responseCodeObj instanceof Long) {
                // A Long code is narrowed to int with a plain cast, e.g. 0L becomes 0.
                responseCode = (int) ((Long) responseCodeObj).longValue();
            } else {
                SRLogger.info(LogTags.DEFAULT, "Unexpected Intent response code");
            }

            // Only 0 counts as success; e.g. an Integer 7 fails here and no purchase data is read.
            if (responseCode != 0) {
                SRLogger.info(LogTags.DEFAULT, "Purchase failed: responseCode=" + responseCode);
                PurchaseError err = PurchaseError.ERROR_PURCHASE_FAILED;
                reportFailure();
            } else {
                SRLogger.info(LogTags.DEFAULT, "Product purchased");

                String purchaseData = resultIntent.getStringExtra("INAPP_PURCHASE_DATA");
                String signature = resultIntent.getStringExtra("INAPP_DATA_SIGNATURE");

                // The purchase data and its signature are both required, and either one missing
                // fails the purchase before any parsing.
                if (purchaseData == null) {
                    SRLogger.info(LogTags.DEFAULT, "Invalid Purchase Result: no purchaseData");
                    PurchaseError err = PurchaseError.ERROR_PURCHASE_FAILED;
                    reportFailure();
                } else if (signature == null) {
                    SRLogger.info(LogTags.DEFAULT, "Invalid Purchase Result: no signature");
                    PurchaseError err = PurchaseError.ERROR_PURCHASE_FAILED;
                    reportFailure();
                } else {
                    try {
                        // A JSONException thrown by the parse is caught at the end of this try and
                        // reported as a purchase failure.
                        purchase = GooglePlayJsonParser.parsePurchase(purchaseData, signature);
                        // An empty or null token fails with the consumption error instead of the
                        // purchase-failed error.
                        if (purchase.getPurchaseToken() != null && !purchase.getPurchaseToken().equals("")) {
                            SRLogger.info(LogTags.DEFAULT, "Purchase Success");
                            String productId = purchase.getProductId();
                            // If the product id has no details in the session, the code only
                            // writes a warning: nothing is stored, nothing is sent and no unbind
                            // happens.
                            PurchaseDetails details = session.purchaseDetails.findPurchase(productId);
                            if (details == null) {
                                SRLogger.warn(LogTags.DEFAULT, "Couldn't find purchase details for SKU=" + productId);
                            } else {
                                // Stored under purchaseId before the command goes out. The
                                // validated-event handler removes entries from this same map.
                                session.pendingPurchases.put(purchaseId, purchase);
                                // Combines the payment-wall fields from the stored details with
                                // the raw purchase data and signature from Play, and the last
                                // argument is passed as null.
                                GooglePurchasePayload payload = new GooglePurchasePayload(details.paymentWallPackageId,
                                        details.paymentWallKey, details.paymentWallId, details.paymentWallContext,
                                        details.details, details.slot,
                                        purchase.getPurchaseData(), purchase.getSignature(), null);
                                ValidateGooglePlayPurchaseCommandBuilder builder = new ValidateGooglePlayPurchaseCommandBuilder();
                                builder.withPayload(payload);
                                // The message id is built from purchaseId's value, the same key
                                // used for the pending entry above.
                                builder.withId(new MessageId(purchaseId.getValue()));
                                builder.withHeader(new SRMessageHeaderBuilder().withLifecycleId(details.lifecycleId)
                                        .withUserId(userId).build());
                                session.dispatcher.dispatch(builder);
                                // give the backend ten seconds to answer the validation request
                                session.dispatcher.schedule(new PurchaseValidationTimeout(session, purchaseId, userId),
                                        10L, TimeUnit.SECONDS);
                                bindingStarted = true;
                            }

                            if (bindingStarted) {
                                // Reached only when a validation command was dispatched; no
                                // failure branch calls it.
                                worker.billingService.runAndUnbind((Runnable) null);
                            }

                        } else {
                            SRLogger.warn(LogTags.DEFAULT, "Missing purchaseToken");
                            PurchaseError ex = PurchaseError.ERROR_CONSUMPTION_ERROR;
                            reportFailure();
                        }
                    } catch (JSONException e) {
                        SRLogger.info(LogTags.DEFAULT, "Invalid purchase data: JSONException");
                        PurchaseError err = PurchaseError.ERROR_PURCHASE_FAILED;
                        reportFailure();
                    }
                }
            }
        }

    }

    /**
     * Writes one fixed error line and takes no arguments, so the specific cause shows only in the
     * info or warn line logged just before each call.
     */
    private static void reportFailure() {
        SRLogger.error(LogTags.DEFAULT, "Purchase Error");
    }

}
