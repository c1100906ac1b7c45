/*
 * Runs once the billing service binding connects and writes Google Play data into the shared
 * ScrapeData in two phases. It first requests the in-app product details for the resolver's
 * configured SKU and copies that product's price, micro-amount, currency code and title into the
 * report. It then pages through the user's subscription purchases and asks the resolver's filter
 * which order ids to keep. For the kept ids it fetches the subscription details and hands
 * everything to the resolver's handleNewSubscriptions. Problems are added to the report as scraper
 * errors instead of being thrown, and at the end it counts down the latch that scrape waits on and
 * unbinds itself.
 */
package com.dormevo;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Populates the fields in the given {@code ScrapeData} with the price details of the configured
 * {@code PricingConfig::billingCountrySku}.
 */
final class BillingCountryPriceReader implements ServiceConnection {

    /**
     * These fields are shared with the resolver that created this reader: the resolver supplies
     * the context, SKU, binder and filter, the report is the object that scrape was given, and the
     * latch is the one scrape waits on.
     */
    final BillingCountryResolver resolver;
    final ScrapeData report;
    final CountDownLatch latch;

    BillingCountryPriceReader(BillingCountryResolver resolver, ScrapeData report, CountDownLatch latch) {
        this.resolver = resolver;
        this.report = report;
        this.latch = latch;
    }

    /**
     * Called after the bind; all the work runs inside one try, so any unexpected exception is
     * logged and added to the report as a scraper error instead of escaping the callback.
     */
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // Wraps the raw binder in the billing interface, whose calls below can throw
            // RemoteException.
            BillingServiceInterface billingService = InAppBillingApiStub.asInterface(service);
            // A null SKU skips only the price lookup; the subscription phase below still runs.
            if (resolver.billingCountrySku != null) {
                // A result of 0 is taken as support for in-app items; any other value only logs a
                // warning and adds no error to the report.
                if (billingService.checkBillingSupport(3, resolver.context.getPackageName(), "inapp") == 0) {
                    String pkgName = resolver.context.getPackageName();
                    // The request carries a one-element list under ITEM_ID_LIST, so only details
                    // for this one SKU are asked for.
                    ArrayList<String> skuList = new ArrayList();
                    skuList.add(resolver.billingCountrySku);
                    Bundle querySkus = new Bundle();
                    querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

                    try {
                        // A RemoteException here is caught locally, so a failed price lookup does
                        // not stop the subscription phase.
                        Bundle skuDetails = billingService.requestBundle(3, pkgName, "inapp", querySkus);
                        ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                        if (responseList != null) {
                            for (String thisResponse : responseList) {
                                try {
                                    JSONObject object = new JSONObject(thisResponse);
                                    String sku = object.getString("productId");
                                    // An entry with any other productId counts as a failure.
                                    // getString throws JSONException when a key is absent, so an
                                    // entry missing any of the four fields goes to the catch.
                                    if (sku != null && sku.equals(resolver.billingCountrySku)) {
                                        String price = object.getString("price");
                                        String priceMicros = object.getString("price_amount_micros");
                                        String currencyCode = object.getString("price_currency_code");
                                        String countryTitle = object.getString("title");
                                        // The four fields are assigned together only after every
                                        // getString has succeeded, so a partly bad entry leaves
                                        // the report unchanged.
                                        report.billingCountryPrice = price;
                                        report.billingCountryPriceMicros = priceMicros;
                                        report.billingCountryCurrencyCode = currencyCode;
                                        report.billingCountryTitle = countryTitle;

                                        SRLogger.debug(LogTags.DEFAULT, "readBillingCountrySkuPrice=" + price
                                                + ", readBillingCountrySkuPriceMicros=" + priceMicros
                                                + ", readBillingCountrySkuCurrencyCode=" + currencyCode
                                                + ", readBillingCountrySkuCountryTitle=" + countryTitle);
                                    } else {
                                        SRLogger.error(LogTags.DEFAULT, "readBillingCountrySkuPrice sku not valid " + sku);
                                        report.addScraperError("Unable to retrieve Billing Sku Info");
                                    }
                                } catch (JSONException e) {
                                    SRLogger.error(LogTags.DEFAULT, "Bad JSON when reading billingCountrySku from Google Play", e);
                                    report.addScraperError("Unable to retrieve Billing Sku Info");
                                }
                            }
                        } else {
                            report.addScraperError("readBillingCountrySkuPrice skuDetails doesn't contain details_list");
                            SRLogger.error(LogTags.DEFAULT, "readBillingCountrySkuPrice skuDetails doesn't contain details_list");
                        }
                    } catch (RemoteException e) {
                        report.addScraperError("Can't read billingCountrySku from Google Play " + e.getMessage());
                        SRLogger.error(LogTags.DEFAULT, "Can't read billingCountrySku from Google Play", e);
                    }
                } else {
                    SRLogger.warn(LogTags.DEFAULT, "InAppBillingServices not supported");
                }
            } else {
                // the pricing config has no billingCountrySku
                SRLogger.error(LogTags.DEFAULT, "BillingCountryPriceScraper: Undefined billingCountrySku in default.json");
                report.addScraperError("BillingCountryPriceScraper: Undefined billingCountrySku in default.json");
            }

            // ==== new subscriptions ====

