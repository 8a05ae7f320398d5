/*
 * Shared base of the Google web API clients: it keeps the Android context for subclasses and sends
 * the HTTP work and the response parsing to GeoCodeUtils. Subclasses only supply the corner text,
 * which parseResults uses when it is asked to keep intersections only.
 */
package hu.sellavel.common.android.map;

import android.content.Context;
import android.location.Address;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the Google web API clients. All of them call the host set by setGoogleApiUri.
 */
public abstract class AbstractGoogleAdapter {
  /**
   * Static, so one value serves every adapter and GeoCodeUtils alike; set it before requests are
   * made, because each URI is built from the value read at call time.
   */
  private static String googleApiUri = "https://maps.googleapis.com";

  /**
   * Not used by this class itself; kept for subclasses.
   */
  protected final Context context;

  protected AbstractGoogleAdapter(Context ctx) {
    this.context = ctx;
  }

  /**
   * Sets the scheme and host (no trailing '/') that the Google API paths, such as
   * /maps/api/geocode/json, are appended to.
   */
  public static void setGoogleApiUri(String uri) {
    googleApiUri = uri;
  }

  public static String getGoogleApiUri() {
    return googleApiUri;
  }

  /**
   * The text that ends the street part of corner addresses.
   */
  protected abstract String getCornerText();

  /**
   * Sends a GET request and parses the UTF-8 response body. A status other than 200 throws
   * IOException.
   */
  protected JSONObject execute(String uri) throws IOException, JSONException {
    return GeoCodeUtils.getJson(uri);
  }

  /**
   * Parses a geocoding response: one Address per result, an empty list for ZERO_RESULTS. Any other
   * status throws IllegalStateException. With corners only intersections are kept, and their
   * street part ends with getCornerText().
   */
  protected List<Address> parseResults(JSONObject result, boolean corners) throws JSONException {
    // Passing null as the corner text turns off intersection filtering; the Address objects use
    // the device's default locale.
    return GeoCodeUtils.parseGeocodeResults(result, Locale.getDefault(),
        corners ? getCornerText() : null);
  }
}
