/*
 * Creates the wallet table, whose composite primary key permits one balance per user and currency.
 * upgrade leaves the schema unchanged for any version pair.
 */
package com.dormevo;

import android.database.sqlite.SQLiteDatabase;

final class WalletMigration implements SchemaMigration {
    @Override
    public final void create(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE wallet(userId TEXT NOT NULL, currencyId TEXT NOT NULL, balance INT, PRIMARY KEY (userId, currencyId))");
    }

    @Override
    public final void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
