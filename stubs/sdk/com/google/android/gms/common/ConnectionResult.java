/*
 * Stand-in for Google Play services' ConnectionResult (sign-in services are not rebuilt): the type
 * that GoogleApiClient.OnConnectionFailedListener receives.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
