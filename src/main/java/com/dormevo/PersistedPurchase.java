package com.dormevo;

import com.dormevo.api.Purchase;

import java.io.Serializable;

/**
 * Class to represent the data necessary to reconstitute a Purchase object
 * after deserializing it some time after it was serialized.
 */
final class PersistedPurchase implements Serializable {
    Purchase purchase;
    private String purchaseData;
    private String signature;

    public PersistedPurchase() {
    }

    public PersistedPurchase(Purchase purchase, String data, String signature) {
        this.purchase = purchase;
        this.purchaseData = data;
        this.signature = signature;
    }
}
