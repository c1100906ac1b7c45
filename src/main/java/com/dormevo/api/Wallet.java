/*
 * Defines how a user's balance is set, raised or lowered, taking amounts in micros and tagging
 * each change with a reason.
 */
package com.dormevo.api;

public
interface Wallet {

    void setBalance(ReferenceCode userId, long balanceInMicros);

    void increase(ReferenceCode userId, long amountInMicros, WalletIncreaseReason reason);

    void decrease(ReferenceCode userId, long amountInMicros, WalletDecreaseReason reason, String description);
}
