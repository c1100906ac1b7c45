package com.dormevo.api;

import java.io.Serializable;
import java.util.Map;

@SuppressWarnings({"NullableProblems", "unused"})
/** The String labels required to generate a user interface for a given PaymentWallSlot. */
public class PaymentWallSlotLabels implements Serializable {
    /** The main title for this slot */
    private String title;
    /** Provides more detailed information relating to the offer made by the PaymentWallSlot */
    private String subTitle;
    /** Adjustment text. */
    private String adjustment;
    /** A short badge string, for example, {@code » BEST SELLER «} */
    private String badge;
    /** Base amount by the reference code */
    private Map<ReferenceCode, String> baseAmount;

    public PaymentWallSlotLabels() {}

    public PaymentWallSlotLabels(String title, String subTitle, String adjustment,
                                 String badge, Map<ReferenceCode, String> baseAmount) {
        this.title = title;
        this.subTitle = subTitle;
        this.adjustment = adjustment;
        this.badge = badge;
        this.baseAmount = baseAmount;
    }

    /** The main title for this slot */
    public String getTitle() {
        return title;
    }

    /** Provides more detailed information relating to the offer made by the PaymentWallSlot */
    public String getSubTitle() {
        return subTitle;
    }

    /** Adjustment text. */
    public String getAdjustment() {
        return adjustment;
    }

    /** A short badge string, for example, {@code » BEST SELLER «} */
    public String getBadge() {
        return badge;
    }

    /** Base amount by the reference code */
    public Map<ReferenceCode, String> getBaseAmount() {
        return baseAmount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaymentWallSlotLabels that = (PaymentWallSlotLabels) o;

        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (subTitle != null ? !subTitle.equals(that.subTitle) : that.subTitle != null) return false;
        if (adjustment != null ? !adjustment.equals(that.adjustment) : that.adjustment != null)
            return false;
        if (badge != null ? !badge.equals(that.badge) : that.badge != null) return false;
        return !(baseAmount != null ? !baseAmount.equals(that.baseAmount) : that.baseAmount != null);

    }

    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (subTitle != null ? subTitle.hashCode() : 0);
        result = 31 * result + (adjustment != null ? adjustment.hashCode() : 0);
        result = 31 * result + (badge != null ? badge.hashCode() : 0);
        result = 31 * result + (baseAmount != null ? baseAmount.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PaymentWallSlotLabels{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", adjustment='" + adjustment + '\'' +
                ", badge='" + badge + '\'' +
                ", baseAmount=" + baseAmount +
                '}';
    }
}
