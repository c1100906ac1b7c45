/*
 * Lists reasons for raising a balance, each with a fixed, non-consecutive integer id that getId
 * returns.
 */
package com.dormevo.api;

public
enum WalletIncreaseReason {
    GRANT(1),
    PURCHASE(9),
    WIN(10),
    ANNUITY(11),
    GIFT(297),
    BALANCE_ADJUSTMENT(304);

    private final int id;

    WalletIncreaseReason(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }
}
