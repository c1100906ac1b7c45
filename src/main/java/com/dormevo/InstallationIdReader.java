/*
 * Looks up the stored installation identity in the installation table's pk=0 row. It returns null
 * when that row is absent and closes the cursor on every path.
 */
package com.dormevo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class InstallationIdReader {

    /**
     * Package-private so the enricher can insert a new identity through the same helper.
     */
    SQLiteOpenHelper dbHelper;

    InstallationIdReader(final SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    final String readIdentity() {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final Cursor installationCursor = db.query("installation",
            new String[]{"identity"},
            "pk=0",
            null,
            null,
            null,
            null);

        try {
            if (installationCursor.moveToFirst()) {
                return installationCursor.getString(0);
            } else {
                SRLogger.info(LogTags.TAG, "No installationId found");
                return null;
            }
        } finally {
            installationCursor.close();
        }
    }

}
