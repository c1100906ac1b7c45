/*
 * Builds a GooglePlayProductDetails from a product id, type, display price, title, description,
 * currency code and micros amount, each set through a chained with-method.
 */
package com.dormevo.messages.payload.builder;

import com.dormevo.api.GooglePlayProductDetails;

public class GooglePlayProductDetailsBuilder {
    private String productId;
    private String type;
    private String price;
    private String title;
    private String description;
    private String priceCurrencyCode;
    /**
     * The micros amount is a primitive long, so if never set it becomes 0 rather than null like
     * the String fields; it is stored apart from the price string and never compared with it.
     */
    private long priceAmountMicros;


    public GooglePlayProductDetailsBuilder withProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public GooglePlayProductDetailsBuilder withType(String type) {
        this.type = type;
        return this;
    }

    public GooglePlayProductDetailsBuilder withPrice(String price) {
        this.price = price;
        return this;
    }

    public GooglePlayProductDetailsBuilder withTitle(String title) {
        this.title = title;
        return this;
    }

    public GooglePlayProductDetailsBuilder withDescription(String description) {
        this.description = description;
        return this;
    }

    public GooglePlayProductDetailsBuilder withPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
        return this;
    }

    public GooglePlayProductDetailsBuilder withPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
        return this;
    }

    /**
     * Six String arguments come before the long, so their order must match the constructor
     * exactly.
     */
    public GooglePlayProductDetails build() {
        return new GooglePlayProductDetails(productId, type, price, title, description, priceCurrencyCode, priceAmountMicros);
    }
}
