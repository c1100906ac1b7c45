/*
 * Records the result of taking an amount out of a wallet as six values: a reference code, the
 * amount, a balance, a reason, the item name and an outcome. Values are set only through the
 * all-arguments constructor and read through getters. The no-argument constructor leaves every
 * field null. equals, hashCode and toString each cover all six fields.
 */
package com.dormevo.messages.payload;

import com.dormevo.api.ReferenceCode;
import com.dormevo.api.WalletDecreaseOutcome;
import com.dormevo.api.WalletDecreaseReason;

import java.io.Serializable;

public class DecreaseReceiptPayload implements Serializable {

    private ReferenceCode referenceCode;
    private Long amount;
    private Long balance;
    private WalletDecreaseReason reason;
    private String itemName;
    private WalletDecreaseOutcome outcome;

    public DecreaseReceiptPayload() {

    }

    /**
     * Stores each argument unchanged with no checks, so amount and balance may be null or
     * negative, and no relation between them is enforced.
     */
    public DecreaseReceiptPayload(
            ReferenceCode referenceCode,
            Long amount,
            Long balance,
            WalletDecreaseReason reason,
            String itemName,
            WalletDecreaseOutcome outcome) {
        this.referenceCode = referenceCode;
        this.amount = amount;
        this.balance = balance;
        this.reason = reason;
        this.itemName = itemName;
        this.outcome = outcome;
    }

    public ReferenceCode getReferenceCode() {
        return referenceCode;
    }

    public Long getAmount() {
        return amount;
    }

    public Long getBalance() {
        return balance;
    }

    public WalletDecreaseReason getReason() {
        return reason;
    }

    public String getItemName() {
        return itemName;
    }

    public WalletDecreaseOutcome getOutcome() {
        return outcome;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DecreaseReceiptPayload)) return false;

        DecreaseReceiptPayload that = (DecreaseReceiptPayload) o;

        if (amount != null ? !amount.equals(that.amount) : that.amount != null) return false;
        if (balance != null ? !balance.equals(that.balance) : that.balance != null) return false;
        if (referenceCode != null ? !referenceCode.equals(that.referenceCode) : that.referenceCode != null)
            return false;
        // outcome and reason are compared by reference rather than equals, while the other four
        // fields use null-safe equals. The comparisons stop at the first mismatch.
        if (outcome != that.outcome) return false;
        if (itemName != null ? !itemName.equals(that.itemName) : that.itemName != null) return false;
        return reason == that.reason;

    }

    @Override
    public int hashCode() {
        // Combines fields in declaration order, each null as 0, multiplying by 31 before each
        // addition. For example, with only amount = 2 set, result is 2 after amount and 62 after
        // balance. Three more steps give 2 × 31^4 = 1847042.
        int result = referenceCode != null ? referenceCode.hashCode() : 0;
        result = 31 * result + (amount != null ? amount.hashCode() : 0);
        result = 31 * result + (balance != null ? balance.hashCode() : 0);
        result = 31 * result + (reason != null ? reason.hashCode() : 0);
        result = 31 * result + (itemName != null ? itemName.hashCode() : 0);
        result = 31 * result + (outcome != null ? outcome.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DecreaseReceiptPayload{" +
                "referenceCode=" + referenceCode +
                ", amount=" + amount +
                ", balance=" + balance +
                ", reason=" + reason +
                ", itemName=" + itemName +
                ", outcome=" + outcome +
                '}';
    }
}
