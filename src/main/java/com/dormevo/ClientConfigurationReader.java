/*
 * Reads the stored client configuration from the clientConfiguration table. It returns the first
 * row's diagnostics flag and session pause delay, or null when the table has no rows.
 */
package com.dormevo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dormevo.messages.payload.ClientConfigurationSettings;

final class ClientConfigurationReader {

    /**
     * Package-private so the command handler can write through the same helper to the table this
     * class reads.
     */
    SQLiteOpenHelper dbHelper;

    ClientConfigurationReader(final SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    final ClientConfigurationSettings readConfiguration() {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final Cursor settingsCursor = db.query("clientConfiguration",
            new String[]{"sendDiagnostics", "sessionPauseDelay"},
            null,
            null,
            null,
            null,
            null);

        try {
            if (settingsCursor.moveToFirst()) {
                // Indexes follow the projection order, so 1 is sessionPauseDelay and 0 is
                // sendDiagnostics. The flag is stored as an integer and any non-zero value means
                // true.
                return new ClientConfigurationSettings(settingsCursor.getLong(1), settingsCursor.getInt(0) != 0);
            } else {
                SRLogger.info(LogTags.TAG, "No configuration settings found");
                return null;
            }
        } finally {
            // The cursor is closed in finally on both return paths.
            settingsCursor.close();
        }
    }

}
