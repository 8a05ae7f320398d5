/*
 * Stand-in for com.google.android.gms.maps.model.CameraPosition of Google Play services (the
 * LocationClient era, 6.1 and older; no registry serves it): where a GoogleMap looks, as its host
 * reads it back.
 */
package com.google.android.gms.maps.model;

/**
 * Keeps no tilt or bearing, unlike the Play services CameraPosition.
 */
public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
