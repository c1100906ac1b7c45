package com.dormevo.api.builder;

import com.dormevo.api.InGameItemMerchandise;
import com.dormevo.api.Merchandise;
import com.dormevo.api.PaymentWallSlot;
import com.dormevo.api.Purchase;
import com.dormevo.api.PurchaseId;
import com.dormevo.api.VirtualCurrencyMerchandise;
import com.dormevo.messages.payload.AppleItunesPurchasePayload;
import com.dormevo.messages.payload.EcosystemReceiptOfPurchase;
import com.dormevo.messages.payload.GooglePurchasePayload;

import java.util.ArrayList;
import java.util.List;

/**
 * Use this builder to set the details of a {@link com.dormevo.api.Purchase}.
 * <p/>
 * To create a purchase:
 * <ul>
 * <li>Set the parameters of the purchase using one of these methods:
 * <ul>
 * <li>{@link PurchaseBuilder#withPaymentWallSlot(PaymentWallSlot)}
 * <li>{@link PurchaseBuilder#setPurchasedMerchandise(Merchandise)}, setPurchasedMerchandiseQty(),
 * setVirtualCurrencyAdjustments(), and setInGameItemAdjustments()
 * </ul>
 * Note: You can mix and match. If you set attributes after calling withPaymentWallSlot,
 * those values will be used and not the ones from the slot.
 * <li>The following optional setters are provided for storing
 * receipts of the purchase.
 * <ul>
 * <li>setGooglePurchase - Google purchase JSON.
 * <li>setGoogleSignature - signature of the Google purchase.
 * <li>setAppleReceipt - Apple receipt.
 * </ul>
 * </ul>
 */
@SuppressWarnings("ConstantConditions")
public class PurchaseBuilder {

	private PurchaseId purchaseId;
	private Merchandise purchasedMerchandise;
	private Integer purchasedMerchandiseQty = 0;
	private List<VirtualCurrencyMerchandise> virtualCurrencyAdjustments;
	private List<InGameItemMerchandise> inGameItemAdjustments;
	private String googlePurchase;
	private String googleSignature;
	private String appleReceipt;
	private Integer applePriceTier;

	public PurchaseBuilder setPurchaseId(PurchaseId purchaseId) {
		this.purchaseId = purchaseId;
		return this;
	}

	/**
	 * Set the merchandise that was purchased.
	 *
	 * @param purchasedMerchandise The merchandise purchased. You can get this from the
	 * {@link PaymentWallSlot#getMerchandise()} of the {@link PaymentWallSlot}
	 * presented to the user.
	 */
	public PurchaseBuilder setPurchasedMerchandise(Merchandise purchasedMerchandise) {
		this.purchasedMerchandise = purchasedMerchandise;
		return this;
	}

	/**
	 * (optional) Set the quantity of merchandise purchased.
	 *
	 * @param purchasedMerchandiseQty The quantity purchased; null leaves the current value.
	 */
	public PurchaseBuilder setPurchasedMerchandiseQty(Integer purchasedMerchandiseQty) {
		if (purchasedMerchandiseQty != null) {
			this.purchasedMerchandiseQty = purchasedMerchandiseQty;
		}
		return this;
	}


	/**
	 * (Optional) Set the Google Play purchase
	 *
	 * @param googlePurchase the Google purchase JSON associated with this purchase.
	 */
	public PurchaseBuilder setGooglePurchase(String googlePurchase) {
		this.googlePurchase = googlePurchase;
		return this;
	}

	/**
	 * Set the list of virtual currency adjustments of the purchase.
	 *
	 * @param virtualCurrencyAdjustments the list of virtual currencies in the same form as
	 * {@link PaymentWallSlot#getAdjustmentVirtualCurrencyMerchandise()}.
	 */
	public PurchaseBuilder setVirtualCurrencyAdjustments(List<VirtualCurrencyMerchandise> virtualCurrencyAdjustments) {
		this.virtualCurrencyAdjustments = virtualCurrencyAdjustments;
		return this;
	}

