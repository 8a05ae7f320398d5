/*
 * Geocoding and address conversion helpers, all static and stateless. Geocoding tries the platform
 * Geocoder first and falls back to HTTP, where geocodeHttp builds the URI, getJson fetches and
 * parses the body, and parseGeocodeResults with parseGeocodeResult turn the results into Address
 * objects. parseResultsToAddressInfo picks one Address and wraps it in an AddressInfo, which
 * GeoLocation objects hold. The converters move fields between server places, IAddress,
 * AddressInfo and Address. The HTTP paths block on the network, so call them off the UI thread.
 */
package hu.sellavel.common.android.map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.google.android.maps.GeoPoint;

import hu.sellavel.common.android.entities.geo.IAddress;
import hu.sellavel.common.android.entities.geo.Place;
import hu.sellavel.common.android.entities.geo.PlaceType;
import hu.sellavel.common.android.map.places.GooglePlaceType;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Geocoding helpers. The methods given a Context use the platform Geocoder; the others call the
 * Google geocoding API at AbstractGoogleAdapter.getGoogleApiUri().
 */
public class GeoCodeUtils {
  private static final String TAG = GeoCodeUtils.class.getSimpleName();
  private static final String GEOCODE_PATH = "/maps/api/geocode/json";
  /**
   * Applies only to the platform Geocoder calls; the HTTP path returns every result the API sends.
   */
  private static final int MAX_RESULTS = 10;

  /**
   * Forward geocodes the text with the platform Geocoder, or over HTTP when the Geocoder is
   * missing, fails or finds nothing. Returns null if geocoding failed, else a modifiable list,
   * empty if nothing was found.
   */
  public static List<Address> geocodeMulti(Context ctx, String text, Locale locale) {
    List<Address> found = null;
    if (Geocoder.isPresent()) {
      try {
        found = new Geocoder(ctx, locale).getFromLocationName(text, MAX_RESULTS);
      } catch (IOException e) {
        Log.w(TAG, "Geocoder failed, geocoding over HTTP", e);
      }
    }
    // An empty Geocoder result also goes to HTTP, so a place the device geocoder does not know
    // still gets a second try.
    if (found != null && !found.isEmpty()) {
      // Copied so the caller always gets a modifiable ArrayList, whichever path produced it.
      return new ArrayList<Address>(found);
    }
    try {
      // The text is URL-encoded as UTF-8, so spaces become "+" and accented letters become
      // escapes.
      return geocodeHttp("address=" + URLEncoder.encode(text, "UTF-8"), locale);
    } catch (Exception e) {
      Log.e(TAG, "Failed to geocode: " + text, e);
      return null;
    }
  }

  /**
   * Reverse geocodes the point with the platform Geocoder, or over HTTP when the Geocoder is
   * missing, fails or finds nothing. Returns null if no address was found.
   */
  public static AddressInfo reverseGeocodeGeoPoint(Context ctx, GeoPoint gp, Locale locale,
      boolean findBestAddress) {
    // GeoPoint stores E6 integers; e.g. 47497912 becomes 47.497912 degrees for the Geocoder and
    // the URI.
    double lat = LatLngUtils.convertE6ToLatLng(gp.getLatitudeE6());
    double lng = LatLngUtils.convertE6ToLatLng(gp.getLongitudeE6());
    List<Address> results = null;
    if (Geocoder.isPresent()) {
      try {
        results = new Geocoder(ctx, locale).getFromLocation(lat, lng, MAX_RESULTS);
      } catch (IOException e) {
        Log.w(TAG, "Geocoder failed, reverse geocoding over HTTP", e);
      }
    }
    if (results == null || results.isEmpty()) {
      // The fallback returns null on failure, which parseResultsToAddressInfo then turns into a
      // null result.
      results = fallbackHttpReverseGeocode(lat, lng, locale);
    }
    return parseResultsToAddressInfo(results, findBestAddress);
  }

