package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Scope: an OAuth scope a GoogleApiClient asks for.
 */
public final class Scope {
    private final String mUri;

    public Scope(String uri) {
        mUri = uri;
    }

    @Override
    public String toString() {
        return mUri;
    }
}
