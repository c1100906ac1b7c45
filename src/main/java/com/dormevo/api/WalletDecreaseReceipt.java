/*
 * Read-only view of one balance decrease, its reason and its result.
 */
package com.dormevo.api;

public
interface WalletDecreaseReceipt {

    long getAmount();

    ReferenceCode getReferenceCode();

    WalletDecreaseOutcome getDecreaseOutcome();

    WalletDecreaseReason getDecreaseReason();

    String getItemName();
}
