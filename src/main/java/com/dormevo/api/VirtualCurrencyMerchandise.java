/*
 * Describes virtual currency sold as merchandise: a quantity plus singular and plural short names,
 * with sku, name and description passed to the parent constructor.
 */
package com.dormevo.api;

import java.math.BigDecimal;

public class VirtualCurrencyMerchandise extends Merchandise {

    private String shortName;
    private String shortNamePlural;
    private BigDecimal amount;

    /**
     * This no-argument constructor leaves all three fields here null.
     */
    public VirtualCurrencyMerchandise() {
    }

    public VirtualCurrencyMerchandise(ReferenceCode sku, String name, String shortName, String shortNamePlural, BigDecimal amount, String description) {

        super(sku, name, description);

        this.shortName = shortName;
        this.shortNamePlural = shortNamePlural;
        this.amount = amount;
    }

    public String getShortName() {
        return shortName;
    }

    public String getShortNamePlural() {
        return shortNamePlural;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * Joins the amount and the singular short name, so an amount of 100 with short name coin gives
     * 100 coin; the plural name is never used here.
     */
    @Override
    public String toString() {
        return getAmount() + " " + getShortName();
    }
}
