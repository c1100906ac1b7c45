/*
 * Unchecked exception thrown when no billing service resolves, always carrying the same fixed
 * message.
 */
package com.dormevo;

public final class BillingUnavailableException extends RuntimeException {

    public BillingUnavailableException() {
        this("Google Play billing services not installed on device");
    }

    private BillingUnavailableException(final String string) {
        super(string);
    }
}
