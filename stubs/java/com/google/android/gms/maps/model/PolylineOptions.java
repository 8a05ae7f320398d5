/*
 * Stand-in for com.google.android.gms.maps.model.PolylineOptions of Google Play services (the
 * LocationClient era, 6.1 and older; no registry serves it): what GoogleMap.addPolyline makes a
 * line from. The setters return this.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

	final List<LatLng> points = new ArrayList<LatLng>();
	int color = 0xff000000;

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}
}
