/*
 * Accumulates the data for one PaymentWallSlot (its position, labels, merchandise, market catalog
 * entry, adjustment merchandise lists, prices and redemption values) and passes it to the
 * PaymentWallSlot constructor in build(). Every setter stores its argument and returns this
 * builder for chaining, and none validates. The market entry can be given either ready-made or as
 * a market kind and SKU pair, and both paths write the same field.
 */
package com.dormevo.api.builder;

import com.dormevo.api.InGameItemMerchandise;
import com.dormevo.api.MarketCatalogEntry;
import com.dormevo.api.Merchandise;
import com.dormevo.api.PaymentWallSlot;
import com.dormevo.api.PaymentWallSlotLabels;
import com.dormevo.api.ReferenceCode;
import com.dormevo.api.VirtualCurrencyMerchandise;
import com.dormevo.messages.kinds.MarketKind;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ConstantConditions")
public class PaymentWallSlotBuilder {

	/**
	 * Stays 0 when never set; defaultSlot likewise starts as false.
	 */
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
	private Map<ReferenceCode, BigDecimal> redemptionValue;

	public PaymentWallSlotBuilder setDisplayPosition(int displayPosition) {
		this.displayPosition = displayPosition;
		return this;
	}

	public PaymentWallSlotBuilder setLabels(PaymentWallSlotLabels labels) {
		this.labels = labels;
		return this;
	}

	public PaymentWallSlotBuilder setMerchandise(Merchandise merchandise) {
		this.merchandise = merchandise;
		return this;
	}

	public PaymentWallSlotBuilder setDefaultSlot(boolean defaultSlot) {
		this.defaultSlot = defaultSlot;
		return this;
	}

	/**
	 * Wraps the pair in a new MarketCatalogEntry; since setMarketCatalogEntry writes the same
	 * field, whichever of the two is called last wins.
	 */
	public PaymentWallSlotBuilder setSku(MarketKind marketKind, String marketSku) {
		this.marketCatalogEntry = new MarketCatalogEntry(marketKind, marketSku);
		return this;
	}
	public PaymentWallSlotBuilder setMarketCatalogEntry(MarketCatalogEntry marketCatalogEntry) {
		this.marketCatalogEntry = marketCatalogEntry;
		return this;
	}

	/**
	 * The list is held by reference, not copied, so edits the caller makes before build() are
	 * visible to the slot; the same holds for the in-game item list and the redemption map.
	 */
	public PaymentWallSlotBuilder setAdjustmentVirtualCurrencyMerchandise(List<VirtualCurrencyMerchandise> adjustmentVirtualCurrencyMerchandise) {
		this.adjustmentVirtualCurrencyMerchandise = adjustmentVirtualCurrencyMerchandise;
		return this;
	}

	public PaymentWallSlotBuilder setAdjustmentInGameItemMerchandise(List<InGameItemMerchandise> adjustmentInGameItemMerchandise) {
		this.adjustmentInGameItemMerchandise = adjustmentInGameItemMerchandise;
		return this;
	}

	public PaymentWallSlotBuilder setBaseCurrencyPrice(BigDecimal baseCurrencyPrice) {
		this.baseCurrencyPrice = baseCurrencyPrice;
		return this;
	}

	public PaymentWallSlotBuilder setBaseCurrencyOriginalPrice(BigDecimal baseCurrencyOriginalPrice) {
		this.baseCurrencyOriginalPrice = baseCurrencyOriginalPrice;
		return this;
	}

	public PaymentWallSlotBuilder setOriginalPriceSku(String originalPriceSku) {
		this.originalPriceSku = originalPriceSku;
		return this;
	}

	public PaymentWallSlotBuilder setExtra(String extra) {
		this.extra = extra;
		return this;
	}

	public PaymentWallSlotBuilder setRedemptionValue(Map<ReferenceCode, BigDecimal> redemptionValue) {
		this.redemptionValue = redemptionValue;
		return this;
	}

	/**
	 * Fields never set are passed as null, and the arguments go in positionally, so their order
	 * must match the PaymentWallSlot constructor.
	 */
	public PaymentWallSlot build() {
		return new PaymentWallSlot(
				displayPosition,
				labels,
				merchandise,
				defaultSlot,
				marketCatalogEntry,
				adjustmentVirtualCurrencyMerchandise,
				adjustmentInGameItemMerchandise,
				baseCurrencyPrice,
				baseCurrencyOriginalPrice,
				originalPriceSku,
				extra,
				redemptionValue
		);
	}
}
