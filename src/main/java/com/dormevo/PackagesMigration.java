/*
 * Creates the packages table, keyed by packageId, when the database is first built.
 */
package com.dormevo;

import android.database.sqlite.SQLiteDatabase;

final class PackagesMigration implements SchemaMigration {
    @Override
    public final void create(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE packages(packageId TEXT PRIMARY KEY, userId TEXT, package TEXT)");
    }

    /**
     * Left empty, so an upgrade never adds or changes this table.
     */
    @Override
    public final void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
