/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesNotAvailableException of Google Play
 * services (the LocationClient era, 6.1 and older; no registry serves it).
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {

	public GooglePlayServicesNotAvailableException(int errorCode) {
		// Play services also keeps the code in a public errorCode field.
		super("Google Play services not available, status " + errorCode);
	}
}
