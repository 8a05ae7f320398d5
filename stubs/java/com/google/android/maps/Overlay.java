/*
 * Stand-in for com.google.android.maps.Overlay of the Google Maps v1 add-on (not served by any
 * registry): something a MapView draws over the map, in the order of MapView.getOverlays().
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	/**
	 * Called by MapView for every draw; the base draws nothing.
	 */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
