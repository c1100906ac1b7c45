/*
 * Lists the five kinds of promotion a PaymentWallAd can carry.
 */
package com.dormevo.api;

public enum PaymentWallAdKind {
    MSRP,
    BONUS,
    DISCOUNT,
    ADJUSTMENT,
    LIMITED_TIME
}
