package com.google.android.gms.common;

/**
 * Stand-in for Play services' GooglePlayServicesRepairableException (Play services needs an update).
 */
public class GooglePlayServicesRepairableException extends Exception {
}
