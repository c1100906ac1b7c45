/*
 * Wires payment walls: createStore validates the config and builds a DefaultLocale over a
 * SQLite-backed database, and createInstallHandler wraps that DefaultLocale in an install handler.
 */
package com.dormevo;

import android.database.sqlite.SQLiteOpenHelper;

import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.service.config.PricingConfigV3;

public final class PaymentWallModule {
    private static final PaymentWallPackageValidator VALIDATOR = new PaymentWallPackageValidator();


    public static DefaultLocale createStore(Storage sessionRepo, SQLiteOpenHelper helper, PricingConfigV3 config) {
        // The package is checked first, so an invalid one throws before any database wrapper is
        // built.
        if (!PaymentWallPackageValidator.isValid(config.getPaymentWallPackage())) {
            throw new RuntimeException("Invalid PaymentWallPacakge in default.json");
        }
        PaymentWallDatabase database = new PaymentWallDatabase(helper);
        return new DefaultLocale(sessionRepo, database, config);
    }

    /**
     * Every handler created here shares the one static validator.
     */
    public static MessageHandler createInstallHandler(DefaultLocale store) {
        return new InstallNewPaymentWallsHandler(VALIDATOR, store);
    }
}
