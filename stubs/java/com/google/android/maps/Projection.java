/*
 * Stand-in for com.google.android.maps.Projection of the Google Maps v1 add-on (not served by any
 * registry): converts between view pixels and map points for the MapView's current centre, zoom
 * and size, in the Web Mercator projection with a 256-pixel world at zoom 0.
 */
package com.google.android.maps;

import android.graphics.Point;

public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public GeoPoint fromPixels(int x, int y) {
		double world = worldSize(mapView.getZoomLevel());
		GeoPoint c = mapView.getMapCenter();
		double wx = worldX(c, world) + x - mapView.getWidth() / 2.0;
		double wy = worldY(c, world) + y - mapView.getHeight() / 2.0;
		double lon = wx / world * 360.0 - 180.0;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * wy / world))));
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		double world = worldSize(mapView.getZoomLevel());
		GeoPoint c = mapView.getMapCenter();
		out.x = (int) Math.round(worldX(in, world) - worldX(c, world) + mapView.getWidth() / 2.0);
		out.y = (int) Math.round(worldY(in, world) - worldY(c, world) + mapView.getHeight() / 2.0);
		return out;
	}

	static double worldSize(int zoom) {
		return 256.0 * Math.pow(2, zoom);
	}

	static double worldX(GeoPoint p, double world) {
		return (p.getLongitudeE6() / 1e6 + 180.0) / 360.0 * world;
	}

	static double worldY(GeoPoint p, double world) {
		double lat = Math.toRadians(p.getLatitudeE6() / 1e6);
		return (1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI) / 2.0 * world;
	}
}
