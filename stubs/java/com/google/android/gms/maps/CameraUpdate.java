/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate of Google Play services (the LocationClient
 * era, 6.1 and older; no registry serves it): a camera move that GoogleMap.moveCamera applies.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

	/** The new centre, or null to fit bounds. */
	final LatLng target;
	/** The new zoom, or NaN to keep the zoom. */
	final float zoom;
	/** The area to fit, or null. */
	final LatLngBounds bounds;
	/** Pixels kept free around the fitted bounds. */
	final int padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}
}
