/*
 * Shows a route on a GoogleMap as one polyline in the given colour, removing this renderer's
 * previous polyline first so only the newest route stays.
 */
package hu.sellavel.taximost.map.route;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.maps.GeoPoint;

import hu.sellavel.common.android.map.LatLngUtils;

/**
 * Draws the route on a Maps v2 GoogleMap as a polyline, removing the one drawn before.
 */
public class RoutePlanRendererV2 implements IRouteRenderer {

	private GoogleMap map;
	private Polyline polyline;

	public RoutePlanRendererV2(GoogleMap map) {
		this.map = map;
	}

	@Override
	public void drawPath(INavigationDataSet dataSet, int color) {
		if (polyline != null) {
			polyline.remove();
		}
		PolylineOptions options = new PolylineOptions().color(color);
		for (GeoPoint p : dataSet.getPath()) {
			// A GeoPoint holds degrees times one million; LatLngUtils turns each value into the
			// degrees LatLng takes, and the path's order is kept.
			options.add(new LatLng(LatLngUtils.convertE6ToLatLng(p.getLatitudeE6()),
					LatLngUtils.convertE6ToLatLng(p.getLongitudeE6())));
		}
		polyline = map.addPolyline(options);
	}
}
