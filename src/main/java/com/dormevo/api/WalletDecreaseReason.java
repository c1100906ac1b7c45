/*
 * Lists reasons for lowering a balance; GIFT and BALANCE_ADJUSTMENT share ids 297 and 304 with the
 * increase reasons.
 */
package com.dormevo.api;

public
enum WalletDecreaseReason {
    REPUDIATION(2),
    RETURN(3),
    GIFT(297),
    SPEND(303),
    BALANCE_ADJUSTMENT(304);

    private final int id;

    WalletDecreaseReason(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }
}
