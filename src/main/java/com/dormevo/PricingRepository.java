package com.dormevo;

import com.dormevo.api.GooglePlayPurchase;
import com.dormevo.api.PurchaseId;
import com.dormevo.messages.payload.UserId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The service side of purchase validation: the purchases waiting for the backend's answer, the stores of purchase
 * flows and undelivered purchases, and the wallet a validated purchase credits.
 */
public final class PricingRepository {
    final Map<PurchaseId, GooglePlayPurchase> pendingPurchases = new ConcurrentHashMap<PurchaseId, GooglePlayPurchase>();
    final PurchaseDatabase purchaseDetails;
    final PurchaseDatabase2 purchaseDatabase;
    final ServiceMessageQueue dispatcher;
    final WalletImpl wallet;

    public PricingRepository(PurchaseSession session, PurchaseDatabase purchaseDetails, PurchaseDatabase2 purchaseDatabase,
                             CommandPostingHandler serverClient, ServiceMessageQueue dispatcher) {
        this.purchaseDetails = purchaseDetails;
        this.purchaseDatabase = purchaseDatabase;
        this.dispatcher = dispatcher;
        this.wallet = new WalletImpl(new WalletStore(purchaseDatabase.helper), dispatcher, SdkContext.getInstance().decorator, null);
    }

    // What happens to a purchase the backend refused: not written yet (the purchases issue)
    static final class InvalidatedPurchaseTask implements Runnable {
        InvalidatedPurchaseTask(PricingRepository repository, UserId userId, PurchaseId purchaseId, String purchaseData,
                                String signature) {
        }

        @Override
        public final void run() {
        }
    }
}
