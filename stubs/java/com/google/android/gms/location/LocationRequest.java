/*
 * Stand-in for com.google.android.gms.location.LocationRequest of Google Play services (the
 * LocationClient era, 6.1 and older; no registry serves it): how often and how precisely a
 * LocationClient asks for fixes. The setters return this, so a request can be built in one chain.
 */
package com.google.android.gms.location;

public final class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;
	public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

	long interval = 3600000L;
	long fastestInterval = 600000L;
	int priority = PRIORITY_BALANCED_POWER_ACCURACY;

	private LocationRequest() {
	}

	public static LocationRequest create() {
		return new LocationRequest();
	}

	/**
	 * Negative values are kept here, where Play services throws IllegalArgumentException.
	 */
	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		fastestInterval = millis;
		return this;
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}
}
