package com.dormevo.api;

import com.dormevo.messages.payload.AbstractId;

/**
 * The unique ID of a purchase.
 */
public class PurchaseId extends AbstractId {
    public PurchaseId() {
    }

    public PurchaseId(String uuidString) {
        super(uuidString);
    }
}
