/*
 * Reads payment wall packages stored as Gson JSON in the "packages" table, either all rows keyed
 * by package id or the set stored for one user. Writes happen elsewhere through the shared helper.
 * Each read opens a cursor and closes it in a finally block, even if parsing throws. A row that
 * fails to parse is logged and skipped, so a bad row only shrinks the result.
 */
package com.dormevo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dormevo.api.PaymentWallPackage;
import com.dormevo.messages.helpers.GsonMapper;
import com.dormevo.messages.payload.UserId;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class PaymentWallDatabase {
    /**
     * Package-visible so DefaultLocale.installPackages can open a writable database on the same
     * helper.
     */
    SQLiteOpenHelper helper;

    PaymentWallDatabase(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Covers every user's rows. If two rows share a packageId, the one later in cursor order wins
     * in the map.
     */
    final Map<String, PaymentWallPackage> loadAllPackages() {
        Cursor packagesCur = helper.getReadableDatabase().query("packages", new String[]{"packageId", "package"}, null, null, null, null, null);
        try {
            return readPackages(packagesCur);
        } finally {
            packagesCur.close();
        }
    }

    /**
     * Column indexes follow the projection in loadAllPackages: 0 is packageId, 1 is the JSON.
     */
    private static Map<String, PaymentWallPackage> readPackages(Cursor packagesCur) {
        Map<String, PaymentWallPackage> packages = new HashMap();
        while (packagesCur.moveToNext()) {
            String id = packagesCur.getString(0);
            String json = packagesCur.getString(1);
            PaymentWallPackage paymentWallPackage = null;
            try {
                // In Gson, JsonSyntaxException and JsonIOException extend JsonParseException, so
                // the last catch takes any other parse failure. A null JSON string yields null,
                // and that row is skipped.
                paymentWallPackage = GsonMapper.getInstance().fromJson(json, PaymentWallPackage.class);
            } catch (JsonSyntaxException e) {
                SRLogger.warn(PaymentWallSdk.TAG, "JsonSyntaxException reading PaymentWallPackage");
            } catch (JsonIOException e2) {
                SRLogger.warn(PaymentWallSdk.TAG, "JsonIOException reading PaymentWallPackage");
            } catch (JsonParseException e3) {
                SRLogger.warn(PaymentWallSdk.TAG, "JsonParseException reading PaymentWallPackage");
            }
            if (paymentWallPackage != null) {
                packages.put(id, paymentWallPackage);
            }
        }
        return packages;
    }

    /**
     * Uses the same UserIdKeys key as installPackages, so it reads back exactly the rows written
     * for that user. It never returns null.
     */
    final Set<PaymentWallPackage> loadPackages(UserId userId) {
        SQLiteDatabase db = this.helper.getReadableDatabase();
        String userKey = UserIdKeys.toKey(userId);
        Cursor packagesCur = db.query("packages", new String[]{"package"}, "userId=?", new String[]{userKey}, null, null, null);
        try {
            Set<PaymentWallPackage> readUserPackages = readUserPackages(packagesCur);
            SRLogger.debug(PaymentWallSdk.TAG, "Found " + readUserPackages.size() + " stored packages for " + userId);
            return readUserPackages;
        } finally {
            packagesCur.close();
        }
    }

    /**
     * Rows are collected into a HashSet, so packages that are equal under PaymentWallPackage's
     * equals collapse into one.
     */
    private static Set<PaymentWallPackage> readUserPackages(Cursor packagesCur) {
        Set<PaymentWallPackage> packages = new HashSet();
        while (packagesCur.moveToNext()) {
            String json = packagesCur.getString(0);
            PaymentWallPackage paymentWallPackage = null;
            try {
                paymentWallPackage = GsonMapper.getInstance().fromJson(json, PaymentWallPackage.class);
            } catch (JsonSyntaxException e) {
                SRLogger.warn(PaymentWallSdk.TAG, "JsonSyntaxException reading PaymentWallPackage");
            } catch (JsonIOException e2) {
                SRLogger.warn(PaymentWallSdk.TAG, "JsonIOException reading PaymentWallPackage");
            } catch (JsonParseException e3) {
                SRLogger.warn(PaymentWallSdk.TAG, "JsonParseException reading PaymentWallPackage");
            }
            if (paymentWallPackage != null) {
                SRLogger.debug(PaymentWallSdk.TAG, "Read PaymentWallPackage " + paymentWallPackage.getPaymentWallPackageId());
                packages.add(paymentWallPackage);
            }
        }
        return packages;
    }
}