  /**
   * Reverse geocodes over HTTP. The locale gives the language of the texts; with null the API's
   * default is used. Returns null on failure, an empty list if nothing was found.
   */
  public static List<Address> fallbackHttpReverseGeocode(double lat, double lng, Locale locale) {
    try {
      // The doubles are joined with Double.toString, e.g. "latlng=47.497912,19.040235".
      return geocodeHttp("latlng=" + lat + "," + lng, locale);
    } catch (Exception e) {
      // %f prints six decimals in the default locale; used only for the log message.
      Log.e(TAG, String.format("Failed to reverse geocode %f,%f", lat, lng), e);
      return null;
    }
  }

  /**
   * Stores the first (or with findBestAddress the best) result in the location and returns its
   * text without postal code. Throws IllegalStateException for null or empty results and leaves
   * the location unchanged, so the caller keeps its previous text.
   */
  public static String parseReverseGeocodeResults(GeoLocation loc, List<Address> results,
      boolean findBestAddress) {
    AddressInfo info = parseResultsToAddressInfo(results, findBestAddress);
    if (info == null) {
      throw new IllegalStateException("No address found");
    }
    // Reached only with a non-null info, so on failure the location's earlier AddressInfo stays in
    // place.
    loc.setAddressInfo(info);
    return info.getFormattedAddressWithNoPostalCode();
  }

  /**
   * The first result, or with findBestAddress the first one with a street and house number (the
   * first result if none has them). Null for null or empty results.
   */
  public static AddressInfo parseResultsToAddressInfo(List<Address> results,
      boolean findBestAddress) {
    if (results == null || results.isEmpty()) {
      return null;
    }
    Address ret = results.get(0);
    if (findBestAddress) {
      for (Address a : results) {
        // Only null counts as missing here; an empty street or house number still qualifies.
        if (a.getThoroughfare() != null && a.getSubThoroughfare() != null) {
          ret = a;
          break;
        }
      }
    }
    // False, so texts are built from the fields and the first address line is used only when they
    // give nothing.
    return new AddressInfo(ret, false);
  }

