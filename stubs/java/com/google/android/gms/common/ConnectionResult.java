/*
 * Stand-in for com.google.android.gms.common.ConnectionResult of Google Play services (the
 * LocationClient era, 6.1 and older; no registry serves it): the outcome of connecting to Play
 * services, with the status codes the app tests for.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
	public static final int SERVICE_DISABLED = 3;
	public static final int SERVICE_INVALID = 9;

	/**
	 * Unlike Play services, there is no getErrorCode, hasResolution or startResolutionForResult:
	 * these fields show only in toString.
	 */
	private final int statusCode;
	private final PendingIntent resolution;

	public ConnectionResult(int statusCode, PendingIntent resolution) {
		this.statusCode = statusCode;
		this.resolution = resolution;
	}

	@Override
	public String toString() {
		return "ConnectionResult{statusCode=" + statusCode + ", resolution=" + resolution + "}";
	}
}
