/*
 * Lists the possible results of raising a balance; ids 1 to 4 and the id of UNKNOWN match those of
 * the decrease outcomes.
 */
package com.dormevo.api;

public
enum WalletIncreaseOutcome {
    SUCCESS(1),
    INVALID_AMOUNT(2),
    TIMEOUT_ERROR(3),
    ABORTED(4),
    EXCEEDS_CURRENCY_CEILING(5),
    UNKNOWN(874718);

    private final int id;

    WalletIncreaseOutcome(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }
}
