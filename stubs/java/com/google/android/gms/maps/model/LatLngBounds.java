/*
 * Stand-in for com.google.android.gms.maps.model.LatLngBounds of Google Play services (the
 * LocationClient era, 6.1 and older; no registry serves it): the rectangle between a south-west
 * and a north-east corner.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	/**
	 * No check that south lies below north; Play services throws IllegalArgumentException then.
	 */
	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}
}