	/**
	 * Set the list of in-game item adjustments of the purchase.
	 *
	 * @param inGameItemAdjustments the list of inGameItems in the same form as
	 * {@link PaymentWallSlot#getAdjustmentInGameItemMerchandise()}.
	 */
	public PurchaseBuilder setInGameItemAdjustments(List<InGameItemMerchandise> inGameItemAdjustments) {
		this.inGameItemAdjustments = inGameItemAdjustments;
		return this;
	}

	/**
	 * Set the Google Play purchase signature associated with this purchase
	 *
	 * @param googleSignature the Google purchase signature for the purchase
	 */
	public PurchaseBuilder setGoogleSignature(String googleSignature) {
		this.googleSignature = googleSignature;
		return this;
	}

	/**
	 * Set the Apple purchase receipt
	 *
	 * @param appleReceipt the Apple Purchase receipt
	 */
	public PurchaseBuilder setAppleReceipt(String appleReceipt) {
		this.appleReceipt = appleReceipt;
		return this;
	}

	/**
	 * Copies the receipt of an Apple or Google purchase into the appropriate property of the builder,
	 * and in the case of Google, the signature. Any other type throws a RuntimeException.
	 *
	 * @param originalEcosystemReceiptOfPurchase the Apple or Google receipt and optional signature
	 */
	public PurchaseBuilder withOriginalEcosystemReceiptOfPurchase(EcosystemReceiptOfPurchase originalEcosystemReceiptOfPurchase) {
		if (originalEcosystemReceiptOfPurchase instanceof AppleItunesPurchasePayload) {
			this.appleReceipt = originalEcosystemReceiptOfPurchase.getReceipt();
		} else if (originalEcosystemReceiptOfPurchase instanceof GooglePurchasePayload) {
			this.googlePurchase = originalEcosystemReceiptOfPurchase.getReceipt();
			this.googleSignature = originalEcosystemReceiptOfPurchase.getSignature();
		} else {
			throw new RuntimeException("EcosystemReceiptOfPurchase type unknown");
		}
		return this;
	}

	/**
	 * Set the Apple price tier of the purchase
	 */
	public PurchaseBuilder setApplePriceTier(Integer applePriceTier) {
		this.applePriceTier = applePriceTier;
		return this;
	}

	/**
	 * Use this method to create a {@link Purchase} based on a {@link PaymentWallSlot}.
	 * Replaces any adjustments set before with those of the slot.
	 *
	 * @param paymentWallSlot {@link PaymentWallSlot} that holds the currency adjustments
	 * and merchandise.
	 */
	public PurchaseBuilder withPaymentWallSlot(PaymentWallSlot paymentWallSlot) {
		// Initialize adjustment lists
		this.virtualCurrencyAdjustments = new ArrayList<VirtualCurrencyMerchandise>();
		this.inGameItemAdjustments = new ArrayList<InGameItemMerchandise>();

		// Populate adjustment lists
		if (paymentWallSlot.getAdjustmentVirtualCurrencyMerchandise() != null)
			this.virtualCurrencyAdjustments.addAll(paymentWallSlot.getAdjustmentVirtualCurrencyMerchandise());
		if (paymentWallSlot.getAdjustmentInGameItemMerchandise() != null)
			this.inGameItemAdjustments.addAll(paymentWallSlot.getAdjustmentInGameItemMerchandise());
		this.purchasedMerchandise = paymentWallSlot.getMerchandise();

		return this;
	}

	/**
	 * Builds a purchase object
	 *
	 * @return a purchase object
	 */
	public Purchase build() {

		return new Purchase(
				purchaseId,
				purchasedMerchandise,
				purchasedMerchandiseQty,
				virtualCurrencyAdjustments,
				inGameItemAdjustments,
				googlePurchase,
				googleSignature,
				appleReceipt,
				applePriceTier
		);
	}

}
