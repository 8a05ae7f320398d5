/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of Google Play services (the
 * LocationClient era, 6.1 and older; no registry serves it): names the image of a marker.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	@Override
	public String toString() {
		return "BitmapDescriptor{resource=0x" + Integer.toHexString(resourceId) + "}";
	}
}
