/*
 * Holds one PurchaseSession in a public static field for process-wide access.
 */
package com.dormevo;

public final class PurchaseSessionHolder {
    public static PurchaseSession session;
}
