/*
 * Reads purchase records keyed by SKU from the "purchases" table. findPurchase only reads.
 * consumePurchase reads and then deletes every row for that SKU. Both use readPurchase, which
 * takes only the first matching row, and buildPurchaseDetails, which turns the JSON columns back
 * into objects with Gson. A missing row and a row whose JSON fails to parse both give null.
 */
package com.dormevo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dormevo.api.GooglePlayProductDetails;
import com.dormevo.api.PaymentWallSlot;
import com.dormevo.messages.MessageLifecycleId;
import com.dormevo.messages.helpers.GsonMapper;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

public final class PurchaseDatabase {
    SQLiteOpenHelper dbHelper;


    public PurchaseDatabase(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }



    final PurchaseDetails consumePurchase(String skuId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // The order of these columns must match the indexes 0 to 6 that readPurchase reads.
        Cursor cursor = db
                .query("purchases",
                        new String[]{"flowId", "paymentWallPackageId",
                                "paymentWallKey", "paymentWallId",
                                "paymentWallContext", "slot",
                                "details"},
                        "sku=?", new String[]{skuId}, null, null, null);

        try {
            PurchaseDetails purchaseDetails = readPurchase(cursor);

            if (purchaseDetails == null) {
                SRLogger.debug(LogTags.TAG, "PurchaseDetails not found sku=" + skuId);
            }
            // The delete runs even when nothing was found or parsing failed, and it removes every
            // row with this SKU, not just the one that was read.
            db.delete("purchases", "sku=?", new String[]{skuId});

            return purchaseDetails;
        }
        finally {
            // The cursor is closed even if the read or the delete throws.
            cursor.close();
        }
    }

    final PurchaseDetails findPurchase(String skuId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = db
                .query("purchases",
                        new String[]{"flowId", "paymentWallPackageId",
                                "paymentWallKey", "paymentWallId",
                                "paymentWallContext", "slot",
                                "details"},
                        "sku=?", new String[]{skuId}, null, null, null);

        try {
            PurchaseDetails purchaseDetails = readPurchase(cursor);

            if (purchaseDetails == null) {
                SRLogger.debug(LogTags.TAG, "PurchaseDetails not found sku=" + skuId);
            }

            return purchaseDetails;
        }
        finally {
            cursor.close();
        }
    }


    private static PurchaseDetails readPurchase(Cursor cursor) {
        // An empty result gives null; when several rows match, only the first is used.
        if (!cursor.moveToFirst()) {
            return null;
        }

        String flowId = cursor.getString(0);
        String paymentWallPackageId = cursor.getString(1);
        String paymentWallKey = cursor.getString(2);
        String paymentWallId = cursor.getString(3);
        String paymentWallContext = cursor.getString(4);
        // The slot and product-details columns hold JSON text, not plain values.
        String paymentWallSlotString = cursor.getString(5);
        String paymentWallDetailsString = cursor.getString(6);

        return buildPurchaseDetails(flowId, paymentWallPackageId, paymentWallKey, paymentWallId,
                paymentWallContext, paymentWallSlotString, paymentWallDetailsString);
    }

    private static PurchaseDetails buildPurchaseDetails(String flowIdString,
                                                        String paymentWallPackageId, String paymentWallKey, String paymentWallId,
                                                        String paymentWallContext, String paymentWallSlotString,
                                                        String paymentWallDetailsString) {
        try {
            MessageLifecycleId flowId = GsonMapper.getInstance()
                    .fromJson(flowIdString, MessageLifecycleId.class);

            PaymentWallSlot paymentWallSlot = GsonMapper.getInstance()
                    .fromJson(paymentWallSlotString, PaymentWallSlot.class);

            GooglePlayProductDetails googlePlayProductDetails = null;
            // A null details column leaves the product details null instead of passing null to
            // Gson.
            if (paymentWallDetailsString != null) {
                googlePlayProductDetails = GsonMapper.getInstance()
                        .fromJson(paymentWallDetailsString, GooglePlayProductDetails.class);
            }

            return new PurchaseDetails(flowId, paymentWallPackageId, paymentWallKey, paymentWallId,
                    paymentWallContext, paymentWallSlot, googlePlayProductDetails);
        }
        catch (JsonSyntaxException e) {
            SRLogger.warn(LogTags.TAG, "JsonSyntaxException reading PaymentWallPackage");
        }
        catch (JsonIOException e) {
            SRLogger.warn(LogTags.TAG, "JsonIOException reading PaymentWallPackage");
        }
        catch (JsonParseException e) {
            SRLogger.warn(LogTags.TAG, "JsonParseException reading PaymentWallPackage");
        }

        // Reached only after a parse failure; callers get the same null as for a missing row.
        return null;
    }

}
