/*
 * Gathers the values of a PaymentWall through chained setters, each storing its argument and
 * returning this builder, and passes them positionally to the PaymentWall constructor when build()
 * is called. Nothing is checked or defaulted here: unset references arrive as null,
 * defaultSlotPosition as 0 and controlPaymentWall as false.
 */
package com.dormevo.api.builder;

import com.dormevo.api.Merchandise;
import com.dormevo.api.PaymentWall;
import com.dormevo.api.PaymentWallSlot;

import java.util.Set;

public class PaymentWallBuilder {

	private Integer basePaymentWallId;
	private String paymentWallId;
	private Merchandise freeWithPurchase;
	private Set<PaymentWallSlot> paymentWallSlots;
	private int defaultSlotPosition;
	private boolean controlPaymentWall;
	private String paymentWallKey;
	private String extra;
	private String signedJson;
	private String signature;
	private String locale;

	public PaymentWallBuilder setBasePaymentWallId(Integer basePaymentWallId) {
		this.basePaymentWallId = basePaymentWallId;
		return this;
	}

	public PaymentWallBuilder setPaymentWallId(String paymentWallId) {
		this.paymentWallId = paymentWallId;
		return this;
	}

	public PaymentWallBuilder setFreeWithPurchase(Merchandise freeWithPurchase) {
		this.freeWithPurchase = freeWithPurchase;
		return this;
	}

	/**
	 * The set is kept by reference, so changes the caller makes to it before build() are seen by
	 * the wall built from it.
	 */
	public PaymentWallBuilder setPaymentWallSlots(Set<PaymentWallSlot> paymentWallSlots) {
		this.paymentWallSlots = paymentWallSlots;
		return this;
	}

	public PaymentWallBuilder setDefaultSlotPosition(int defaultSlotPosition) {
		this.defaultSlotPosition = defaultSlotPosition;
		return this;
	}

	public PaymentWallBuilder setControlPaymentWall(boolean controlPaymentWall) {
		this.controlPaymentWall = controlPaymentWall;
		return this;
	}

	public PaymentWallBuilder setPaymentWallKey(String paymentWallKey) {
		this.paymentWallKey = paymentWallKey;
		return this;
	}

	public PaymentWallBuilder setExtra(String extra) {
		this.extra = extra;
		return this;
	}

	public PaymentWallBuilder setSignedJson(String signedJson) {
		this.signedJson = signedJson;
		return this;
	}

	public PaymentWallBuilder setSignature(String signature) {
		this.signature = signature;
		return this;
	}

	public PaymentWallBuilder setLocale(String locale) {
		this.locale = locale;
		return this;
	}

	/**
	 * Each call constructs a new PaymentWall from the current fields, so the builder can be
	 * changed and built again; the argument order must match the constructor's parameters.
	 */
	public PaymentWall build() {
		return new PaymentWall(
				basePaymentWallId,
				paymentWallId,
				freeWithPurchase,
				paymentWallSlots,
				defaultSlotPosition,
				controlPaymentWall,
				paymentWallKey,
				extra,
				signedJson,
				signature,
				locale
		);
	}
}
