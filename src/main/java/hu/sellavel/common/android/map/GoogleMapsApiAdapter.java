/*
 * Geocodes free-text addresses through the Google geocode JSON service and returns the parsed
 * Address list. The request URL is the parent adapter's API base followed by the path template.
 * The parent's execute and parseResults do the HTTP call and the parsing. The corner text given at
 * construction is exposed to the parent through getCornerText.
 */
package hu.sellavel.common.android.map;

import android.content.Context;
import android.location.Address;
import android.util.Log;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class GoogleMapsApiAdapter extends AbstractGoogleAdapter {
  /**
   * Format template: the first %s is the URL-encoded query and the second is the locale string,
   * such as hu_HU.
   */
  private static final String BASE_URI = "/maps/api/geocode/json?address=%s&sensor=false&language=%s";
  private String cornerText;

  public GoogleMapsApiAdapter(Context ctx, String cornerText) {
    super(ctx);
    this.cornerText = cornerText;
  }

  /**
   * Returns null, not an empty list, when encoding, the request or parsing throws; the failure is
   * only logged.
   */
  public List<Address> geocode(String location, boolean corners, Locale locale) {
    List<Address> ret = null;
    try {
      String uri =
          String.format(getGoogleApiUri() + BASE_URI, URLEncoder.encode(location, "UTF-8"), locale.toString());
      Log.i(getClass().getSimpleName(), String.format(
          "Invoking Google Maps API using URL in language %s: %s", locale.toString(), uri));
      JSONObject result = this.execute(uri);
      ret = parseResults(result, corners);
    } catch (Exception e) {
      Log.e(getClass().getSimpleName(), "Failed to search Google Maps API geocode: " + location, e);
    }
    return ret;
  }

  @Override
  protected String getCornerText() {
    return cornerText;
  }
}
