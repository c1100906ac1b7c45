package com.dormevo.api;

import java.io.Serializable;

/** What a PaymentWallSlot sells; its kind is one of the subclasses. */
public abstract class Merchandise implements Serializable {

    private ReferenceCode sku;
    private String name;
    private String description;

    public Merchandise() {
    }

    public Merchandise(ReferenceCode sku, String name, String description) {
        this.sku = sku;
        this.name = name;
        this.description = description;
    }

    public ReferenceCode getSku() {
        return sku;
    }
}
