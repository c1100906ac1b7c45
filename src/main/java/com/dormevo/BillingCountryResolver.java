/*
 * Implements a scraper that binds to the Google Play billing service and briefly waits while a
 * BillingCountryPriceReader fills in the ScrapeData. scrape creates a latch with a count of one,
 * binds the reader through the connector and blocks for up to two seconds until the reader counts
 * it down. The reader uses the static helpers here to pull the order id, product id and auto-renew
 * flag out of purchase JSON and to read response codes. It calls handleNewSubscriptions to turn
 * subscription details into purchase payloads. The SubscriptionStore filters order ids and is
 * given the ones that were handled.
 */
package com.dormevo;

import android.content.Context;
import android.os.Bundle;

import com.dormevo.api.GooglePlayProductDetails;
import com.dormevo.api.GooglePlayPurchase;
import com.dormevo.api.MarketCatalogEntry;
import com.dormevo.api.builder.PaymentWallSlotBuilder;
import com.dormevo.messages.kinds.MarketKind;
import com.dormevo.messages.payload.GooglePurchasePayload;
import com.dormevo.messages.payload.builder.GooglePurchasePayloadBuilder;
import com.dormevo.service.config.PricingConfigV3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * A scraper to obtain the billing country of the user's Google Play store.
 */
public final class BillingCountryResolver implements Scraper {

    /**
     * These fields are package-private so the reader can use them; the SKU is read once from the
     * config when the resolver is built and may be null, which the reader checks.
     */
    final Context context;
    final String billingCountrySku;
    final BillingServiceConnector serviceBinder;
    final SubscriptionStore filter;

    public BillingCountryResolver(PricingConfigV3 config, Context context, BillingServiceConnector serviceBinder, SubscriptionStore filter) {
        this.context = context;
        billingCountrySku = config.getBillingCountrySku();
        this.serviceBinder = serviceBinder;
        this.filter = filter;
    }

    @Override
    public final void scrape(ScrapeData scrapeData) {
        // A new latch is created for each scrape call, and its count of 1 matches the single
        // countDown in the reader.
        final CountDownLatch latch = new CountDownLatch(1);
        BillingCountryPriceReader priceReader = new BillingCountryPriceReader(this, scrapeData, latch);
        // The work happens later, in the reader's onServiceConnected callback, not in this call.
        serviceBinder.bind(priceReader);

        try {
            // Returns when the reader counts down or when two seconds pass, whichever comes first;
            // only an interrupt adds an error here.
            latch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            scrapeData.addScraperError("Timeout while querying for billingCountryScraper");
            SRLogger.error(LogTags.DEFAULT, "Timeout while querying for billingCountryScraper");
        }
    }

    /**
     * Parses without a signature and returns null when the JSON is malformed, so the caller can
     * skip the purchase.
     */
    static String retrieveOrderId(String purchaseData) {
        String orderId = null;
        try {
            GooglePlayPurchase purchase = GooglePlayJsonParser.parsePurchase(purchaseData, null);
            orderId = purchase.getOrderId();
        } catch (JSONException e) {
            SRLogger.error(LogTags.DEFAULT, "retrieveOrderId: JSONException from createGooglePlayPurchase");
        }

        return orderId;
    }

    /**
     * Uses the same parse as retrieveOrderId but returns the product id.
     */
    static String retrieveSku(String purchaseData) {
        String sku = null;
        try {
            GooglePlayPurchase purchase = GooglePlayJsonParser.parsePurchase(purchaseData, null);
            sku = purchase.getProductId();
        } catch (JSONException e) {
            SRLogger.error(LogTags.DEFAULT, "retrieveSku: JSONException from createGooglePlayPurchase");
        }

        return sku;
    }

    /**
     * The return type is boxed so that null can mark a parse failure separately from false.
     */
    static Boolean retrieveAutoRenewing(String purchaseData) {
        Boolean autoRenewing = null;
        try {
            GooglePlayPurchase purchase = GooglePlayJsonParser.parsePurchase(purchaseData, null);
            autoRenewing = purchase.getAutoRenewing();
        } catch (JSONException e) {
            SRLogger.error(LogTags.DEFAULT, "retrieveAutoRenewing: JSONException from createGooglePlayPurchase");
        }

        return autoRenewing;
    }

