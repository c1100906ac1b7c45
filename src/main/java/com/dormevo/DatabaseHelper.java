/*
 * Opens the app's SQLite database through SQLiteOpenHelper and builds the schema either from
 * scratch or by upgrading an older on-disk version. Four base tables are created inline here.
 * Every other table comes from an ordered list of SchemaMigration objects filled in the
 * constructor. onCreate calls create on each migration, and onUpgrade calls upgrade on each with
 * the same old and new version numbers, so each migration decides whether its own version range
 * applies.
 */
package com.dormevo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseHelper extends SQLiteOpenHelper {
    private int version;
    private List<SchemaMigration> migrations;

    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.version = version;
        // Migrations run in this list order for both create and upgrade, so a new one belongs at
        // the end.
        this.migrations = new ArrayList();
        this.migrations.add(new InstallationMigration());
        this.migrations.add(new PackagesMigration());
        this.migrations.add(new WalletMigration());
        this.migrations.add(new PurchasesSchema());
        this.migrations.add(new UndeliveredSchema());
        this.migrations.add(new SequenceMigration());
        this.migrations.add(new SubscriptionsMigration());
        this.migrations.add(new ClientConfigurationMigration());
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        SRLogger.info(LogTags.TAG, "Creating database: Current version " + this.version);
        database.execSQL("CREATE TABLE application(packageName TEXT PRIMARY KEY, systemApp INT, versionName TEXT)");
        database.execSQL("CREATE TABLE character(user_id TEXT NOT NULL, name TEXT NOT NULL, profession TEXT, race TEXT, health INTEGER, level INTEGER, xp INTEGER, PRIMARY KEY(user_id, name))");
        database.execSQL("CREATE TABLE user(user_id STRING PRIMARY KEY, birthday INTEGER, gender TEXT, registered INTEGER, disabled INTEGER)");
        database.execSQL("CREATE TABLE tags(value TEXT NOT NULL, user_id TEXT NOT NULL, PRIMARY KEY(user_id, value))");

        // A fresh database gets each migration's current table directly, and none of their upgrade
        // steps run.
        for (SchemaMigration SchemaMigration : this.migrations) {
            SchemaMigration.create(database);
        }

        SRLogger.info(LogTags.TAG, "Database creation complete");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        SRLogger.info(LogTags.TAG, "Upgrading database: Old version " + oldVersion + ", new version " + newVersion);
        // Runs on every upgrade regardless of the versions involved, and session is not among the
        // tables onCreate builds.
        database.execSQL("DROP TABLE IF EXISTS session");
        // Upgrading from 10 to 12 adds health, level and xp to character with default 0, giving it
        // the columns onCreate declares.
        if (oldVersion <= 10 && newVersion >= 11) {
            database.execSQL("ALTER TABLE character ADD COLUMN health INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE character ADD COLUMN level INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE character ADD COLUMN xp INTEGER DEFAULT 0");
        }

        // With an upgrade from 11 to 14, SequenceMigration, SubscriptionsMigration and
        // ClientConfigurationMigration each create their table, in that order.
        for (SchemaMigration SchemaMigration : this.migrations) {
            SchemaMigration.upgrade(database, oldVersion, newVersion);
        }

        SRLogger.info(LogTags.TAG, "Database upgrade complete");
    }
}
