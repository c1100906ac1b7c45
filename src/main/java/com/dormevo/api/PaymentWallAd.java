/*
 * Holds one promotion's identifiers, display texts, kind, urgency and locale as a value set once
 * through the constructor; only getters are exposed, so the fields keep their constructed values.
 * Equality and hash code cover every field except basePaymentWallAdId, so two ads that differ only
 * in that id are equal and hash alike. toString prints all thirteen fields, including that id.
 * Implementing Serializable lets instances travel as message data.
 */
package com.dormevo.api;

import java.io.Serializable;

/** Message data representing the currently available promotions. */
@SuppressWarnings({"ToStringNullSafety"})
public class PaymentWallAd implements Serializable {
    private String paymentWallPackageId;
    // Left out of equals and hashCode, so this id never distinguishes ads in sets or as map keys.
    private Integer basePaymentWallAdId;
    private PaymentWallAdKind kind;
    private String paymentWallHeading;
    private String shortTitle;
    private String longTitle;
    private String currencyTitle;
    private String callToAction;
    private String extra;
    private PaymentWallAdUrgency urgency;
    private String paymentWallAdKey;
    private String paymentWallKey;
    private String locale;

    // Takes paymentWallKey before paymentWallAdKey, the reverse of the field order, so positional
    // callers must follow this parameter order. No argument is checked, and any may be null.
    public PaymentWallAd(String paymentWallPackageId, Integer basePaymentWallAdId,
            PaymentWallAdKind kind,
            String paymentWallHeading, String shortTitle, String longTitle, String currencyTitle,
            String callToAction, String extra,
            PaymentWallAdUrgency urgency, String paymentWallKey, String paymentWallAdKey,
            String locale) {
        this.paymentWallPackageId = paymentWallPackageId;
        this.basePaymentWallAdId = basePaymentWallAdId;
        this.kind = kind;
        this.paymentWallHeading = paymentWallHeading;
        this.shortTitle = shortTitle;
        this.longTitle = longTitle;
        this.currencyTitle = currencyTitle;
        this.callToAction = callToAction;
        this.extra = extra;
        this.urgency = urgency;
        this.paymentWallAdKey = paymentWallAdKey;
        this.paymentWallKey = paymentWallKey;
        this.locale = locale;
    }
    public String getPaymentWallPackageId() {
        return paymentWallPackageId;
    }
    public Integer getBasePaymentWallAdId() {
        return basePaymentWallAdId;
    }
    public PaymentWallAdKind getKind() {
        return kind;
    }

    public String getPaymentWallHeading() {
        return paymentWallHeading;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getLongTitle() {
        return longTitle;
    }

    public String getCurrencyTitle() {
        return currencyTitle;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getExtra() {
        return extra;
    }

    public PaymentWallAdUrgency getUrgency() { return urgency; }

    public String getPaymentWallKey() {
        return paymentWallKey;
    }

    public String getPaymentWallAdKey() { return paymentWallAdKey; }

    public String getLocale() {
        return locale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes rather than using instanceof means a subclass instance never
        // equals a plain PaymentWallAd.
        if (o == null || getClass() != o.getClass()) return false;

        PaymentWallAd ad = (PaymentWallAd) o;

        // Each string field uses the same null-aware test: two nulls match, and null against a
        // value differs, e.g. null versus "Buy now" returns false.
        if (callToAction != null ? !callToAction.equals(ad.callToAction) : ad.callToAction != null)
            return false;
        if (currencyTitle != null ? !currencyTitle.equals(ad.currencyTitle) : ad.currencyTitle != null)
            return false;
        if (extra != null ? !extra.equals(ad.extra) : ad.extra != null)
            return false;
        // Enum constants are singletons, so reference comparison is exact and also handles null on
        // either side.
        if (kind != ad.kind)
            return false;
        if (longTitle != null ? !longTitle.equals(ad.longTitle) : ad.longTitle != null)
            return false;
        if (paymentWallHeading != null ? !paymentWallHeading.equals(ad.paymentWallHeading) : ad.paymentWallHeading != null)
            return false;
        if (paymentWallAdKey != null ? !paymentWallAdKey.equals(ad.paymentWallAdKey) : ad.paymentWallAdKey != null)
            return false;
        if (paymentWallKey != null ? !paymentWallKey.equals(ad.paymentWallKey) : ad.paymentWallKey != null)
            return false;
        if (paymentWallPackageId != null ? !paymentWallPackageId.equals(ad.paymentWallPackageId) : ad.paymentWallPackageId != null)
            return false;
        if (shortTitle != null ? !shortTitle.equals(ad.shortTitle) : ad.shortTitle != null)
            return false;
        if (urgency != ad.urgency)
            return false;

        if (locale != null ? !locale.equals(ad.locale) : ad.locale != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from the package id's hash (0 when null) and folds in each later field as 31 *
        // result + hash, over the same fields equals compares, so equal ads always hash equal.
        // Example with only the package id "A" set: the start is 65, and each null field after it
        // multiplies by 31 and adds 0, with int overflow wrapping silently.
        int result = paymentWallPackageId != null ? paymentWallPackageId.hashCode() : 0;
        result = 31 * result + (kind != null ? kind.hashCode() : 0);
        result = 31 * result + (paymentWallHeading != null ? paymentWallHeading.hashCode() : 0);
        result = 31 * result + (shortTitle != null ? shortTitle.hashCode() : 0);
        result = 31 * result + (longTitle != null ? longTitle.hashCode() : 0);
        result = 31 * result + (currencyTitle != null ? currencyTitle.hashCode() : 0);
        result = 31 * result + (callToAction != null ? callToAction.hashCode() : 0);
        result = 31 * result + (extra != null ? extra.hashCode() : 0);
        result = 31 * result + (urgency != null ? urgency.hashCode() : 0);
        result = 31 * result + (paymentWallAdKey != null ? paymentWallAdKey.hashCode() : 0);
        result = 31 * result + (paymentWallKey != null ? paymentWallKey.hashCode() : 0);
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null one prints as 'null', while the
        // id, kind and urgency print bare. Because the output includes basePaymentWallAdId, two
        // equal ads can still print differently.
        return "PaymentWallAd{" +
                "paymentWallPackageId='" + paymentWallPackageId + '\'' +
                ", basePaymentWallAdId=" + basePaymentWallAdId +
                ", kind=" + kind +
                ", paymentWallHeading='" + paymentWallHeading + '\'' +
                ", shortTitle='" + shortTitle + '\'' +
                ", longTitle='" + longTitle + '\'' +
                ", currencyTitle='" + currencyTitle + '\'' +
                ", callToAction='" + callToAction + '\'' +
                ", extra='" + extra + '\'' +
                ", urgency=" + urgency +
                ", paymentWallAdKey='" + paymentWallAdKey + '\'' +
                ", paymentWallKey='" + paymentWallKey + '\'' +
                ", locale='" + locale + '\'' +
                '}';
    }
}
