package com.dormevo;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * Class to manage persistence of purchases.
 */
public final class PurchaseDatabase2 {

    SQLiteOpenHelper helper;
    public PurchaseDatabase2(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

}
