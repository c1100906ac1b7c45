package com.dormevo.api;

/**
 * These are possible reasons that a developer could be informed that a purchase has repudiated.
 */
public enum PurchaseRepudiatedReason {
    DUPLICATE,
    FRAUD,
    MERCHANDISE_DEFECTIVE,
    MERCHANDISE_UNDELIVERED
}
