/*
 * Creates the installation table, keyed by pk, when the database is first built.
 */
package com.dormevo;

import android.database.sqlite.SQLiteDatabase;

final class InstallationMigration implements SchemaMigration {
    @Override
    final public void create(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE installation(pk INTEGER PRIMARY KEY, identity TEXT)");
    }

    /**
     * Left empty, so an upgrade never adds or changes this table.
     */
    @Override
    final public void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
