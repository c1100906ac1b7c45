/*
 * Handles a backend PurchaseValidatedEvent. It parses the purchase JSON from the payload and
 * removes the purchase from the pending map shared with the purchase-result handler. It then
 * gathers all virtual-currency merchandise, credits the wallet and publishes each resulting event.
 * Next it writes the purchase into the SQLite "undelivered" table and finally queues a
 * PurchaseDeliveryTask. The raw data and signature strings are kept unchanged for both the stored
 * row and the delivery task.
 */
package com.dormevo;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.api.BundleMerchandise;
import com.dormevo.api.Purchase;
import com.dormevo.api.PurchaseId;
import com.dormevo.api.VirtualCurrencyMerchandise;
import com.dormevo.api.WalletIncreaseReason;
import com.dormevo.messages.event.CurrencyIncreaseCompletedEvent;
import com.dormevo.messages.event.PurchaseValidatedEvent;
import com.dormevo.messages.handler.NoopHandler;
import com.dormevo.messages.helpers.GsonMapper;
import com.dormevo.messages.payload.UserId;
import com.google.gson.JsonIOException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Handler for incoming PurchaseValidatedEvent messages.
 */
public final class PurchaseValidatedHandler extends NoopHandler {

    private final PricingRepository session;

    public PurchaseValidatedHandler(PricingRepository session) {
        this.session = session;
    }

    @Override
    public void handle(PurchaseValidatedEvent event) {
        // Attempt to access validated purchase data
        PricingRepository session = this.session;

        try {
            // keeps the IOException handler reachable for the compiler
            if (false) {
                throw (IOException) null;
            }
            final String retrievedData = event.getPayload().getPurchaseData();
            final String signature = event.getPayload().getSignature();
            // The JSON string is turned into bytes with the default charset and read back through
            // a reader, which is the form the Gson call accepts.
            InputStreamReader jsonReader = new InputStreamReader(new ByteArrayInputStream(retrievedData.getBytes()));
            Purchase purchase = GsonMapper.getInstance().fromJson(jsonReader, Purchase.class);
            final UserId userId = event.getHeader().getUserId();

            SRLogger.debug(LogTags.DEFAULT, "Purchase Validated purchaseId=" + purchase.toString());

            // Clears the entry the purchase-result handler stored when it sent the validation
            // command.
            session.pendingPurchases.remove(purchase.getPurchaseId());
            // Collected into one list so the wallet is credited in a single call; e.g. two
            // adjustments plus a bundle of three currencies gives five entries.
            List<VirtualCurrencyMerchandise> virtualCurrencyMerchandises = new ArrayList<VirtualCurrencyMerchandise>();
            if (purchase.getVirtualCurrencyMerchandiseAdjustments() != null) {
                virtualCurrencyMerchandises.addAll(purchase.getVirtualCurrencyMerchandiseAdjustments());
            }

            // Purchased merchandise that is neither a currency nor a bundle adds nothing to the
            // list.
            if (purchase.getPurchasedMerchandise() instanceof VirtualCurrencyMerchandise) {
                virtualCurrencyMerchandises.add((VirtualCurrencyMerchandise) purchase.getPurchasedMerchandise());
            }
            else if (purchase.getPurchasedMerchandise() instanceof BundleMerchandise) {
                virtualCurrencyMerchandises.addAll(((BundleMerchandise) purchase.getPurchasedMerchandise()).getVirtualCurrencyMerchandise());
            }

            // The credit is tagged PURCHASE and carries the triggering event, and the returned
            // completion events are published one by one in list order.
            List<CurrencyIncreaseCompletedEvent> currencyIncreaseCompletedEvents =
                    session.wallet.increase(userId, virtualCurrencyMerchandises, WalletIncreaseReason.PURCHASE, event);

            for (CurrencyIncreaseCompletedEvent cice : currencyIncreaseCompletedEvents) {
                session.wallet.publish(cice);
            }

            // store the purchase as undelivered until it has been consumed
            PurchaseDatabase2 database = session.purchaseDatabase;
            PersistedPurchase persisted = new PersistedPurchase(purchase, retrievedData, signature);
            try {
                PurchaseId purchaseId = persisted.purchase.getPurchaseId();
                // Each field is stored as its Gson JSON text, filling the purchaseId, userId and
                // purchase columns of one row.
                String purchaseIdJson = GsonMapper.getInstance().toJson(purchaseId);
                String userIdJson = GsonMapper.getInstance().toJson(userId);
                String purchaseJson = GsonMapper.getInstance().toJson(persisted);
                SQLiteDatabase writableDatabase = database.helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("purchaseId", purchaseIdJson);
                values.put("userId", userIdJson);
                values.put("purchase", purchaseJson);
                writableDatabase.insert("undelivered", null, values);
            } catch (JsonIOException e) {
                SRLogger.warn(LogTags.DEFAULT, "persistPurchase JSonIOException");
            }

            // Queued after the row is written, so the purchase is already recorded as undelivered
            // when delivery starts.
            session.dispatcher.execute(new PurchaseDeliveryTask(session, purchase, userId, retrievedData,
                    signature));
        } catch (IOException e) {
            SRLogger.warn(LogTags.DEFAULT, "Failed to Deserialize Purchase data");
        }
    }
}
