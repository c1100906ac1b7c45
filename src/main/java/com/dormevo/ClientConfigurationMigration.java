/*
 * Defines the clientConfiguration table, building it on a fresh database and adding it when an
 * existing one moves from version 13 or below to 14 or above.
 */
package com.dormevo;

import android.database.sqlite.SQLiteDatabase;

public final class ClientConfigurationMigration implements SchemaMigration {
    @Override
    public final void create(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE clientConfiguration(sendDiagnostics INTEGER DEFAULT 0, sessionPauseDelay INTEGER)");
    }

    @Override
    public final void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Upgrading from 9 to 15 also creates it, but 14 to 15 skips it.
        if (oldVersion <= 13 && newVersion >= 14) {
            database.execSQL("CREATE TABLE clientConfiguration(sendDiagnostics INTEGER DEFAULT 0, sessionPauseDelay INTEGER)");
        }
    }
}
