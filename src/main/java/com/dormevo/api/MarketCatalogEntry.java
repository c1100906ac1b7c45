package com.dormevo.api;

import com.dormevo.messages.kinds.MarketKind;

import java.io.Serializable;

/** The product of a market (store) that a PaymentWallSlot is bought through. */
public class MarketCatalogEntry implements Serializable {
    private MarketKind marketKind;
    private String sku;

    public MarketCatalogEntry(MarketKind marketKind, String sku) {
        this.marketKind = marketKind;
        this.sku = sku;
    }

    public MarketKind getMarketKind() {
        return marketKind;
    }

    public String getSku() {
        return sku;
    }
}
