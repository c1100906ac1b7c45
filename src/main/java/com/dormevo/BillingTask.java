/*
 * A single piece of work run against a connected billing service interface.
 */
package com.dormevo;

interface BillingTask {
  void execute(BillingServiceInterface billingService);
}
