package com.dormevo.api;

import java.io.Serializable;
import java.util.Locale;
import java.util.Set;

@SuppressWarnings("unused")
/** Describes a set of PaymentWalls and PaymentWallAds. */
public class PaymentWallPackage implements Serializable {

    /** id for this package */
    private String paymentWallPackageId;
    /** PaymentWalls that belong to this package */
    private Set<PaymentWall> paymentWalls;
    /** PaymentWallAds that belong to this package */
    private Set<PaymentWallAd> paymentWallAds;
    /** The priority for this PaymentWallPackage. */
    private int priority;
    /** Conditions that must be satisfied */
    private Set<PaymentWallCondition> conditions;
    /** Locale that was requested */
    private String requestedLocale;

    public PaymentWallPackage() {}

    public PaymentWallPackage(String paymentWallPackageId, Set<PaymentWall> paymentWalls,
            Set<PaymentWallAd> paymentWallAds, int priority, Set<PaymentWallCondition> conditions,
            Locale requestedLocale) {
        this.paymentWallPackageId = paymentWallPackageId;
        this.paymentWalls = paymentWalls;
        this.paymentWallAds = paymentWallAds;
        this.priority = priority;
        this.conditions = conditions;
        this.requestedLocale = requestedLocale.toString();
    }

    /** Get the id for this package */
    public String getPaymentWallPackageId() {
        return paymentWallPackageId;
    }

    /**
     * Returns the set of PaymentWalls included in this package.
     */
    public Set<PaymentWall> getPaymentWalls() {
        return paymentWalls;
    }

    /**
     * Returns the set of PaymentWallAds included in this package.
     */
    public Set<PaymentWallAd> getPaymentWallAds() {
        return paymentWallAds;
    }

    /** Priority for this package. */
    public int getPriority() {
        return priority;
    }

    /**
     * Returns the set of conditions that must be satisfied to consider the package
     * active.
     *
     * @see com.dormevo.api.PaymentWallPackage#paymentWalls
     */
    public Set<PaymentWallCondition> getConditions() {
        return conditions;
    }

    /**
     * The requested UI locale for this package, as a String.
     */
    public String getRequestedLocale() {
        return requestedLocale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaymentWallPackage)) return false;

        PaymentWallPackage that = (PaymentWallPackage) o;

        return paymentWallPackageId.equals(that.paymentWallPackageId);

    }

    @Override
    public int hashCode() {
        return paymentWallPackageId.hashCode();
    }
}
