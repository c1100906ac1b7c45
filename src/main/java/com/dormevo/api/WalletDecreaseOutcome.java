/*
 * Lists the possible results of lowering a balance, each paired with a fixed integer id that getId
 * returns.
 */
package com.dormevo.api;

public
enum WalletDecreaseOutcome {
    SUCCESS(1),
    INVALID_AMOUNT(2),
    TIMEOUT_ERROR(3),
    ABORTED(4),
    ISF(60),
    UNKNOWN(874718);

    private final int id;

    WalletDecreaseOutcome(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }
}
