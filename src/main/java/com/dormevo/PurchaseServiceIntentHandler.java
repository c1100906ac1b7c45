/*
 * Runs the pricing service's purchase commands, choosing the work by the Intent's "command" extra:
 * querying sku details, handling a purchase result, storing a started purchase in the "purchases"
 * table, validating a successful purchase, and prefetching sku details. Each billing command opens
 * a fresh BillingServiceConnection and runs a task on it. A success is validated only when the row
 * written by persistSkuDetails exists for its sku and the store's own owned-purchase list contains
 * the exact purchase data; the validation command then goes out, the purchase waits in the
 * repository's pending map, and the row is consumed. An unknown command throws RuntimeException.
 */
package com.dormevo;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.RemoteException;

import com.dormevo.api.GooglePlayProductDetails;
import com.dormevo.api.GooglePlayPurchase;
import com.dormevo.api.PaymentWall;
import com.dormevo.api.PaymentWallSlot;
import com.dormevo.api.PurchaseId;
import com.dormevo.messages.MessageLifecycleId;
import com.dormevo.messages.SRMessageHeaderBuilder;
import com.dormevo.messages.command.builder.ValidateGooglePlayPurchaseCommandBuilder;
import com.dormevo.messages.helpers.GsonMapper;
import com.dormevo.messages.payload.GooglePurchasePayload;
import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.UserId;
import com.google.gson.JsonIOException;

import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;

public final class PurchaseServiceIntentHandler implements IntentHandler {
    /**
     * Taken from the SDK singleton once at construction, so later lookups all use that instance.
     */
    private final DefaultLocale paymentWallCache;
    private final PurchaseSession session;
    private final PricingRepository commandRunner;
    private final PurchaseDatabase store;
    private final BillingServiceConnector transport;
    private final String packageId;
    private final ServiceMessageQueue eventSender;

    public PurchaseServiceIntentHandler(final PurchaseSession session,
                                        final PricingRepository commandRunner,
                                        final PurchaseDatabase store,
                                        final BillingServiceConnector transport,
                                        final String packageId,
                                        final ServiceMessageQueue eventSender) {
        this.paymentWallCache = PaymentWallSdk.getInstance().paymentWallCache;
        this.session = session;
        this.commandRunner = commandRunner;
        this.store = store;
        this.transport = transport;
        this.packageId = packageId;
        this.eventSender = eventSender;
    }

