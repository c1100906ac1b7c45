/*
 * Pairs the product-details session with the billing connection, so a task can store its results
 * and then unbind.
 */
package com.dormevo;

final class BillingTaskContext {
  final BillingServiceConnection billingService;
  final PurchaseSession skuDetailsCache;

  BillingTaskContext(PurchaseSession skuDetailsCache, BillingServiceConnection billingService) {
    this.skuDetailsCache = skuDetailsCache;
    this.billingService = billingService;
  }
}
