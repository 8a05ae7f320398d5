/*
 * Stand-in for com.google.android.gms.maps.model.Marker of Google Play services (the LocationClient
 * era, 6.1 and older; no registry serves it): a marker on a GoogleMap.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

	/**
	 * The map's own marker list, which remove() leaves.
	 */
	private final List<Marker> mapMarkers;
	private LatLng position;
	private String title;
	private final String snippet;
	private final BitmapDescriptor icon;
	private boolean infoWindowShown;

	/**
	 * Made by GoogleMap.addMarker, which passes its marker list.
	 */
	public Marker(MarkerOptions options, List<Marker> mapMarkers) {
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.icon = options.icon;
		this.mapMarkers = mapMarkers;
	}

	public void remove() {
		infoWindowShown = false;
		mapMarkers.remove(this);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	/**
	 * Other markers keep their info windows shown, whereas Play services shows one at a time and
	 * hides the previous one.
	 */
	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