    @Override
    public final void handleIntent(final Intent intent) {
        // Without a "command" extra this is null and the first equals call throws
        // NullPointerException.
        final String command = intent.getStringExtra("command");
        SRLogger.debug(PaymentWallSdk.LOG_TAG, "PurchaseServiceIntentHandler handleCommand: " + command);
        if (command.equals("querySkuDetails")) {
            final String paymentWallPackageId = intent.getStringExtra("paymentWallPackageId");
            final Set<PaymentWall> paymentWalls =
                paymentWallCache.getPaymentWalls(paymentWallPackageId);
            // Null when the Intent carries no user.
            final UserId userId = (UserId) intent.getSerializableExtra("userId");
            BillingServiceConnection conn =
                new BillingServiceConnection(transport, eventSender);
            // The task context pairs the shared session with this command's own connection.
            BillingTaskContext context = new BillingTaskContext(session, conn);
            PaymentWallSkuDetailsTask task =
                new PaymentWallSkuDetailsTask(packageId, paymentWalls, context, userId);
            conn.runTask(task);
        } else if (command.equals("handlePurchaseResult")) {
            // Defaults to 0 when the extra is missing.
            final int resultCode = intent.getIntExtra("resultCode", 0);
            final String paymentWallPackageId = intent.getStringExtra("paymentWallPackageId");
            final String paymentWallKey = intent.getStringExtra("paymentWallKey");
            final UserId userId = (UserId) intent.getSerializableExtra("userId");
            final PurchaseId purchaseId = (PurchaseId) intent.getSerializableExtra("purchaseId");
            final PaymentWall paymentWall = paymentWallCache.getPaymentWall(paymentWallKey);

            // An unknown wall key stops here without running any billing task.
            if (paymentWall == null) {
                SRLogger.error(PaymentWallSdk.LOG_TAG, "PaymentWall is null when handling purchase result. PackageId: "
                    + paymentWallPackageId + " Key: " + paymentWallKey);
                return;
            }

            BillingServiceConnection conn =
                new BillingServiceConnection(transport, eventSender);
            BillingTaskContext context = new BillingTaskContext(session, conn);
            // The whole Intent is passed on as well as the fields already read from it.
            PurchaseResultHandler task = new PurchaseResultHandler(
                packageId, paymentWall.getPaymentWallId(), resultCode, intent, userId, purchaseId,
                commandRunner, session, eventSender, context);
            conn.runTask(task);
        } else if (command.equals("persistSkuDetails")) {
            // These keys are the ones notifyPurchaseStart writes.
            String sku = intent.getStringExtra("sku");
            PaymentWallSlot slot = (PaymentWallSlot) intent.getSerializableExtra("slot");
            GooglePlayProductDetails details =
                (GooglePlayProductDetails) intent.getSerializableExtra("skuDetails");
            MessageLifecycleId lifecycleId =
                (MessageLifecycleId) intent.getSerializableExtra("flowId");
            String paymentWallPackageId = intent.getStringExtra("paymentWallPackageId");
            String paymentWallKey = intent.getStringExtra("paymentWallKey");
            String paymentWallId = intent.getStringExtra("paymentWallId");
            String paymentWallContext = intent.getStringExtra("paymentWallContext");
            PurchaseDatabase storage = store;
            try {
                String lifecycleJson;
                // The lifecycle id and slot are stored as JSON text; a null slot is serialized as
                // well.
                lifecycleJson = GsonMapper.getInstance().toJson(lifecycleId);
                String slotJson = GsonMapper.getInstance().toJson(slot);
                String productJson;
                // No details means the column is left out, so the row stores NULL there.
                if(details != null) {
                    productJson = GsonMapper.getInstance().toJson(details);
                } else {
                    productJson = null;
                }

                SQLiteDatabase db = storage.dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("sku", sku);
                values.put("flowId", lifecycleJson);
                values.put("paymentWallPackageId", paymentWallPackageId);
                values.put("paymentWallKey", paymentWallKey);
                values.put("paymentWallId", paymentWallId);
                values.put("paymentWallContext", paymentWallContext);

                values.put("slot", slotJson);
                if (productJson != null) {
                    values.put("details", productJson);
                }
                // sku is the primary key, so with REPLACE a second start for the same sku
                // overwrites the earlier row and only the latest flow's wall data survives.
                db.insertWithOnConflict("purchases", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                SRLogger.debug(PaymentWallSdk.LOG_TAG, "Saved PurchaseDetails sku=" + sku);
            }
            catch (JsonIOException exception) {
                SRLogger.warn(PaymentWallSdk.LOG_TAG, "persistPurchaseDetails JSonIOException");
            }
        } else if (command.equals("notifyPurchaseSuccess")) {
            final String sku = intent.getStringExtra("sku");
            final String priceCurrencyCode = intent.getStringExtra("priceCurrencyCode");
            // Defaults to 0 when absent.
            final Long priceAmountMicros = intent.getLongExtra("priceAmountMicros", 0);
            final String googlePlayPurchaseData = intent.getStringExtra("googlePurchaseData");
            final UserId userId = (UserId) intent.getSerializableExtra("userId");
            SRLogger.debug(PaymentWallSdk.LOG_TAG, "notifyPurchaseSuccess for sku: " + sku);
            // The row stored by persistSkuDetails; without it nothing is validated and the success
            // is only logged.
            final PurchaseDetails purchaseDetails = store.findPurchase(sku);
            if (purchaseDetails == null) {
                SRLogger.error(PaymentWallSdk.LOG_TAG, "notifyPurchaseSuccess: No purchase details found for sku: " + sku);
            } else {
                // the signature is the store's: only a purchase the store owns goes to validation
                final BillingServiceConnection conn = new BillingServiceConnection(transport, eventSender);
                // The owned-purchase lookup runs inside the billing task; its result is handled in
                // the Runnable given to runAndUnbind.
                conn.runTask(new BillingTask() {
                    @Override
                    public final void execute(BillingServiceInterface billingService) {
                        // Matched by exact string equality, so any change in the purchase data
                        // string means no match.
                        final GooglePlayPurchase purchase = findOwnedPurchase(billingService, googlePlayPurchaseData);
                        conn.runAndUnbind(new Runnable() {
                            @Override
                            public final void run() {
                                if (purchase == null) {
                                    SRLogger.error(PaymentWallSdk.LOG_TAG, "notifyPurchaseSuccess: the store does not own the purchase for sku: " + sku);
                                } else {
                                    // The purchase passed on carries the store's signature, not
                                    // one supplied with the Intent.
                                    validatePurchase(sku, priceCurrencyCode, priceAmountMicros, purchase, userId, purchaseDetails);
                                }
                            }
                        });
                    }
                });
            }
        } else if (command.equals("prefetchSkuDetails")) {
            // Null when the Intent has no list.
            ArrayList<String> skuList = intent.getStringArrayListExtra("skuList");

            BillingServiceConnection conn = new BillingServiceConnection(transport, eventSender);
            BillingTaskContext context = new BillingTaskContext(session, conn);
            PrefetchDetailsTask task = new PrefetchDetailsTask(packageId, skuList, context);

            // Prefetch failures are logged and swallowed, unlike failures in the other branches.
            try {
                conn.runTask(task);
            } catch (BillingUnavailableException e) {
                SRLogger.error(PaymentWallSdk.LOG_TAG, "PrefetchSkuDetailsTask failed: " + e.getMessage());
            } catch (RuntimeException e) {
                SRLogger.error(PaymentWallSdk.LOG_TAG, "PrefetchSkuDetailsTask failed: " + e.getMessage());
            }
        } else {
            throw new RuntimeException("Unrecognized Intent command=" + command);
        }
    }

    private void validatePurchase(String sku, String priceCurrencyCode, Long priceAmountMicros,
                                  GooglePlayPurchase purchase, UserId userId, PurchaseDetails purchaseDetails) {
        GooglePlayProductDetails productDetails;
        // Without stored details, fall back to the price reported with the purchase
        if (purchaseDetails.details != null) {
            // Stored details win over the price reported with the purchase.
            productDetails = purchaseDetails.details;
        } else {
            // Only the sku, currency and micro price are known here, e.g. "USD" and 990000; the
            // other fields are null.
            productDetails = new GooglePlayProductDetails(sku, null, null,
                null, null, priceCurrencyCode, priceAmountMicros.longValue());
        }

        String paymentWallPackageId = purchaseDetails.paymentWallPackageId;
        String paymentWallKey = purchaseDetails.paymentWallKey;
        String paymentWallId = purchaseDetails.paymentWallId;
        String paymentWallContext = purchaseDetails.paymentWallContext;
        GooglePurchasePayload googlePurchasePayload = new GooglePurchasePayload(
            paymentWallPackageId, paymentWallKey, paymentWallId,
            paymentWallContext, productDetails, purchaseDetails.slot,
            purchase.getPurchaseData(), purchase.getSignature(), null);

        ValidateGooglePlayPurchaseCommandBuilder validatePurchaseBuilder =
            new ValidateGooglePlayPurchaseCommandBuilder();

        validatePurchaseBuilder.withPayload(googlePurchasePayload);
        // the backend answers under the command's id: the purchase waits for its answer
        PurchaseId purchaseId = new PurchaseId(UUID.randomUUID().toString());
        // Registered before dispatch, so an answer cannot arrive before its pending entry exists.
        commandRunner.pendingPurchases.put(purchaseId, purchase);
        // The message id equals the purchase id's value, which is how the answer finds the entry.
        validatePurchaseBuilder.withId(new MessageId(purchaseId.getValue()));
        validatePurchaseBuilder.withHeader(new SRMessageHeaderBuilder()
            .withLifecycleId(purchaseDetails.lifecycleId)
            .withUserId(userId)
            .build());
        eventSender.dispatch(validatePurchaseBuilder);

        // Called only after the validation command has been dispatched.
        store.consumePurchase(sku);
    }

    // The store's own record of the purchase with this data, with its signature; null when the store does not own it
    private GooglePlayPurchase findOwnedPurchase(BillingServiceInterface billingService, String purchaseData) {
        // Null for the first page; each later page uses the token returned by the previous one.
        String continuationToken = null;
        try {
            do {
                Bundle owned = billingService.requestWithString(3, packageId, "inapp", continuationToken);
                ArrayList<String> ownedData = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                // A page without a data list counts as no match and paging goes on.
                int index = ownedData == null ? -1 : ownedData.indexOf(purchaseData);
                if (index >= 0) {
                    // The signature sits at the same index in the store's signature list as the
                    // matching data.
                    return GooglePlayJsonParser.parsePurchase(purchaseData,
                        owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").get(index));
                }
                continuationToken = owned.getString("RESPONSE_INAPP_CONTINUATION_TOKEN");
            } while (continuationToken != null && !continuationToken.equals(""));
        } catch (RemoteException e) {
            SRLogger.error(PaymentWallSdk.LOG_TAG, "RemoteException from getPurchases()");
        } catch (JSONException e) {
            SRLogger.error(PaymentWallSdk.LOG_TAG, "Invalid purchase data: JSONException");
        }
        return null;
    }
}
