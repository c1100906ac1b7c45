/*
 * Creates and migrates the "purchases" table that persistSkuDetails writes, one row per sku. An
 * upgrade from version 14 or lower to 15 or higher adds three wall columns, each in its own try,
 * so an already existing column only logs an error and the remaining columns are still added.
 */
package com.dormevo;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public final class PurchasesSchema implements SchemaMigration {
    static final String TABLE_NAME = "purchases";

    @Override
    public final void create(SQLiteDatabase db) {
        // sku as primary key lets CONFLICT_REPLACE inserts keep one row per sku.
        db.execSQL(
            "CREATE TABLE " + TABLE_NAME +
                "(sku TEXT PRIMARY KEY, flowId TEXT, paymentWallPackageId TEXT, " +
                "paymentWallKey TEXT, paymentWallId TEXT, paymentWallContext TEXT, " +
                "slot TEXT, details TEXT)"
        );
    }

    @Override
    public final void upgrade(SQLiteDatabase db, int fromVersion, int toVersion) {
        // An upgrade from 12 to 16 runs these steps; one from 15 to 16 skips them.
        if (fromVersion <= 14 && toVersion >= 15) {
            try {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN paymentWallPackageId TEXT");
            } catch (SQLException exception) {
                SRLogger.error(PaymentWallSdk.LOG_TAG, TABLE_NAME + " COLUMN paymentWallPackageId already exists " );
            }
            try {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN paymentWallKey TEXT");
            } catch (SQLException exception) {
                SRLogger.error(PaymentWallSdk.LOG_TAG, TABLE_NAME + " COLUMN paymentWallKey already exists " );
            }
            try {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN paymentWallContext TEXT");
            } catch (SQLException exception) {
                SRLogger.error(PaymentWallSdk.LOG_TAG, TABLE_NAME + " COLUMN paymentWallContext already exists " );
            }
        }
    }
}
