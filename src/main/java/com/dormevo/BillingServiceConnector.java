/*
 * Binds to and unbinds from the Play Store's in-app billing service. Before binding, it asks the
 * package manager whether any service answers the billing intent. When none does, bind logs a
 * warning and throws BillingUnavailableException instead of binding.
 */
package com.dormevo;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class BillingServiceConnector {

    private final Context context;

    public BillingServiceConnector(final Context context) {
        this.context = context;
    }

    public final void bind(final ServiceConnection conn) {
        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> list = packageManager.queryIntentServices(billingIntent(), 0);
        // A null result and an empty list both count as no billing service.
        final boolean hasBillingService = list != null && !list.isEmpty();
        if (!hasBillingService) {
            SRLogger.warn(LogTags.TAG, "No matching services for InAppBillingService");
        }
        if (hasBillingService) {
            // BIND_AUTO_CREATE creates the service if it isn't running. The same connection object
            // must later be passed to unbind to release the binding.
            context.bindService(billingIntent(), conn, Context.BIND_AUTO_CREATE);
        } else {
            throw new BillingUnavailableException();
        }
    }

    private static Intent billingIntent() {
        final Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package restricts resolution to services in the Play Store package, for both
        // the lookup and the bind.
        intent.setPackage("com.android.vending");
        return intent;
    }

    public final void unbind(final ServiceConnection conn) {
        context.unbindService(conn);
    }

}
