/*
 * Stand-in for com.google.android.gms.maps.GoogleMap of Google Play services (the LocationClient
 * era, 6.1 and older; no registry serves it). It keeps markers, lines, camera, map type, the
 * my-location flag and the listeners in memory and draws nothing. The host (a test) reads the
 * state back and acts as the user through the perform... methods, which call the listeners the app
 * set and then, where a listener leaves it to the map, do what the map does itself.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_HYBRID = 4;

	private static final float MIN_ZOOM = 2f;
	private static final float MAX_ZOOM = 21f;

	/** The fragment's view, whose size bounds are fitted into. */
	View view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private OnMyLocationButtonClickListener myLocationButtonClickListener;
	private OnMapLongClickListener mapLongClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMarkerClickListener markerClickListener;

	GoogleMap() {
	}

	public interface OnMyLocationButtonClickListener {
		boolean onMyLocationButtonClick();
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
		myLocationButtonClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		mapLongClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	/**
	 * Host side: the markers on the map, oldest first.
	 */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options, polylines);
		polylines.add(polyline);
		return polyline;
	}

	/**
	 * Host side: the lines on the map, oldest first.
	 */
	public List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(polylines);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/**
	 * Bounds are centred and, once the view has a size, zoomed to the highest level at which they
	 * fit inside the view less the padding (Web Mercator, 256-pixel world at zoom 0).
	 */
	public void moveCamera(CameraUpdate update) {
		LatLng target = update.target;
		float zoom = update.zoom;
		if (update.bounds != null) {
			LatLng sw = update.bounds.southwest;
			LatLng ne = update.bounds.northeast;
			double lngSpan = ne.longitude - sw.longitude;
			if (lngSpan < 0) {
				lngSpan += 360.0;
			}
			double south = mercatorY(sw.latitude);
			double north = mercatorY(ne.latitude);
			target = new LatLng(Math.toDegrees(Math.atan(Math.sinh((south + north) / 2))),
					sw.longitude + lngSpan / 2);
			int w = view == null ? 0 : view.getWidth() - 2 * update.padding;
			int h = view == null ? 0 : view.getHeight() - 2 * update.padding;
			// Before the view has a size, bounds are only centred and the current zoom is kept,
			// whereas the Play services GoogleMap throws IllegalStateException for newLatLngBounds
			// with padding until the map is laid out.
			if (w > 0 && h > 0) {
				double zoomX = log2(w / 256.0 / (lngSpan / 360.0));
				double zoomY = log2(h / 256.0 / ((north - south) / (2 * Math.PI)));
				zoom = (float) Math.min(zoomX, zoomY);
			}
		}
		if (Float.isNaN(zoom)) {
			zoom = camera.zoom;
		}
		camera = new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
	}

	/**
	 * Host side: a long press on the map at the given point.
	 */
	public void performLongClick(LatLng point) {
		if (mapLongClickListener != null) {
			mapLongClickListener.onMapLongClick(point);
		}
	}

	/**
	 * Host side: a tap on a marker. Unless the listener consumes it, the map centres on the marker
	 * and shows its info window.
	 */
	public void performMarkerClick(Marker marker) {
		if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
			moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
			marker.showInfoWindow();
		}
	}

	/**
	 * Host side: a tap on the info window a marker shows.
	 */
	public void performInfoWindowClick(Marker marker) {
		if (!marker.isInfoWindowShown()) {
			throw new IllegalStateException("The marker shows no info window");
		}
		if (infoWindowClickListener != null) {
			infoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	/**
	 * Host side: a tap on the my-location button, which the map shows only while my-location is
	 * enabled. This map has no location of its own to move to.
	 */
	public void performMyLocationButtonClick() {
		if (!myLocationEnabled) {
			throw new IllegalStateException("My-location is not enabled");
		}
		if (myLocationButtonClickListener != null) {
			myLocationButtonClickListener.onMyLocationButtonClick();
		}
	}

	private static double mercatorY(double latitude) {
		double lat = Math.toRadians(latitude);
		return Math.log(Math.tan(Math.PI / 4 + lat / 2));
	}

	private static double log2(double x) {
		return Math.log(x) / Math.log(2);
	}
}
