/*
 * Reads and writes one balance per user and currency in a SQLite "wallet" table reached through
 * the open helper. Both methods build the row key the same way, using UserIdKeys.toKey for the
 * user and the currency's getValue number, so a balance written by setBalance can be read back by
 * getBalance.
 */
package com.dormevo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dormevo.api.ReferenceCode;
import com.dormevo.messages.payload.UserId;

/**
 *  Allows access to the current balance of specific users and currencies.
 */

public final class WalletStore {

    private SQLiteOpenHelper dbHelper;

    public WalletStore(SQLiteOpenHelper db) {
        this.dbHelper = db;
    }

    final long getBalance(UserId userId, ReferenceCode currencyId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.query("wallet", new String[]{"balance"}, "userId=? and currencyId=?",
                new String[]{UserIdKeys.toKey(userId), String.valueOf(currencyId.getValue())}, null, null, null);
        try {
            // Returns 0 when no row matches, so an unknown user reads the same as a zero balance.
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            // Closes the cursor even if reading the column throws.
            c.close();
        }
    }

    final void setBalance(UserId userId, ReferenceCode currencyId, long balance) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String userIdKey = UserIdKeys.toKey(userId);
        ContentValues cv = new ContentValues();
        cv.put("userId", userIdKey);
        cv.put("currencyId", currencyId.getValue());
        cv.put("balance", balance);
        // With CONFLICT_REPLACE, a row that clashes with an existing row on a unique key replaces
        // it instead of failing the insert.
        long ret = db.insertWithOnConflict("wallet", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        // A return of -1 means the write failed, which is only logged here, so callers cannot tell
        // it happened.
        if (ret == -1) SRLogger.warn(LogTags.TAG, "Error writing balance: " + userIdKey + ", ret=" + ret);
    }
}
