/*
 * Creates the single-column sequence table on a fresh database, and on upgrade when the old
 * version is 11 or less and the new one 12 or more.
 */
package com.dormevo;

import android.database.sqlite.SQLiteDatabase;

final class SequenceMigration implements SchemaMigration {
    @Override
    public final void create(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE sequence(sequenceId INTEGER)");
    }

    @Override
    public final void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // From version 12 onward this is skipped.
        if (oldVersion <= 11 && newVersion >= 12) {
            database.execSQL("CREATE TABLE sequence(sequenceId INTEGER)");
        }
    }
}
