/*
 * Stand-in for Play services' Api: names a Play services API a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {
}
