package com.dormevo.messages.payload;

import com.dormevo.api.ReferenceCode;
import com.dormevo.api.WalletIncreaseOutcome;
import com.dormevo.api.WalletIncreaseReason;

import java.io.Serializable;

public class IncreaseReceiptPayload implements Serializable {

    private ReferenceCode referenceCode;
    private Long amount;
    private Long balance;
    private WalletIncreaseReason reason;
    private WalletIncreaseOutcome outcome;

    public IncreaseReceiptPayload() {

    }

    public IncreaseReceiptPayload(
            ReferenceCode referenceCode,
            Long amount,
            Long balance,
            WalletIncreaseReason reason,
            WalletIncreaseOutcome outcome) {
        this.referenceCode = referenceCode;
        this.amount = amount;
        this.balance = balance;
        this.reason = reason;
        this.outcome = outcome;
    }
}
