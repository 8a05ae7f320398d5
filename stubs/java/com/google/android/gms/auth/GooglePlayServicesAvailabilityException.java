/*
 * Stand-in for com.google.android.gms.auth.GooglePlayServicesAvailabilityException of Google Play
 * services (the LocationClient era, 6.1 and older; no registry serves it): a token request that
 * failed because Play services are not available; getConnectionStatusCode() tells why.
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {

	private final int connectionStatusCode;

	public GooglePlayServicesAvailabilityException(int connectionStatusCode, String message, Intent intent) {
		super(message, intent);
		this.connectionStatusCode = connectionStatusCode;
	}

	public int getConnectionStatusCode() {
		return connectionStatusCode;
	}
}
