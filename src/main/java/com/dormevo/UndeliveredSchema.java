package com.dormevo;

import android.database.sqlite.SQLiteDatabase;

/**
 * The table contains undelivered purchases, i.e. purchases that were validated,
 * but weren't marked as consumed yet (and need to be retried later).
 *
 */
public final class UndeliveredSchema implements SchemaMigration {

    @Override
    public void create(SQLiteDatabase database) {
        String createSql = "CREATE TABLE undelivered(purchaseId TEXT PRIMARY KEY, userId TEXT, purchase TEXT)";
        database.execSQL(createSql);
    }

    @Override
    public void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // nothing to upgrade
    }
}
