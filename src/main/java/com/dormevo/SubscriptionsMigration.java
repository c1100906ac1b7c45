/*
 * Creates the subscriptions table, keyed by order id, on a fresh database or when an upgrade
 * crosses from version 12 or below to 13 or above.
 */
package com.dormevo;

import android.database.sqlite.SQLiteDatabase;

public final class SubscriptionsMigration implements SchemaMigration {
    @Override
    public final void create(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE subscriptions(subscriptionOrderId TEXT PRIMARY KEY, autorenewing INTEGER)");
    }

    @Override
    public final void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // An upgrade from 12 to 13 creates it, but 13 to 14 does not.
        if (oldVersion <= 12 && newVersion >= 13) {
            database.execSQL("CREATE TABLE subscriptions(subscriptionOrderId TEXT PRIMARY KEY, autorenewing INTEGER)");
        }
    }
}
