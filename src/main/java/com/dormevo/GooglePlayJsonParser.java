/*
 * Turns Google Play JSON strings into purchase and product-details value objects. Both methods
 * throw JSONException only when the text is not a JSON object. Missing fields take the org.json
 * opt defaults: an empty string, 0 or false.
 */
package com.dormevo;

import com.dormevo.api.GooglePlayProductDetails;
import com.dormevo.api.GooglePlayPurchase;

import org.json.JSONException;
import org.json.JSONObject;

public final class GooglePlayJsonParser {

  /**
   * Keeps the raw purchaseData and signature next to the parsed fields, so they can be passed on
   * unchanged later.
   */
  public static GooglePlayPurchase parsePurchase(String purchaseData, String signature)
      throws JSONException {
    JSONObject json = new JSONObject(purchaseData);

    String orderId = json.optString("orderId");
    String packageName = json.optString("packageName");
    String productId = json.optString("productId");
    long purchaseTime = json.optLong("purchaseTime");
    int purchaseState = json.optInt("purchaseState");
    String developerPayload = json.optString("developerPayload");
    // Uses "token" if it is present, otherwise "purchaseToken", and an empty string if neither is
    // present.
    String purchaseToken = json.optString("token", json.optString("purchaseToken"));
    // optBoolean gives false when the field is absent, so the boxed value is never null.
    Boolean autoRenewing = json.optBoolean("autoRenewing");

    return new GooglePlayPurchase(purchaseData, signature, orderId, packageName,
        productId, purchaseTime, purchaseState, developerPayload, purchaseToken, autoRenewing);
  }

  public static GooglePlayProductDetails parseProductDetails(String json) throws JSONException {
    JSONObject googlePlayJsonProductDetails = new JSONObject(json);

    String productId = googlePlayJsonProductDetails.optString("productId");
    String type = googlePlayJsonProductDetails.optString("type");
    String price = googlePlayJsonProductDetails.optString("price");
    String title = googlePlayJsonProductDetails.optString("title");
    String description = googlePlayJsonProductDetails.optString("description");
    String priceCurrencyCode = googlePlayJsonProductDetails.optString("price_currency_code");
    // Price in millionths of the currency unit; for example, 990000 stands for 0.99.
    long priceAmountMicros = googlePlayJsonProductDetails.optLong("price_amount_micros");

    return new GooglePlayProductDetails(productId, type, price, title, description,
        priceCurrencyCode, priceAmountMicros);
  }

}
