package com.dormevo;

import android.content.Context;
import android.os.RemoteException;

import com.dormevo.api.GooglePlayPurchase;
import com.dormevo.api.PurchaseId;
import com.dormevo.messages.payload.UserId;

import org.json.JSONException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The service side of purchase validation: the purchases waiting for the backend's answer, the stores of purchase
 * flows and undelivered purchases, the wallet a validated purchase credits, and the store that consumes purchases.
 */
public final class PricingRepository {
    final Map<PurchaseId, GooglePlayPurchase> pendingPurchases = new ConcurrentHashMap<PurchaseId, GooglePlayPurchase>();
    final PurchaseSession session;
    final PurchaseDatabase purchaseDetails;
    final PurchaseDatabase2 purchaseDatabase;
    final ServiceMessageQueue dispatcher;
    final WalletImpl wallet;

    public PricingRepository(PurchaseSession session, PurchaseDatabase purchaseDetails, PurchaseDatabase2 purchaseDatabase,
                             CommandPostingHandler serverClient, ServiceMessageQueue dispatcher) {
        this.session = session;
        this.purchaseDetails = purchaseDetails;
        this.purchaseDatabase = purchaseDatabase;
        this.dispatcher = dispatcher;
        this.wallet = new WalletImpl(new WalletStore(purchaseDatabase.helper), dispatcher, SdkContext.getInstance().decorator, null);
    }

    // Consumes a Google Play purchase at the store; consumed runs once the store has consumed it
    final void consume(final String googlePurchaseData, final Runnable consumed) {
        final Context context = session.context.context;
        final BillingServiceConnection connection =
                new BillingServiceConnection(SdkContext.getBillingConnector(context), dispatcher);
        try {
            connection.runTask(new BillingTask() {
                @Override
                public void execute(BillingServiceInterface billingService) {
                    int response = -1;
                    try {
                        String token = GooglePlayJsonParser.parsePurchase(googlePurchaseData, null).getPurchaseToken();
                        response = billingService.consumePurchase(3, context.getPackageName(), token);
                    } catch (JSONException | RemoteException e) {
                        SRLogger.error(LogTags.TAG, "consumePurchase failed: " + e.getMessage());
                    }
                    SRLogger.info(LogTags.TAG, "consumePurchase response=" + response);
                    connection.runAndUnbind(response == 0 ? consumed : null);
                }
            });
        } catch (BillingUnavailableException e) {
            SRLogger.error(LogTags.TAG, "consumePurchase: no billing service");
        }
    }

    // A purchase the backend refused (invalid, or a duplicate of one it validated before) is done with: it is
    // consumed at the store, so that it is not offered again and its product can be bought again
    static final class InvalidatedPurchaseTask implements Runnable {
        private final PricingRepository repository;
        private final PurchaseId purchaseId;
        private final String purchaseData;

        InvalidatedPurchaseTask(PricingRepository repository, UserId userId, PurchaseId purchaseId, String purchaseData,
                                String signature) {
            this.repository = repository;
            this.purchaseId = purchaseId;
            this.purchaseData = purchaseData;
        }

        @Override
        public final void run() {
            SRLogger.info(LogTags.TAG, "Consuming the invalidated purchaseId=" + purchaseId);
            repository.consume(purchaseData, null);
        }
    }
}
