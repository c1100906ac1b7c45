/*
 * Callbacks a subclass implements to receive either a failure error code or a success.
 */
package com.talrira.fssdk.account;

public abstract class IAPValidationListener {
    public abstract void onIapFailed(String errorCode);
    public abstract void onIapSuccess();
}
