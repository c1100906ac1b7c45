package com.dormevo.api;

import java.io.Serializable;

/** The localized details Google Play reports for a product (sku). */
public class GooglePlayProductDetails implements Serializable {
    private String productId;
    private String type;
    private String price;
    private String title;
    private String description;
    private String priceCurrencyCode;
    private long priceAmountMicros;

    public GooglePlayProductDetails(String productId, String type, String price, String title,
            String description, String priceCurrencyCode, long priceAmountMicros) {
        this.productId = productId;
        this.type = type;
        this.price = price;
        this.title = title;
        this.description = description;
        this.priceCurrencyCode = priceCurrencyCode;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }
}
