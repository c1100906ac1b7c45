/*
 * Describes the calls made on the bound billing service: a support check and a consume call that
 * return int codes, and three request variants that return Bundles. Each takes an API version and
 * an app name, and each throws RemoteException when the cross-process call fails.
 */
package com.dormevo;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface BillingServiceInterface extends IInterface {
    int checkBillingSupport(int apiVersion, String appName, String skuType)
            throws RemoteException;

    Bundle requestBundle(int apiVersion, String appName, String skuType,
                         Bundle bundle) throws RemoteException;

    Bundle requestWithStrings(int apiVersion, String appName, String skuType,
                              String item, String continuationToken) throws RemoteException;

    Bundle requestWithString(int apiVersion, String appName, String item,
                             String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String appName, String purchaseToken)
            throws RemoteException;
}
