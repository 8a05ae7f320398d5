/*
 * Builds a Nearby Search URL from the point, radius and key plus the optional type filter and
 * keyword, fetches the JSON with the inherited execute, and turns each result into an
 * AddressWrapper in parsePlaces. search only fixes the radius. Every failure along the way is
 * caught in searchRadius, so callers get either a full list or null, never a partial one.
 */
package hu.sellavel.taximost.map.places;

import android.content.Context;
import android.location.Address;
import android.util.Log;

import hu.sellavel.common.android.map.AbstractGoogleAdapter;
import hu.sellavel.common.android.map.AddressWrapper;
import hu.sellavel.common.android.map.places.GooglePlaceType;
import hu.sellavel.taximost.ClientConstants;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches places around a point with the Google Places Nearby Search web API. Searches are
 * synchronous and return null on failure, else a list that callers may add to. Each item is an
 * AddressWrapper: the place name as feature name, its vicinity (whose last comma part is the
 * locality and the rest the street), icon and type names, not essential.
 */
public class GooglePlacesAdapter extends AbstractGoogleAdapter {

	private static final String TAG = GooglePlacesAdapter.class.getSimpleName();
	private static final String NEARBY_SEARCH_URI = "/maps/api/place/nearbysearch/json?location=%s,%s&radius=%d&sensor=false&key=%s";

	public GooglePlacesAdapter(Context ctx) {
		super(ctx);
	}

	/**
	 * Searches within ClientConstants.DEFAULT_RADIUS_METRES.
	 */
	public List<Address> search(String key, double lat, double lng, String search, GooglePlaceType[] types) {
		return searchRadius(key, lat, lng, search, ClientConstants.DEFAULT_RADIUS_METRES, types);
	}

	/**
	 * Places of any of the given types within radius metres, matching the keyword unless it is
	 * null.
	 */
	public List<Address> searchRadius(String key, double lat, double lng, String keyword, int radius, GooglePlaceType[] types) {
		try {
			StringBuilder uri = new StringBuilder(getGoogleApiUri());
			// String.valueOf writes the coordinates with a dot whatever the default locale is,
			// where a %f format could write a decimal comma.
			uri.append(String.format(NEARBY_SEARCH_URI, String.valueOf(lat), String.valueOf(lng),
					radius, URLEncoder.encode(key, "UTF-8")));
			// A null or empty array leaves out the types parameter, so places of every type are
			// searched.
			if (types != null && types.length > 0) {
				StringBuilder typeNames = new StringBuilder();
				for (GooglePlaceType type : types) {
					if (typeNames.length() > 0) {
						typeNames.append('|');
					}
					typeNames.append(type.name());
				}
				// The names are joined by a bar before encoding; for two types A and B, the URL
				// gets types=A%7CB.
				uri.append("&types=").append(URLEncoder.encode(typeNames.toString(), "UTF-8"));
			}
			// A null keyword leaves the parameter out, but an empty one is still sent as keyword=.
			if (keyword != null) {
				uri.append("&keyword=").append(URLEncoder.encode(keyword, "UTF-8"));
			}
			Log.i(TAG, String.format("Invoking Google Places API around %s,%s within %d m", lat, lng, radius));
			return parsePlaces(execute(uri.toString()));
		} catch (Exception e) {
			Log.e(TAG, "Failed to search Google Places API: " + keyword, e);
			return null;
		}
	}

	/**
	 * One AddressWrapper per result; an empty list for ZERO_RESULTS, null for any other status.
	 */
	private List<Address> parsePlaces(JSONObject json) throws JSONException {
		String status = json.getString("status");
		List<Address> ret = new ArrayList<Address>();
		if ("ZERO_RESULTS".equals(status)) {
			return ret;
		}
		if (!"OK".equals(status)) {
			Log.w(TAG, "Google Places API returned status: " + status);
			return null;
		}
		JSONArray results = json.getJSONArray("results");
		for (int i = 0; i < results.length(); i++) {
			JSONObject result = results.getJSONObject(i);
			AddressWrapper aw = new AddressWrapper(Locale.getDefault());
			// geometry.location is required: a result without it fails the whole search, not just
			// that item.
			JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
			aw.setLatitude(location.getDouble("lat"));
			aw.setLongitude(location.getDouble("lng"));
			aw.setFeatureName(result.optString("name", null));
			// With neither vicinity nor formatted_address, no address line, locality or street is
			// set.
			String vicinity = result.optString("vicinity", result.optString("formatted_address", null));
			aw.setVicinity(vicinity);
			if (vicinity != null) {
				aw.setAddressLine(0, vicinity);
				// For "Main St 1, Town" the comma is at 9, so the locality is "Town" and the
				// street is "Main St 1". With no comma, the whole text becomes the locality and no
				// street is set.
				int comma = vicinity.lastIndexOf(',');
				aw.setLocality(vicinity.substring(comma + 1).trim());
				if (comma > 0) {
					aw.setThoroughfare(vicinity.substring(0, comma).trim());
				}
			}
			aw.setIcon(result.optString("icon", null));
			JSONArray typeArray = result.optJSONArray("types");
			if (typeArray != null) {
				String[] typeNames = new String[typeArray.length()];
				for (int t = 0; t < typeArray.length(); t++) {
					typeNames[t] = typeArray.getString(t);
				}
				aw.setTypes(typeNames);
			}
			ret.add(aw);
		}
		return ret;
	}

	@Override
	protected String getCornerText() {
		// places have no street corners
		return null;
	}
}
