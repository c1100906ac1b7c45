/*
 * Keeps subscription order ids and their auto-renewing flag in a SQLite "subscriptions" table, so
 * callers can tell which scraped subscriptions are new or changed. findNewSubscriptions compares a
 * current map against the stored rows without writing anything. persistSubscriptions writes
 * entries separately, so the two calls are independent.
 */
package com.dormevo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/** SubscriptionStore
 * <br><br>
 * Stores subscriptions.
 */

final class SubscriptionStore {

    /**
     * Supplied by the caller; each method asks it for a database per call and never closes it.
     */
    private SQLiteOpenHelper dbHelper;

    SubscriptionStore(SQLiteOpenHelper db) {
        this.dbHelper = db;
    }

    /**
     * All rows go in one transaction. endTransaction in the finally block commits only if
     * setTransactionSuccessful was reached, so an exception partway through rolls back every row.
     */
    final void persistSubscriptions(Map<String, Boolean> subscriptions) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (String key : subscriptions.keySet()) {
                Boolean autoRenewing = subscriptions.get(key);
                ContentValues cv = new ContentValues();
                cv.put("subscriptionOrderId", key);
                // A null value in the map throws NullPointerException on unboxing, which rolls
                // back the whole transaction.
                cv.put("autorenewing", autoRenewing ? 1 : 0);
                // Rows that conflict under the table's constraints are replaced rather than
                // rejected; a -1 result is only logged and the loop goes on.
                long ret = db.insertWithOnConflict("subscriptions", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                if (ret == -1) SRLogger.warn(LogTags.TAG, "Error persisting orderId");
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns entries that are missing from storage or whose flag differs. For example, stored
     * {A:true} with current {A:false, B:true} returns both A and B, while current {A:true} returns
     * an empty map.
     */
    public final Map<String, Boolean> findNewSubscriptions(Map<String, Boolean> currentSubscriptions) {
        Map<String, Boolean> newSubscriptions = new HashMap<>();
        // Null or empty input returns an empty map without touching the database.
        if ( (currentSubscriptions == null) || (currentSubscriptions.isEmpty()) ){
            SRLogger.debug(LogTags.TAG, "No new subscriptions were scraped from ecosystem");
            return newSubscriptions;
        }

        Map<String, Boolean> existingSubscriptions = loadSubscriptions();
        for (String key: currentSubscriptions.keySet()) {
            if (!existingSubscriptions.containsKey(key)
                    || !existingSubscriptions.get(key).equals(currentSubscriptions.get(key))) {
                newSubscriptions.put(key, currentSubscriptions.get(key));
            }
        }
        return newSubscriptions;
    }

    /**
     * Reads column 0 as the order id and column 1 as the flag, relying on SELECT * returning
     * columns in table order; any nonzero flag reads as true.
     */
    private Map<String, Boolean> loadSubscriptions() {
        Map<String, Boolean> subscriptions = new HashMap<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM subscriptions", null);
        // An empty table yields an empty map, so every current entry then counts as new.
        if (!c.moveToFirst()) {
            SRLogger.info(LogTags.TAG, "No persisted orderIds found");
        } else do {
            subscriptions.put(c.getString(0), c.getInt(1) != 0);
        } while(c.moveToNext());
        c.close();
        return subscriptions;
    }
}