            if (billingService.checkBillingSupport(3, resolver.context.getPackageName(), "subs") == 0) {
                // Subscriptions are read only when the service returns 0 for the subs type.
                try {
                    // The token starts as null to request the first page; each later request
                    // passes the token from the previous response.
                    String continueToken = null;

                    do {
                        String pkgName = resolver.context.getPackageName();
                        // Returns one page of owned subscriptions, whose Bundle carries lists of
                        // item ids, purchase JSON and signatures.
                        Bundle ownedItems = billingService.requestWithString(3, pkgName, "subs", continueToken);
                        // A missing RESPONSE_CODE counts as 0, so only an explicit non-zero code
                        // skips this page.
                        int responseCode = BillingCountryResolver.getResponseCode(ownedItems);

                        if (responseCode != 0) {
                            SRLogger.info(LogTags.DEFAULT, "Bad response from getPurchases(), response=" + responseCode);
                        } else if (ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST")
                                && ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST")
                                && ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST")) {

                            // handleNewSubscriptions uses these three lists index-aligned: it
                            // finds a product id's position in purchaseItems and reads the same
                            // position in the other two.
                            ArrayList<String> purchaseItems = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                            ArrayList<String> purchaseData = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                            ArrayList<String> signatures = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                            if (purchaseData.size() == 0) {
                                SRLogger.debug(LogTags.DEFAULT, "No purchases");
                            } else {
                                String orderId, autoRenewingSku;
                                Boolean isAutoRenewing;
                                // Both maps are keyed by order id: skuToOrderId holds the product
                                // id and autoRenewing holds the auto-renew flag, so a repeated
                                // order id keeps the values of the last purchase.
                                final HashMap<String, String> skuToOrderId = new HashMap<String, String>();
                                final HashMap<String, Boolean> autoRenewing = new HashMap<String, Boolean>();

                                for (String thisPurchaseData : purchaseData) {
                                    orderId = BillingCountryResolver.retrieveOrderId(thisPurchaseData);
                                    autoRenewingSku = BillingCountryResolver.retrieveSku(thisPurchaseData);
                                    // Each retrieve call parses the purchase JSON again and
                                    // returns null when it is malformed.
                                    isAutoRenewing = BillingCountryResolver.retrieveAutoRenewing(thisPurchaseData);

                                    // A purchase is left out when any of the three values is null,
                                    // for example when its JSON did not parse.
                                    if (orderId != null && autoRenewingSku != null && isAutoRenewing != null) {
                                        skuToOrderId.put(orderId, autoRenewingSku);
                                        autoRenewing.put(orderId, isAutoRenewing);
                                    }
                                }

                                // Only order ids in the filter's returned map are queried below.
                                // For example, purchases o1→s1 and o2→s2 with a returned map
                                // {o2=true} give subsItems [s2].
                                final Map<String, Boolean> autoRenewingMinusDuplicates = resolver.filter.findNewSubscriptions(autoRenewing);

                                final ArrayList<String> subsItems = new ArrayList<String>();

                                for (final String orderIdFromMap : autoRenewingMinusDuplicates.keySet()) {
                                    subsItems.add(skuToOrderId.get(orderIdFromMap));
                                }

                                // If the filter keeps nothing, no details request and no
                                // handleNewSubscriptions call are made for this page.
                                if (!subsItems.isEmpty()) {
                                    final Bundle skuDetails = new Bundle();
                                    skuDetails.putStringArrayList("ITEM_ID_LIST", subsItems);

                                    try {
                                        // Details are requested once per page, so each page with
                                        // kept items leads to its own handleNewSubscriptions call.
                                        Bundle resultBundle = billingService.requestBundle(3, resolver.context.getPackageName(), "subs", skuDetails);
                                        resolver.handleNewSubscriptions(resultBundle, purchaseItems,
                                                autoRenewingMinusDuplicates, purchaseData, signatures, report);
                                    } catch (RemoteException e) {
                                        report.addScraperError("RemoteException from getSkuDetails() " + e.getMessage());
                                        SRLogger.error(LogTags.DEFAULT, "processSubscriptions: RemoteException from getSkuDetails()");
                                    }
                                }
                            }
                        } else {
                            SRLogger.info(LogTags.DEFAULT, "Invalid Bundle from getPurchases()");
                        }
                        // The token is read after every page, including pages with a bad code or
                        // an incomplete Bundle; a null or empty token ends the loop.
                        continueToken = ownedItems.getString("RESPONSE_INAPP_CONTINUATION_TOKEN");
                        SRLogger.debug(LogTags.DEFAULT, "continueToken: " + continueToken);
                    } while (continueToken != null && !continueToken.equals(""));

                } catch (RemoteException e) {
                    // A failed purchases request ends the paging and, unlike the other failures,
                    // adds no error to the report.
                    SRLogger.info(LogTags.DEFAULT, "RemoteException from getPurchases()");
                }
            } else {
                SRLogger.warn(LogTags.DEFAULT, "InAppBillingServices not supported");
            }

            // Releases the scrape call blocked on the latch, then releases the binding through the
            // connector; this point is reached only when both phases finish without reaching the
            // outer catch.
            latch.countDown();
            resolver.serviceBinder.unbind(this);
        } catch (Exception e) {
            SRLogger.error(LogTags.DEFAULT, "Unable to readBillingCountrySkuPrice from the InAppBillingService");
            report.addScraperError("Unable to retrieve Billing Sku Info");
        }
    }

    /**
     * Disconnection is ignored; the reader only acts on connection.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }

}