    /**
     * Handle the fetched active subscriptions. Query the details from Play, and build purchase details.
     *
     * @param skuDetails    the subscriptions details
     * @param purchaseItems the purchase items
     * @param autoRenewing  the fetched active and auto renewing subscriptions (orderId to autoRenewing mapping)
     * @param purchaseData  the purchase data
     * @param signatures    the signatures
     * @param scrapeData    the scrape data
     */
    final void handleNewSubscriptions(final Bundle skuDetails, final ArrayList<String> purchaseItems,
                                final Map<String, Boolean> autoRenewing,
                                final ArrayList<String> purchaseData, final ArrayList<String> signatures,
                                ScrapeData scrapeData) {

        // Only a code of 0, or no code at all, builds payloads and persists; any other code only
        // logs.
        int response = getResponseCode(skuDetails);
        if (response == 0) {
            ArrayList<String> detailsList = skuDetails.getStringArrayList("DETAILS_LIST");

            List<GooglePurchasePayload> subscriptions = new ArrayList<GooglePurchasePayload>();
            GooglePurchasePayloadBuilder payloadBuilder;

            for (String thisResponse : detailsList) {
                SRLogger.debug(LogTags.DEFAULT, "jsonDetails=" + thisResponse);
                try {
                    GooglePlayProductDetails productDetails = GooglePlayJsonParser.parseProductDetails(thisResponse);
                    // Matches each detail entry to its purchase by the position of its product id
                    // in purchaseItems, then takes the purchase JSON and signature at that same
                    // position.
                    int purchaseIndex = purchaseItems.indexOf(productDetails.getProductId());
                    String thisPurchaseData = purchaseData.get(purchaseIndex);
                    String sig = signatures.get(purchaseIndex);
                    // Parsed again, this time with the signature, to get the purchase time.
                    GooglePlayPurchase purchase = GooglePlayJsonParser.parsePurchase(thisPurchaseData, sig);
                    // Each payload holds the raw purchase JSON, the signature, the parsed details,
                    // the purchase time and a non-default slot at position 0 that points to the
                    // Google Play catalog entry for the product.
                    payloadBuilder = new GooglePurchasePayloadBuilder().setPurchaseData(thisPurchaseData).setSignature(sig)
                            .setSkuDetails(productDetails).setPurchaseTime(purchase.getPurchaseTime())
                            .setPurchasedSlot(
                                    new PaymentWallSlotBuilder().setDefaultSlot(false).setDisplayPosition(0)
                                            .setMarketCatalogEntry(new MarketCatalogEntry(MarketKind.GOOGLE_PLAY, productDetails.getProductId())).build()
                            );

                    GooglePurchasePayload payload = payloadBuilder.build();
                    subscriptions.add(payload);
                } catch (JSONException e) {
                    // A bad detail entry is reported and skipped; the other entries still produce
                    // payloads.
                    scrapeData.addScraperError("JSONException from SKU details" + e.getMessage());
                    SRLogger.error(LogTags.DEFAULT, "handleNewSubscriptions: JSONException from SKU details");
                }
            }

            // Assigns instead of appending, so the report holds only the payloads built in this
            // call.
            scrapeData.subscriptions = subscriptions;

            // The store is given the filtered order-id map only after a successful details
            // response, even if some entries failed to parse.
            filter.persistSubscriptions(autoRenewing);

        } else {
            SRLogger.info(LogTags.DEFAULT, "Bad response from getSkuDetails(), response=" + response);
        }
    }

    /**
     * Turns the Bundle's RESPONSE_CODE into an int: an absent code becomes 0, Integer and Long
     * values are used as they are (Long 6 gives 6), and any other type gives -1.
     */
    static int getResponseCode(Bundle bundle) {
        Object responseCodeObj = bundle.get("RESPONSE_CODE");

        int responseCode = -1;

        if (responseCodeObj == null) {
            SRLogger.debug(LogTags.DEFAULT, "Bundle with null response code, assuming OK");
            responseCode = 0;
        } else if (responseCodeObj instanceof Integer) {
            responseCode = (Integer) responseCodeObj;
        } else if (responseCodeObj instanceof Long) {
            responseCode = (int) ((Long) responseCodeObj).longValue();
        } else {
            SRLogger.debug(LogTags.DEFAULT, "Unexpected Bundle response code");
        }

        return responseCode;
    }
}
