/*
 * Stand-in for com.google.android.maps.MapController of the Google Maps v1 add-on (not served by
 * any registry): moves and zooms its MapView at once (no animation), keeping the state in the view.
 */
package com.google.android.maps;

public class MapController {

	static final int MIN_ZOOM = 1;
	static final int MAX_ZOOM = 21;

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.setCenter(point);
	}

	/**
	 * @return the zoom level set, clamped to 1..21
	 */
	public int setZoom(int zoomLevel) {
		int z = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		mapView.setZoom(z);
		return z;
	}

	/**
	 * Picks the highest zoom level at which the spans, around the current centre, fit in the view.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		GeoPoint c = mapView.getMapCenter();
		GeoPoint north = new GeoPoint(c.getLatitudeE6() + latSpanE6 / 2, c.getLongitudeE6());
		GeoPoint south = new GeoPoint(c.getLatitudeE6() - latSpanE6 / 2, c.getLongitudeE6());
		int z = MAX_ZOOM;
		while (z > MIN_ZOOM) {
			double world = Projection.worldSize(z);
			double w = lonSpanE6 / 1e6 / 360.0 * world;
			double h = Projection.worldY(south, world) - Projection.worldY(north, world);
			if (w <= mapView.getWidth() && h <= mapView.getHeight()) {
				break;
			}
			z--;
		}
		mapView.setZoom(z);
	}
}
