/*
 * Stand-in for com.google.android.maps.OverlayItem of the Google Maps v1 add-on (not served by any
 * registry): a titled point with an optional own marker. Nothing here shows the snippet, so it is
 * not kept.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {

	private final GeoPoint point;
	private final String title;
	Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public String getTitle() {
		return title;
	}

	public GeoPoint getPoint() {
		return point;
	}
}
