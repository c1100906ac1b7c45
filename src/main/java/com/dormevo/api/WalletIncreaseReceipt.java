/*
 * Read-only view of one balance increase, its reason and its result.
 */
package com.dormevo.api;

public
interface WalletIncreaseReceipt {
    long getAmount();

    ReferenceCode getReferenceCode();

    WalletIncreaseOutcome getIncreaseOutcome();

    WalletIncreaseReason getIncreaseReason();
}
