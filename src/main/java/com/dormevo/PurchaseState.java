/*
 * Lists the stages a purchase session can be in; PurchaseSession starts in STOPPED.
 */
package com.dormevo;

public enum PurchaseState {
    STOPPED,
    QUERYING,
    STARTING,
    STARTING_WITH_FALLBACK,
    PURCHASE_READY,
    PURCHASING,
    VALIDATE_READY,
    VALIDATING,
    STOPPING,
    RETRY_READY,
    START_AFTER
}
