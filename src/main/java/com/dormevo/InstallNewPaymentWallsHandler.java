/*
 * Validates an install command and forwards its packages to the store for the command's user.
 * Nothing is installed unless the payload has a "default" entry that passes validation. When it
 * does, every entry is checked again and only the valid ones are installed, with the invalid ones
 * logged.
 */
package com.dormevo;

import com.dormevo.api.PaymentWallPackage;
import com.dormevo.messages.command.InstallNewPaymentWallsCommand;
import com.dormevo.messages.handler.NoopHandler;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class InstallNewPaymentWallsHandler extends NoopHandler {
    private final DefaultLocale store;
    private final PaymentWallPackageValidator validator;

    public InstallNewPaymentWallsHandler(PaymentWallPackageValidator validator, DefaultLocale store) {
        this.validator = validator;
        this.store = store;
    }

    public final void handle(InstallNewPaymentWallsCommand command) {
        Map<String, PaymentWallPackage> packages = command.getPayload();
        if (packages == null) {
            SRLogger.error(PaymentWallSdk.TAG, "Invalid InstallNewPaymentWallsCommand: No packages");
            return;
        }
        // The "default" entry acts as a gate: if it is missing or invalid, the whole command is
        // dropped even if other entries are valid.
        PaymentWallPackage paymentWallPackage = packages.get("default");
        if (paymentWallPackage == null) {
            SRLogger.error(PaymentWallSdk.TAG, "Invalid InstallNewPaymentWallsCommand: No default package");
        } else if (PaymentWallPackageValidator.isValid(paymentWallPackage)) {
            // The map keys are only logged and then dropped. The default package also passes
            // through this loop, so it is installed along with the others.
            Set<PaymentWallPackage> validPackages = new HashSet<PaymentWallPackage>();
            for (Map.Entry<String, PaymentWallPackage> pair : packages.entrySet()) {
                if (PaymentWallPackageValidator.isValid(pair.getValue())) {
                    validPackages.add(pair.getValue());
                    SRLogger.debug(PaymentWallSdk.TAG, "Received PaymentWall: name=" + pair.getKey() + ", paymentWallPackageId=" + pair.getValue().getPaymentWallPackageId());
                } else {
                    SRLogger.error(PaymentWallSdk.TAG, "Invalid package " + pair.getKey());
                }
            }
            // The store replaces all of this user's stored packages with this set, so a package
            // that fails validation here is removed from storage.
            this.store.installPackages(command.getHeader().getUserId(), validPackages);
        } else {
            SRLogger.error(PaymentWallSdk.TAG, "Invalid default package");
        }
    }
}
