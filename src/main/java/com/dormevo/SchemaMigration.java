/*
 * Contract for one table's schema: build it fresh, or upgrade between versions.
 */
package com.dormevo;

import android.database.sqlite.SQLiteDatabase;

public interface SchemaMigration {
    void create(SQLiteDatabase database);

    void upgrade(SQLiteDatabase database, int oldVersion, int newVersion);
}
