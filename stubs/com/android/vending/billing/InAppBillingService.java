/*
 * Stand-in for Google Play's in-app billing service (API 3), bound with the action
 * com.android.vending.billing.InAppBillingService.BIND in package com.android.vending. Billing is supported; SKU
 * details come from its catalog (catalog.json beside this file). It owns no purchase until a test adds one, and
 * nothing is ever bought here: only addPurchase() makes a purchase owned, consumePurchase() takes it away.
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.dormevo.BillingServiceInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class InAppBillingService extends Service implements BillingServiceInterface {
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Binder mBinder = new Binder();
    private final Map<String, JSONObject> mCatalog = new LinkedHashMap<>();
    // the purchases it owns, by purchase token: their data, signature and SKU
    private final Map<String, String[]> mOwned = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            JSONArray skus = new JSONArray(new String(Files.readAllBytes(
                    Paths.get("stubs/com/android/vending/billing/catalog.json")), StandardCharsets.UTF_8));
            for (int i = 0; i < skus.length(); i++)
                mCatalog.put(skus.getJSONObject(i).getString("productId"), skus.getJSONObject(i));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mBinder.attachInterface(this, "com.android.vending.billing.IInAppBillingService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public IBinder asBinder() {
        return mBinder;
    }

    /** A test's purchase: the store owns it from now on. */
    public synchronized void addPurchase(String purchaseData, String signature) throws JSONException {
        JSONObject purchase = new JSONObject(purchaseData);
        mOwned.put(purchase.optString("purchaseToken", purchase.optString("token")),
                new String[] {purchaseData, signature, purchase.optString("productId")});
    }

    public synchronized boolean owns(String purchaseData) {
        for (String[] purchase : mOwned.values())
            if (purchase[0].equals(purchaseData))
                return true;
        return false;
    }

    @Override
    public int checkBillingSupport(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    // getSkuDetails: the catalog's details of the SKUs asked for, of that type
    @Override
    public Bundle requestBundle(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            JSONObject entry = mCatalog.get(sku);
            if (entry != null && entry.optString("type").equals(type))
                details.add(entry.toString());
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    // getBuyIntent: there is no buy screen here, a buy never completes
    @Override
    public Bundle requestWithStrings(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
        return result;
    }

    // getPurchases: the purchases it owns of that type (a SKU out of the catalog counts as in-app), in one page
    @Override
    public synchronized Bundle requestWithString(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] purchase : mOwned.values()) {
            JSONObject entry = mCatalog.get(purchase[2]);
            if ((entry == null ? "inapp" : entry.optString("type")).equals(type)) {
                skus.add(purchase[2]);
                data.add(purchase[0]);
                signatures.add(purchase[1]);
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return mOwned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
