/*
 * Stand-in for com.google.android.gms.maps.model.Polyline of Google Play services (the
 * LocationClient era, 6.1 and older; no registry serves it): a line on a GoogleMap.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

	/**
	 * The map's own line list, which remove() leaves.
	 */
	private final List<Polyline> mapPolylines;
	private final List<LatLng> points;
	private final int color;

	/**
	 * Made by GoogleMap.addPolyline, which passes its line list.
	 */
	public Polyline(PolylineOptions options, List<Polyline> mapPolylines) {
		this.points = new ArrayList<LatLng>(options.points);
		this.color = options.color;
		this.mapPolylines = mapPolylines;
	}

	public void remove() {
		mapPolylines.remove(this);
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	public int getColor() {
		return color;
	}
}
