/*
 * Static helpers that convert between degree doubles and the E6 integers GeoPoint uses, and that
 * measure great-circle distance. The geocoding code relies on convertE6ToLatLng to turn GeoPoint
 * values into degrees before calling the Geocoder or building URIs.
 */
package hu.sellavel.common.android.map;

import android.location.Location;

import com.google.android.maps.GeoPoint;

/**
 * Conversions between degrees and E6 values (degrees times 1e6, the unit GeoPoint takes).
 */
public final class LatLngUtils {
  /**
   * A double, so e6 / E6 divides in floating point instead of truncating to an integer.
   */
  private static final double E6 = 1E6;
  private static final double EARTH_RADIUS_KM = 6371;

  private LatLngUtils() {
  }

  /**
   * 47497912 becomes 47.497912.
   */
  public static double convertE6ToLatLng(int e6) {
    return e6 / E6;
  }

  /**
   * Rounds to the nearest E6 value: 47.497912 becomes 47497912 (truncating would give 47497911).
   */
  public static int convertLatLngToE6(double deg) {
    // Math.round gives a long; the cast is lossless for real coordinates, since ±180 degrees is
    // ±180000000, well inside int.
    return (int) Math.round(deg * E6);
  }

  public static GeoPoint convertLatLngToGeoPoint(double lat, double lng) {
    return new GeoPoint(convertLatLngToE6(lat), convertLatLngToE6(lng));
  }

  public static GeoPoint convertLocationToGeoPoint(Location location) {
    return convertLatLngToGeoPoint(location.getLatitude(), location.getLongitude());
  }

  /**
   * Great-circle distance in km between two points given in degrees.
   */
  public static double distHaversineKm(double lat1, double lng1, double lat2, double lng2) {
    double dLat = Math.toRadians(lat2 - lat1);
    double dLng = Math.toRadians(lng2 - lng1);
    // Haversine term: the squared half-chord between the points on the unit sphere, always in the
    // range 0 to 1.
    double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
        * Math.sin(dLng / 2) * Math.sin(dLng / 2);
    // Example: one degree of latitude along a meridian gives about 111.19 km with this radius.
    return 2 * EARTH_RADIUS_KM * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
  }
}
