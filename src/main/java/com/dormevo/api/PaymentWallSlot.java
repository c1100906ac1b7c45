package com.dormevo.api;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ToStringNullSafety")
/** Represents a single purchasable option in a PaymentWall. */
public class PaymentWallSlot implements Serializable {
    private int displayPosition;
    private PaymentWallSlotLabels labels;
    private Merchandise merchandise;
    private boolean defaultSlot;
    private MarketCatalogEntry marketCatalogEntry;
    private List<VirtualCurrencyMerchandise> adjustmentVirtualCurrencyMerchandise;
    private List<InGameItemMerchandise> adjustmentInGameItemMerchandise;
    private BigDecimal baseCurrencyPrice;
    private BigDecimal baseCurrencyOriginalPrice;
    private String originalPriceSku;
    private String extra;
    /** Value in each reference code that may be purchased using this PaymentWallSlot */
    private Map<ReferenceCode, BigDecimal> redemptionValue;

    public PaymentWallSlot(int displayPosition, PaymentWallSlotLabels labels,
            Merchandise merchandise, boolean defaultSlot,
            @Deprecated MarketCatalogEntry marketCatalogEntry,
            List<VirtualCurrencyMerchandise> adjustmentVirtualCurrencyMerchandise,
            List<InGameItemMerchandise> adjustmentInGameItemMerchandise,
            BigDecimal baseCurrencyPrice, BigDecimal baseCurrencyOriginalPrice, String originalPriceSku,
            String extra, Map<ReferenceCode, BigDecimal> redemptionValue) {
        this.displayPosition = displayPosition;
        this.labels = labels;
        this.merchandise = merchandise;
        this.defaultSlot = defaultSlot;
        this.marketCatalogEntry = marketCatalogEntry;
        this.adjustmentVirtualCurrencyMerchandise = adjustmentVirtualCurrencyMerchandise;
        this.adjustmentInGameItemMerchandise = adjustmentInGameItemMerchandise;
        this.baseCurrencyPrice = baseCurrencyPrice;
        this.baseCurrencyOriginalPrice = baseCurrencyOriginalPrice;
        this.originalPriceSku = originalPriceSku;
        this.extra = extra;
        this.redemptionValue = redemptionValue;
    }

    /**
     * Get the UI order for this PaymentWallSlot in the parent PaymentWall or PaymentWallPackage.
     */
    public int getDisplayPosition() {
        return displayPosition;
    }

    /** Get the string labels used to present this PaymentWallSlot in the UI. */
    public PaymentWallSlotLabels getLabels() {
        return labels;
    }

    /**
     * Get the Merchandise object representing the items that can be purchased by
     * purchasing this PaymentWallSlot
     */
    public Merchandise getMerchandise() {
        return merchandise;
    }

    /**
     * Indicates whether this PaymentWallSlot should be hilighted as the 'default' PaymentWallSlot
     * in the PaymentWall or PaymentWallPackage.
     */
    public boolean isDefaultSlot() {
        return defaultSlot;
    }

    /**
     * Get the base currency price for this PaymentWallSlot.
     */
    public BigDecimal getBaseCurrencyPrice() {
        return baseCurrencyPrice;
    }

    /**
     *  Get the unadjusted base currency price for this PaymentWallSlot.
     */
    public BigDecimal getBaseCurrencyOriginalPrice() {
        return baseCurrencyOriginalPrice;
    }

    /**
     * The MarketCatalogEntry for this PaymentWallSlot.
     *
     * @deprecated Use {@link com.dormevo.api.PaymentWallDetails#getPlayDetails(PaymentWallSlot)}
     * to access per-slot data.
     */
    @Deprecated
    public MarketCatalogEntry getMarketCatalogEntry() {
        return marketCatalogEntry;
    }

    /**
     * Get a list of user interface priorities for any virtual currency associated with this
     * PaymentWallSlot.
     */
    public List<VirtualCurrencyMerchandise> getAdjustmentVirtualCurrencyMerchandise() {
        return adjustmentVirtualCurrencyMerchandise;
    }

    /**
     * Get a list of user interface priorities for any in-game items associated with this
     * PaymentWallSlot.
     */
    public List<InGameItemMerchandise> getAdjustmentInGameItemMerchandise() {
        return adjustmentInGameItemMerchandise;
    }

    /**
     * Get the sku for which the localized price, distinct from that in the
     * {@link GooglePlayProductDetails} object associated with this PaymentWallSlot,
     * should be displayed as the original price.
     */
    public String getOriginalPriceSku() {
        return originalPriceSku;
    }

    /**
     * Get the string extra data field, if any, configured for this PaymentWallSlot.
     */
    public String getExtra() {
        return extra;
    }

    /**
     * Describes the redemption value per reference code.
     */
    public Map<ReferenceCode, BigDecimal> getRedemptionValue() {
        return redemptionValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaymentWallSlot slot = (PaymentWallSlot) o;

        return displayPosition == slot.displayPosition;

    }

    @Override
    public int hashCode() {
        return displayPosition;
    }

    @Override
    public String toString() {
        return "PaymentWallSlot{" +
                "displayPosition=" + displayPosition +
                ", labels=" + labels +
                ", merchandise=" + merchandise +
                ", defaultSlot=" + defaultSlot +
                ", marketCatalogEntry=" + marketCatalogEntry +
                ", adjustmentVirtualCurrencyMerchandise=" + adjustmentVirtualCurrencyMerchandise +
                ", adjustmentInGameItemMerchandise=" + adjustmentInGameItemMerchandise +
                ", baseCurrencyPrice=" + baseCurrencyPrice +
                ", baseCurrencyOriginalPrice=" + baseCurrencyOriginalPrice +
                ", originalPriceSku='" + originalPriceSku + '\'' +
                ", extra='" + extra + '\'' +
                ", redemptionValue=" + redemptionValue +
                '}';
    }
}
