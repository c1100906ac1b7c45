/*
 * Contract for a purchase receipt that exposes the receipt and its signature as strings.
 */
package com.dormevo.messages.payload;

public interface EcosystemReceiptOfPurchase {

    String getReceipt();
    String getSignature();
}
