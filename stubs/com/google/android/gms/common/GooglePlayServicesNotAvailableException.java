package com.google.android.gms.common;

/**
 * Stand-in for Play services' GooglePlayServicesNotAvailableException (Play services missing on the device).
 */
public final class GooglePlayServicesNotAvailableException extends Exception {
}
