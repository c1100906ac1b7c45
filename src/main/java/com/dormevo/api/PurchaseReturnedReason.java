package com.dormevo.api;

/**
 * These are possible reasons that a developer could be informed that a purchase has returned.
 */
public enum PurchaseReturnedReason {
     USER_CANCELLATION,
     CSR_CANCELLATION
}