  /**
   * Formatted addresses for the text over HTTP, at most max of them. Never null: empty on failure.
   */
  public static List<String> suggest(String filter, int max, String lang) {
    List<String> ret = new ArrayList<String>();
    try {
      // The language is appended without encoding, so it must already be a plain code such as
      // "hu".
      String uri = AbstractGoogleAdapter.getGoogleApiUri() + GEOCODE_PATH + "?address="
          + URLEncoder.encode(filter, "UTF-8") + "&sensor=false&language=" + lang;
      for (Address a : parseGeocodeResults(getJson(uri), Locale.getDefault(), null)) {
        // Checked before adding, so max 0 yields an empty list; results without an address line
        // are skipped and do not count toward max.
        if (ret.size() >= max) {
          break;
        }
        if (a.getMaxAddressLineIndex() >= 0) {
          ret.add(a.getAddressLine(0));
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "Failed to get suggestions for: " + filter, e);
    }
    return ret;
  }

  /**
   * One essential AddressWrapper per place, in order. The types are the Google names of the given
   * type, or of the place's own type if null.
   */
  public static List<Address> transformPlacesToAddress(List<Place> places, PlaceType type) {
    List<Address> ret = new ArrayList<Address>();
    for (Place p : places) {
      AddressWrapper aw = new AddressWrapper(Locale.getDefault());
      fillAddress(aw, p);
      // Overwrites the feature name that fillAddress copied from the place, so the marker shows
      // the place's name.
      aw.setFeatureName(p.getName());
      // Null parts are left out: only a city gives "Budapest", and all three null give null.
      aw.setVicinity(join(join(p.getRoute(), p.getStreetNumber(), " "), p.getCity(), ", "));
      // A non-null type argument overrides each place's own type for the whole list.
      aw.setTypes(getGooglePlaceTypes(type != null ? type : p.getType()));
      aw.setEssential(true);
      ret.add(aw);
    }
    return ret;
  }

  public static Address convertUserAddressToAddress(IAddress ua) {
    Address a = new Address(Locale.getDefault());
    fillAddress(a, ua);
    return a;
  }

  /**
   * Null if the location or its AddressInfo is null.
   */
  public static Address convertGeoLocationToAddress(GeoLocation loc) {
    if (loc == null || loc.getAddressInfo() == null) {
      return null;
    }
    AddressInfo ai = loc.getAddressInfo();
    Address a = new Address(Locale.getDefault());
    a.setLatitude(LatLngUtils.convertE6ToLatLng(loc.getLatE6()));
    a.setLongitude(LatLngUtils.convertE6ToLatLng(loc.getLngE6()));
    a.setAdminArea(ai.getAdminArea());
    a.setSubAdminArea(ai.getSubAdminArea());
    a.setLocality(ai.getLocality());
    a.setSubLocality(ai.getSubLocality());
    a.setThoroughfare(ai.getThoroughfare());
    a.setSubThoroughfare(ai.getSubThoroughfare());
    a.setPremises(ai.getPremises());
    a.setPostalCode(ai.getPostalCode());
    a.setCountryCode(ai.getCountryCode());
    a.setCountryName(ai.getCountryName());
    // The filtered feature name is used, so a feature name that only repeats the house number,
    // street or locality is dropped.
    a.setFeatureName(ai.getFeatureName());
    a.setAddressLine(0, ai.getFormattedAddress());
    return a;
  }

  /**
   * True if the E6 coordinates differ or exactly one of the points is null.
   */
  public static boolean pointsDifferent(GeoPoint p1, GeoPoint p2) {
    if (p1 == null || p2 == null) {
      // Two nulls count as equal and give false.
      return p1 != p2;
    }
    return p1.getLatitudeE6() != p2.getLatitudeE6() || p1.getLongitudeE6() != p2.getLongitudeE6();
  }

  /**
   * One "KEY=value" line per field, for logging.
   */
  public static String getAddressTraceString(AddressInfo ai) {
    // A null AddressInfo still gives one line, so the caller can append the result unchecked.
    if (ai == null) {
      return "ADDRESS=null\n";
    }
    StringBuilder sb = new StringBuilder();
    // Null fields print as "null" through StringBuilder.append.
    sb.append("COUNTRY_CODE=").append(ai.getCountryCode()).append("\n");
    sb.append("COUNTRY_NAME=").append(ai.getCountryName()).append("\n");
    sb.append("POSTAL_CODE=").append(ai.getPostalCode()).append("\n");
    sb.append("LOCALITY=").append(ai.getLocality()).append("\n");
    sb.append("ADMIN_AREA=").append(ai.getAdminArea()).append("\n");
    sb.append("SUB_ADMIN_AREA=").append(ai.getSubAdminArea()).append("\n");
    sb.append("SUB_LOCALITY=").append(ai.getSubLocality()).append("\n");
    sb.append("THOROUGHFARE=").append(ai.getThoroughfare()).append("\n");
    sb.append("SUB_THOROUGHFARE=").append(ai.getSubThoroughfare()).append("\n");
    sb.append("PREMISES=").append(ai.getPremises()).append("\n");
    // The derived getters are used for the last two lines, so these show the filtered name and the
    // display text rather than the raw fields.
    sb.append("FEATURE_NAME=").append(ai.getFeatureName()).append("\n");
    sb.append("FORMATTED_ADDRESS=").append(ai.getFormattedAddress()).append("\n");
    return sb.toString();
  }

  /**
   * Calls the geocoding web API with the query ("address=..." or "latlng=...") in the locale's
   * language (the API's default with null) and parses its results.
   */
  private static List<Address> geocodeHttp(String query, Locale locale) throws IOException, JSONException {
    // Example: with Hungarian locale this gives "<api
    // uri>/maps/api/geocode/json?latlng=47.5,19.04&sensor=false&language=hu".
    String uri = AbstractGoogleAdapter.getGoogleApiUri() + GEOCODE_PATH + "?" + query + "&sensor=false"
        + (locale != null ? "&language=" + locale.getLanguage() : "");
    Log.d(TAG, "Geocoding: " + uri);
    // The Address objects need a locale even when the request had none, so the default one is
    // used.
    return parseGeocodeResults(getJson(uri), locale != null ? locale : Locale.getDefault(), null);
  }

  /**
   * GETs the URI and parses the UTF-8 body. A status other than 200 throws IOException.
   */
  static JSONObject getJson(String uri) throws IOException, JSONException {
    HttpURLConnection con = (HttpURLConnection) new URL(uri).openConnection();
    try {
      int status = con.getResponseCode();
      // A non-200 status throws before any body is read, so error pages are never parsed as JSON.
      if (status != HttpURLConnection.HTTP_OK) {
        throw new IOException("HTTP " + status + " from " + uri);
      }
      InputStream is = con.getInputStream();
      try {
        // Reads the whole body into one string before parsing; a body that is not JSON throws
        // JSONException.
        return new JSONObject(IOUtils.toString(is, "UTF-8"));
      } finally {
        // The finally blocks close the stream and disconnect even when parsing throws.
        is.close();
      }
    } finally {
      con.disconnect();
    }
  }

  /**
   * Parses a geocoding response: one Address per result, an empty list for ZERO_RESULTS; any other
   * status throws IllegalStateException. With a corner text only intersections are kept, their
   * street part ("Fő utca & Corvin tér", from the formatted address) followed by the corner text
   * becomes the thoroughfare, and they get no house number.
   */
  static List<Address> parseGeocodeResults(JSONObject json, Locale locale, String cornerText)
      throws JSONException {
    List<Address> ret = new ArrayList<Address>();
    // A missing status field throws JSONException rather than the IllegalStateException below.
    String status = json.getString("status");
    if ("ZERO_RESULTS".equals(status)) {
      return ret;
    }
    if (!"OK".equals(status)) {
      throw new IllegalStateException("Geocoding failed with status " + status);
    }
    JSONArray results = json.getJSONArray("results");
    for (int i = 0; i < results.length(); i++) {
      JSONObject result = results.getJSONObject(i);
      // With a corner text every result not typed "intersection" is dropped, so the list can be
      // empty even for status OK.
      if (cornerText != null && !hasType(result, "intersection")) {
        continue;
      }
      Address a = parseGeocodeResult(result, locale);
      if (cornerText != null) {
        // Starts from the route so that a formatted address with no "&" part keeps the street it
        // already had.
        String streets = a.getThoroughfare();
        // Example: "Fő utca & Corvin tér, Budapest, Hungary" splits at commas, the first part
        // contains "&", so the thoroughfare becomes "Fő utca & Corvin tér" followed by a space and
        // the corner text.
        for (String part : a.getAddressLine(0).split(",")) {
          if (part.contains("&")) {
            streets = part.trim();
            break;
          }
        }
        // When there is no route and no "&" part, the thoroughfare stays null and no corner text
        // is added.
        if (streets != null) {
          a.setThoroughfare(streets + " " + cornerText);
        }
        // A corner has no house number, so any street number the components gave is cleared.
        a.setSubThoroughfare(null);
      }
      ret.add(a);
    }
    return ret;
  }

  private static Address parseGeocodeResult(JSONObject result, Locale locale) throws JSONException {
    Address a = new Address(locale);
    JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
    a.setLatitude(location.getDouble("lat"));
    a.setLongitude(location.getDouble("lng"));
    a.setAddressLine(0, result.getString("formatted_address"));
    JSONArray components = result.getJSONArray("address_components");
    for (int i = 0; i < components.length(); i++) {
      JSONObject c = components.getJSONObject(i);
      String name = c.getString("long_name");
      // Each component sets one field: the first matching type in this chain wins, so the order
      // matters. A later component of the same type overwrites an earlier one.
      if (hasType(c, "street_number")) {
        a.setSubThoroughfare(name);
      } else if (hasType(c, "route")) {
        a.setThoroughfare(name);
      } else if (hasType(c, "locality")) {
        a.setLocality(name);
      } else if (hasType(c, "sublocality")) {
        a.setSubLocality(name);
      } else if (hasType(c, "administrative_area_level_1")) {
        a.setAdminArea(name);
      } else if (hasType(c, "administrative_area_level_2")) {
        a.setSubAdminArea(name);
      } else if (hasType(c, "country")) {
        // The short name is the country code, e.g. "HU"; the long name is the country's full name.
        a.setCountryCode(c.getString("short_name"));
        a.setCountryName(name);
      } else if (hasType(c, "postal_code")) {
        a.setPostalCode(name);
      } else if (hasType(c, "premise")) {
        a.setPremises(name);
      } else if (hasType(c, "establishment") || hasType(c, "point_of_interest")
          || hasType(c, "intersection")) {
        // Names of establishments, points of interest and intersections all land in the feature
        // name, which AddressInfo later filters.
        a.setFeatureName(name);
      }
    }
    return a;
  }

  private static boolean hasType(JSONObject o, String type) throws JSONException {
    // A component or result without a "types" array throws JSONException, which ends the whole
    // parse.
    JSONArray types = o.getJSONArray("types");
    for (int i = 0; i < types.length(); i++) {
      if (type.equals(types.getString(i))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Address lines, premises and the country name are never set here, so they stay empty in the
   * result.
   */
  private static void fillAddress(Address a, IAddress ia) {
    a.setLatitude(ia.getLat());
    a.setLongitude(ia.getLng());
    a.setLocality(ia.getCity());
    a.setThoroughfare(ia.getRoute());
    a.setSubThoroughfare(ia.getStreetNumber());
    a.setPostalCode(ia.getPostalCode());
    a.setAdminArea(ia.getAdministrativeArea1());
    a.setSubAdminArea(ia.getAdministrativeArea2());
    a.setSubLocality(ia.getSublocality());
    a.setCountryCode(ia.getCountry());
    a.setFeatureName(ia.getFeatureName());
  }

  /**
   * Joins the non-null parts with the separator; null if both are null.
   */
  private static String join(String first, String second, String separator) {
    // Only null counts as missing, unlike AddressInfo.join: join("", "Budapest", ", ") gives ",
    // Budapest".
    if (first == null) {
      return second;
    }
    return second == null ? first : first + separator + second;
  }

  private static String[] getGooglePlaceTypes(PlaceType type) {
    if (type == null) {
      // Returns an empty array rather than null, so AddressWrapper types set through here are
      // never null.
      return new String[0];
    }
    switch (type) {
      case AIRPORT: return new String[] { GooglePlaceType.airport.name() };
      case RAILWAY_STATION: return new String[] { GooglePlaceType.train_station.name() };
      case UNDERGROUND_STATION: return new String[] { GooglePlaceType.subway_station.name() };
      case BUS_STATION: return new String[] { GooglePlaceType.bus_station.name() };
      case HOSPITAL: return new String[] { GooglePlaceType.hospital.name() };
      // A pub matches two Google types, so either bar or night_club results can stand for it.
      case PUB: return new String[] { GooglePlaceType.bar.name(), GooglePlaceType.night_club.name() };
      case HOTEL: return new String[] { GooglePlaceType.lodging.name() };
      case CLUB: return new String[] { GooglePlaceType.night_club.name() };
      case SHOPPING_MALL: return new String[] { GooglePlaceType.shopping_mall.name() };
      case RESTAURANT: return new String[] { GooglePlaceType.restaurant.name() };
      // Place types with no case here get no Google types.
      default: return new String[0];
    }
  }
}
