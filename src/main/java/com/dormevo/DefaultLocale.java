/*
 * Keeps an in-memory index of payment wall packages and of walls by wall key, seeded from the
 * pricing config and from every package row already in the database, and persists newly received
 * packages per user. The constructor merges the stored and config data. installPackages updates
 * both maps, rewrites the user's rows in one SQLite transaction, and then hands the set to that
 * user's ad provider. buildStaticAds builds the config-only ad map and must run before
 * hasStaticWall, because it is the only place staticWallKeys is assigned. localeFor resolves a
 * user's locale from the session, then the SDK default, then the US locale.
 */
package com.dormevo;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.api.PaymentWall;
import com.dormevo.api.PaymentWallAd;
import com.dormevo.api.PaymentWallPackage;
import com.dormevo.messages.helpers.GsonMapper;
import com.dormevo.messages.payload.UserId;
import com.dormevo.service.config.PricingConfigV3;
import com.google.gson.JsonIOException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DefaultLocale {
    /**
     * Locale.US.toString() yields "en_US", which is also the fallback key for static ads when the
     * config has no package map.
     */
    public static final String DEFAULT_LOCALE = Locale.US.toString();

    private final Map<String, PaymentWall> walls;
    private final Map<String, PaymentWallPackage> packages;
    final PaymentWallDatabase database;
    private final Storage storage;
    private final String defaultLocale;
    final PricingConfigV3 config;
    /**
     * Stays null until buildStaticAds runs, and each call replaces it with a fresh set.
     */
    private HashSet<String> staticWallKeys;

    public DefaultLocale(Storage storage, PaymentWallDatabase database, PricingConfigV3 config) {
        this.storage = storage;
        this.database = database;
        this.config = config;
        // A null config default falls back to the US locale; this value is only read for a log
        // line in buildStaticAds.
        this.defaultLocale = config.getDefaultLocale() != null ? config.getDefaultLocale() : DEFAULT_LOCALE;
        Map<String, PaymentWallPackage> stored = database.loadAllPackages();
        this.packages = new ConcurrentHashMap<String, PaymentWallPackage>();
        this.packages.putAll(stored);
        // The config package is put after the stored ones, so if both share an id, the config copy
        // is the one kept.
        this.packages.put(config.getPaymentWallPackage().getPaymentWallPackageId(), config.getPaymentWallPackage());
        this.walls = new ConcurrentHashMap<String, PaymentWall>();

        // When the config has a package map, only the walls of those packages are indexed here;
        // the packages themselves are not added to the packages map.
        if (config.getPaymentWallPackages() != null) {
            for (String packageId : config.getPaymentWallPackages().keySet()) {
                for (PaymentWall wall : (config.getPaymentWallPackages().get(packageId)).getPaymentWalls()) {
                    this.walls.put(wall.getPaymentWallKey(), wall);
                }
            }
        } else {
            for (PaymentWall wall : config.getPaymentWallPackage().getPaymentWalls()) {
                this.walls.put(wall.getPaymentWallKey(), wall);
            }
        }

        // Stored walls are added last, so a stored wall replaces a config wall with the same key.
        for (PaymentWallPackage paymentWallPackage : stored.values()) {
            for (PaymentWall wall : paymentWallPackage.getPaymentWalls()) {
                this.walls.put(wall.getPaymentWallKey(), wall);
            }
        }
    }

    /**
     * Returns null both for a null id and for an id with no known package, so callers must handle
     * null.
     */
    public final Set<PaymentWall> getPaymentWalls(String id) {
        if (id == null) {
            SRLogger.debug(PaymentWallSdk.TAG, "paymentWallId is null");
            return null;
        }
        PaymentWallPackage aPackage = this.packages.get(id);
        if (aPackage != null) {
            return aPackage.getPaymentWalls();
        }
        SRLogger.warn(PaymentWallSdk.TAG, "No PaymentWallPackage for " + id);
        return null;
    }

    public final PaymentWall getPaymentWall(String id) {
        if (id != null) {
            return this.walls.get(id);
        }
        SRLogger.error(PaymentWallSdk.TAG, "Tried to get PaymentWall for NULL PaymentWallKey");
        return null;
    }

    /**
     * The in-memory maps are only added to, never cleared, so packages dropped from storage below
     * stay reachable by id and wall key until restart.
     */
    public final void installPackages(UserId userId, Set<PaymentWallPackage> packages) {
        SessionInfo info = storage.getSessionInfo(userId);
        for (PaymentWallPackage paymentWallPackage : packages) {
            this.packages.put(paymentWallPackage.getPaymentWallPackageId(), paymentWallPackage);
            for (PaymentWall wall : paymentWallPackage.getPaymentWalls()) {
                walls.put(wall.getPaymentWallKey(), wall);
            }
        }
        // If anything throws before setTransactionSuccessful, endTransaction rolls back, and the
        // user's old rows survive the delete.
        SQLiteDatabase db = this.database.helper.getWritableDatabase();
        db.beginTransaction();
        try {
            String userKey = UserIdKeys.toKey(userId);
            // All of this user's rows are removed first, so storage ends up holding exactly the
            // packages in this call that serialized.
            int old = db.delete("packages", "userId=?", new String[]{userKey});
            SRLogger.debug(PaymentWallSdk.TAG, "Removed " + old + " old pacakges for " + userId);
            String json;
            for (PaymentWallPackage paymentWallPackage : packages) {
                try {
                    // A package that fails to serialize is skipped, and the remaining ones are
                    // still stored.
                    json = GsonMapper.getInstance().toJson(paymentWallPackage);
                } catch (JsonIOException e) {
                    SRLogger.warn(PaymentWallSdk.TAG, "JsonIOException saving PaymentWallPackage");
                    continue;
                }
                ContentValues row = new ContentValues();
                row.put("packageId", paymentWallPackage.getPaymentWallPackageId());
                row.put("userId", userKey);
                row.put("package", json);
                // CONFLICT_REPLACE overwrites a colliding row instead of failing the insert.
                db.insertWithOnConflict("packages", null, row, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The maps and database are already updated whether or not a session exists; only the live
        // provider refresh depends on it.
        if (info != null) {
            info.adProvider.setPackages(packages);
        } else {
            SRLogger.info(PaymentWallSdk.TAG, "installPaymentWallPackages: No PricingSession for userId=" + userId);
        }
    }

    /**
     * The outer key is the key of the config's package map, which the log text treats as a locale,
     * or DEFAULT_LOCALE when there is no map. The result is not cached, so each caller gets its
     * own map.
     */
    public final HashMap<String, Map<String, PaymentWallAd>> buildStaticAds() {
        HashMap<String, Map<String, PaymentWallAd>> map = new HashMap();
        staticWallKeys = new HashSet<String>();
        if (config.getPaymentWallPackages() != null) {
            for (String packageId : config.getPaymentWallPackages().keySet()) {
                if (!map.containsKey(packageId)) {
                    map.put(packageId, new ConcurrentHashMap());
                }
                for (PaymentWallAd ad : (config.getPaymentWallPackages().get(packageId)).getPaymentWallAds()) {
                    SRLogger.debug(PaymentWallSdk.TAG, "Populating Static ads with key: " + ad.getPaymentWallAdKey() + " for locale: " + packageId);
                    map.get(packageId).put(ad.getPaymentWallAdKey(), ad);
                    staticWallKeys.add(ad.getPaymentWallKey());
                }
            }
        } else {
            // Keyed by the constant US string even when the configured default differs, while the
            // log line below prints the configured default.
            map.put(DEFAULT_LOCALE, new ConcurrentHashMap());
            for (PaymentWallAd ad : config.getPaymentWallPackage().getPaymentWallAds()) {
                SRLogger.debug(PaymentWallSdk.TAG, "Populating Static ads with key: " + ad.getPaymentWallAdKey() + " for locale: " + defaultLocale);
                map.get(DEFAULT_LOCALE).put(ad.getPaymentWallAdKey(), ad);
                staticWallKeys.add(ad.getPaymentWallKey());
            }
        }
        return map;
    }

    /**
     * A session with a null UI locale logs an error and then falls through to the SDK default,
     * then to "en_US".
     */
    public final String localeFor(UserId userId) {
        String locale;
        SessionInfo sessionInfo = storage.getSessionInfo(userId);
        if (sessionInfo != null && sessionInfo.getUiLocale() == null) {
            SRLogger.error(PaymentWallSdk.TAG, "PaymentWallAdService retrieved null locale for user:" + userId.getValue());
        }
        if (sessionInfo != null && sessionInfo.getUiLocale() != null) {
            locale = sessionInfo.getUiLocale().toString();
        } else if (PaymentWallSdk.getInstance().defaultLocale() != null) {
            locale = PaymentWallSdk.getInstance().defaultLocale();
        } else {
            locale = DEFAULT_LOCALE;
        }
        return locale;
    }

    /**
     * Throws NullPointerException if buildStaticAds has never run, since staticWallKeys is still
     * null.
     */
    public final boolean hasStaticWall(PaymentWallAd paymentWallAd) {
        return staticWallKeys.contains(paymentWallAd.getPaymentWallKey());
    }
}
