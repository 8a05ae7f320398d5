/*
 * Stand-in for com.google.android.gms.auth.GoogleAuthException of Google Play services (the
 * LocationClient era, 6.1 and older; no registry serves it): a token request that cannot succeed.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

	public GoogleAuthException(String message) {
		super(message);
	}
}
