/*
 * Reverse-geocodes coordinates into postal addresses, and every lookup ends in
 * GeoCodeUtils.fallbackHttpReverseGeocode. Callers can get the first Address for an Android
 * Location, a GeoLocation built from a GeoPoint and filled by GeoCodeUtils, the raw Address list
 * for a GeoPoint, or an AddressInfo parsed from that list. The GeoPoint paths convert its integer
 * E6 coordinates to double degrees before the lookup.
 */
package hu.sellavel.taximost.util;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.util.Log;

import com.google.android.maps.GeoPoint;

import hu.sellavel.common.android.map.AddressInfo;
import hu.sellavel.common.android.map.GeoCodeUtils;
import hu.sellavel.common.android.map.GeoLocation;
import hu.sellavel.common.android.map.LatLngUtils;
import hu.sellavel.taximost.ClientConstants;

import java.util.List;
import java.util.Locale;

public class GeocodeHelper {
	private static final String TAG = GeocodeHelper.class.getSimpleName();
	

	/**
	 * Only location[0] is geocoded and any further locations are ignored; an empty argument list
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static Address reverseGeocode(Context context, Locale locale, Location... location) {

		return reverseGeocodeHttp(location[0], locale);
	}

	/**
	 * A null locale falls back to ClientConstants.DEFAULT_LOCALE. A null or empty result list
	 * yields null; otherwise the first address is returned.
	 */
	protected static Address reverseGeocodeHttp(Location location, Locale locale) {
		List<Address> addresses = GeoCodeUtils.fallbackHttpReverseGeocode(location.getLatitude(), location.getLongitude(),
				locale != null ? locale :  ClientConstants.DEFAULT_LOCALE);
		
		if (addresses != null && addresses.size() != 0) {
			return addresses.get(0);
		} else {
			return null;
		}
	}
	

	/**
	 * Performs reverse geocoding.
	 *
	 * @param context context to use in Geocoder
	 * @param gp      the point of the request
	 * @return the location created from the point, filled with the reverse geocoded data if available
	 */
	public static GeoLocation reverseGeocodeToLocation(Context context, GeoPoint gp, Locale locale) {
		
		// The coordinates are set before the lookup so they are present even if reverse geocoding
		// fails.
		GeoLocation location = new GeoLocation();
		location.setLatE6(gp.getLatitudeE6());
		location.setLngE6(gp.getLongitudeE6());
		
		// Any exception from the lookup is logged and swallowed, so the caller still gets the
		// location with only its coordinates set. The String returned by reverseGeocodeLocation is
		// dropped.
		try {
			reverseGeocodeLocation(context, location, locale, true);
		} catch (Exception e) {
			Log.e(TAG, "Reverse geocode error", e);
		}
		
        return location;
	}
	
	/**
	 * Returns null for a null location. Otherwise the GeoLocation's E6 coordinates are converted
	 * to degrees and looked up, and parseReverseGeocodeResults interprets the results for that
	 * location, with findBestAddres passed through. The locale is passed as given, without the
	 * default used by reverseGeocodeHttp.
	 */
	public static String reverseGeocodeLocation(Context context, GeoLocation location, Locale locale, boolean findBestAddres) { 
		if (location == null) {
			return null;
		} else {
			GeoPoint position = location.toGeoPoint();
			double latitude = LatLngUtils.convertE6ToLatLng(position.getLatitudeE6());
			double longitude = LatLngUtils.convertE6ToLatLng(position.getLongitudeE6());
			
			List<Address> results = GeoCodeUtils.fallbackHttpReverseGeocode(latitude, longitude, locale);
			
			return GeoCodeUtils.parseReverseGeocodeResults(location, results, findBestAddres);
		}
	}

	/**
	 * Performs reverse geocoding.
	 *
	 * @param context context to use in Geocoder
	 * @param gp      the point of the request
	 * @return the addresses found for the point
	 */
	public static List<Address> reverseGeocode(Context context, GeoPoint gp, Locale locale) {

		// There is no null check here, unlike reverseGeocodeGeoPoint, so a null gp throws
		// NullPointerException. The returned list is whatever the HTTP lookup gives.
		double latitude = LatLngUtils.convertE6ToLatLng(gp.getLatitudeE6());
		double longitude = LatLngUtils.convertE6ToLatLng(gp.getLongitudeE6());
		return GeoCodeUtils.fallbackHttpReverseGeocode(latitude, longitude, locale);
	}
	
	
	/**
	 * A null point gives null. Otherwise the raw list from reverseGeocode goes to
	 * parseResultsToAddressInfo, with findBestAddress passed through.
	 */
	public static AddressInfo reverseGeocodeGeoPoint(Context context, GeoPoint location, Locale locale, boolean findBestAddress) {
		if (location == null) {
			return null;
		} else {
			List<Address> sourceResults = reverseGeocode(context, location, locale);
			
			return GeoCodeUtils.parseResultsToAddressInfo(sourceResults, findBestAddress);
		}
	}
	
}
