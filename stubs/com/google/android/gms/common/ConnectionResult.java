package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult: the outcome of connecting a GoogleApiClient.
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public boolean isSuccess() {
        return mErrorCode == SUCCESS;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
