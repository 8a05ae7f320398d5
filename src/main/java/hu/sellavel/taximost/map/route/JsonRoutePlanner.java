/*
 * calculateRoute builds a Directions request from the two points, fetches it with the inherited
 * execute, checks the status, and reads the first route's distance, duration and encoded overview
 * path into a private NavigationDataSet. drawPath does no drawing itself and passes its arguments
 * to the renderer given at construction. Any failure, a malformed polyline included, makes
 * calculateRoute return null.
 */
package hu.sellavel.taximost.map.route;

import android.content.Context;
import android.util.Log;

import com.google.android.maps.GeoPoint;

import hu.sellavel.common.android.map.AbstractGoogleAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Plans routes with the Google Directions web API (JSON) and hands the drawing on to a renderer.
 * Planning is synchronous: calculateRoute blocks until the answer is in.
 */
public class JsonRoutePlanner extends AbstractGoogleAdapter implements IRoutePlanner {

	private static final String TAG = JsonRoutePlanner.class.getSimpleName();
	private static final String DIRECTIONS_URI = "/maps/api/directions/json?origin=%s,%s&destination=%s,%s&sensor=false";

	private IRouteRenderer renderer;

	public JsonRoutePlanner(Context ctx, IRouteRenderer renderer) {
		super(ctx);
		this.renderer = renderer;
	}

	/**
	 * Plans a driving route, the Directions API's default, whatever the mode. Returns null when
	 * the API finds no route or the request fails. Distance and duration are those of the first leg
	 * of the first route, the path its decoded overview polyline.
	 */
	@Override
	public INavigationDataSet calculateRoute(double fromLat, double fromLng, double toLat, double toLng, int mode) {
		// String.valueOf keeps a dot as the decimal separator regardless of the default locale.
		String uri = getGoogleApiUri() + String.format(DIRECTIONS_URI, String.valueOf(fromLat),
				String.valueOf(fromLng), String.valueOf(toLat), String.valueOf(toLng));
		try {
			Log.i(TAG, "Planning route using URL: " + uri);
			JSONObject result = execute(uri);
			String status = result.getString("status");
			// Any status but OK, such as ZERO_RESULTS, gives null, as does an exception.
			if (!"OK".equals(status)) {
				Log.w(TAG, "No route found, status: " + status);
				return null;
			}
			// Only the first route and its first leg count; with no waypoints, a route has one
			// leg.
			JSONObject route = result.getJSONArray("routes").getJSONObject(0);
			JSONObject leg = route.getJSONArray("legs").getJSONObject(0);
			// The API gives distance.value in metres and duration.value in seconds, matching the
			// data set's getters.
			return new NavigationDataSet(leg.getJSONObject("distance").getInt("value"),
					leg.getJSONObject("duration").getInt("value"),
					decodePolyline(route.getJSONObject("overview_polyline").getString("points")));
		} catch (Exception e) {
			Log.e(TAG, "Failed to plan route", e);
			return null;
		}
	}

	@Override
	public void drawPath(INavigationDataSet dataSet, int color) {
		renderer.drawPath(dataSet, color);
	}

	@Override
	protected String getCornerText() {
		// routes have no street corners
		return null;
	}

	/**
	 * Decodes Google's encoded polyline format: each coordinate is the difference to the previous
	 * one in 1e-5 degrees, zigzag signed, in 5-bit chunks of characters offset by 63, low chunk
	 * first, every chunk but the last with 0x20 set.
	 */
	private static List<GeoPoint> decodePolyline(String encoded) {
		List<GeoPoint> path = new ArrayList<GeoPoint>();
		int index = 0;
		int lat = 0;
		int lng = 0;
		// Each pass reads one point, latitude then longitude, so index moves past both before the
		// check.
		while (index < encoded.length()) {
			int[] value = new int[2];
			for (int k = 0; k < 2; k++) {
				int shift = 0;
				int result = 0;
				int chunk;
				do {
					// A string that ends mid-chunk runs past its end here and throws, which
					// calculateRoute turns into null.
					chunk = encoded.charAt(index++) - 63;
					result |= (chunk & 0x1f) << shift;
					shift += 5;
				} while (chunk >= 0x20);
				// 'A' (65) gives chunk 2, even, so the value is 1; '@' (64) gives chunk 1, odd, so
				// the value is ~0 = -1. Thus "A@" yields the point (10, -10) in microdegrees.
				value[k] = ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);
			}
			// Running sums, since each pair is a delta to the previous point; the first pair is
			// relative to 0,0.
			lat += value[0];
			lng += value[1];
			// 1e-5 degrees times 10 gives microdegrees
			path.add(new GeoPoint(lat * 10, lng * 10));
		}
		return path;
	}

	private static class NavigationDataSet implements INavigationDataSet {

		private int distanceMeters;
		private int durationSecs;
		private List<GeoPoint> path;

		public NavigationDataSet(int distanceMeters, int durationSecs, List<GeoPoint> path) {
			this.distanceMeters = distanceMeters;
			this.durationSecs = durationSecs;
			this.path = path;
		}

		@Override
		public int getDistanceMeters() {
			return distanceMeters;
		}

		@Override
		public int getDurationSecs() {
			return durationSecs;
		}

		@Override
		public List<GeoPoint> getPath() {
			return path;
		}
	}
}
