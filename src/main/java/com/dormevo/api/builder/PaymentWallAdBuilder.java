/*
 * Collects the fields of a PaymentWallAd through chained setters, each of which stores its
 * argument and returns this same builder, then hands them all to the PaymentWallAd constructor in
 * build(). No setter validates its input, so any field never set reaches the constructor as null.
 * The builder keeps its state between calls, so one instance can produce several ads. Before
 * constructing, build() fills in the ad key from the wall key.
 */
package com.dormevo.api.builder;

import com.dormevo.api.PaymentWallAd;
import com.dormevo.api.PaymentWallAdKind;
import com.dormevo.api.PaymentWallAdUrgency;

public class PaymentWallAdBuilder {
	private Integer basePaymentWallAdId;
	private PaymentWallAdKind kind;
	private String paymentWallHeading;
	private String shortTitle;
	private String longTitle;
	private String currencyTitle;
	private String callToAction;
	private String extra;
	private PaymentWallAdUrgency urgency;
	private String paymentWallKey;
	private String paymentWallAdKey;
	private String locale;
	private String paymentWallPackageId;

	public PaymentWallAdBuilder setPaymentWallPackageId(String paymentWallPackageId) {
		this.paymentWallPackageId = paymentWallPackageId;
		return this;
	}

	public PaymentWallAdBuilder setBasePaymentWallAdId(Integer basePaymentWallAdId) {
		this.basePaymentWallAdId = basePaymentWallAdId;
		return this;
	}

	public PaymentWallAdBuilder setKind(PaymentWallAdKind kind) {
		this.kind = kind;
		return this;
	}

	public PaymentWallAdBuilder setPaymentWallHeading(String paymentWallHeading) {
		this.paymentWallHeading = paymentWallHeading;
		return this;
	}

	public PaymentWallAdBuilder setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
		return this;
	}

	public PaymentWallAdBuilder setLongTitle(String longTitle) {
		this.longTitle = longTitle;
		return this;
	}

	public PaymentWallAdBuilder setCurrencyTitle(String currencyTitle) {
		this.currencyTitle = currencyTitle;
		return this;
	}

	public PaymentWallAdBuilder setCallToAction(String callToAction) {
		this.callToAction = callToAction;
		return this;
	}

	public PaymentWallAdBuilder setExtra(String extra) {
		this.extra = extra;
		return this;
	}

	public PaymentWallAdBuilder setUrgency(PaymentWallAdUrgency urgency) {
		this.urgency = urgency;
		return this;
	}

	public PaymentWallAdBuilder setPaymentWallKey(String paymentWallKey) {
		this.paymentWallKey = paymentWallKey;
		return this;
	}

	public PaymentWallAdBuilder setPaymentWallAdKey(String paymentWallAdKey) {
		this.paymentWallAdKey = paymentWallAdKey;
		return this;
	}

	public PaymentWallAdBuilder setLocale(String locale) {
		this.locale = locale;
		return this;
	}

	public PaymentWallAd build() {
		// When no ad key was set, the wall key is reused; for example, calling only
		// setPaymentWallKey("w") yields an ad whose wall key and ad key are both "w". The fallback
		// is written back into the field, so a later build on this builder keeps that ad key even
		// after setPaymentWallKey is called again, unless setPaymentWallAdKey replaces it.
		if(paymentWallAdKey == null) paymentWallAdKey = paymentWallKey;
		return new PaymentWallAd(
				paymentWallPackageId,
				basePaymentWallAdId,
				kind,
				paymentWallHeading,
				shortTitle,
				longTitle,
				currencyTitle,
				callToAction,
				extra,
				urgency,
				paymentWallKey,
				paymentWallAdKey,
				locale
		);
	}
}
