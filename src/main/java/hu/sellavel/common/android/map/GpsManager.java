/*
 * Wraps Android's LocationManager for a listener-supplied screen. detect checks whether the
 * network and GPS providers are enabled and can prompt the user to open the location settings.
 * requestLocationUpdates registers this object with the best enabled provider for a Criteria
 * accuracy and forwards each fix to the listener as latitude and longitude. removeUpdates
 * unregisters it. The LocationManager, the Activity used for dialogs and the message ids all come
 * from the listener, so the listener must be able to supply them before detect or
 * requestLocationUpdates is called.
 */
package hu.sellavel.common.android.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.util.List;

public class GpsManager implements LocationListener {
  /**
   * Results of the last detect call; both stay false until detect runs.
   */
  private boolean gpsProviderAvailable, networkProviderAvailable;
  private boolean useAccuracyFine = false;
  /**
   * Tuning values in milliseconds and metres that callers read through the getters;
   * requestLocationUpdates takes its own time and distance arguments.
   */
  private long minTimeCoarse = 5000, minTimeFine = 60000;
  private float minDistFine = 50, minDistCoarse = 0;
  /**
   * When false, detect skips the check for that provider and treats the provider as available.
   */
  private boolean showingNetworkWarnings = true;
  private boolean showingGpsWarnings = true;


  private IGeoUpdateListener listener;

  public GpsManager(IGeoUpdateListener listener) {
    super();
    this.listener = listener;
  }
  
  /**
   * Shows a dialog built from the given string resource that cannot be cancelled with the back
   * key. Yes opens the system location settings screen and No only dismisses the dialog; both
   * button labels are literal strings.
   */
  private void buildAlertMessageNoGps(int disabledMessageResId) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(listener.asActivity());
    builder.setMessage(listener.asActivity().getString(disabledMessageResId)).setCancelable(false)
        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
          public void onClick(final DialogInterface dialog, final int id) {
            listener.asActivity().startActivity(
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
          }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
          public void onClick(final DialogInterface dialog, final int id) {
            dialog.cancel();
          }
        });
    final AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * Returns true if at least one provider is enabled or has its check turned off. For example,
   * with warnings on, network off and GPS on, networkProviderAvailable is false,
   * gpsProviderAvailable is true, and the result is true. A dialog is shown only while the
   * listener's isLocationWarningDisplayed returns true, and locationWarningDisplayed is called
   * after each one; with both providers off, two dialogs can be shown in one call.
   */
  public boolean detect() {
    
    if (showingNetworkWarnings && !isNetworkProviderEnabled()) {
      if (listener.isLocationWarningDisplayed()) {
        buildAlertMessageNoGps(listener.getNetworkProviderDisabledMessageId());
        listener.locationWarningDisplayed();
      }
      networkProviderAvailable = false;
    } else {
      networkProviderAvailable = true;
    }
    
    if (showingGpsWarnings && !isGpsProviderEnabled()) {
      if (listener.isLocationWarningDisplayed()) {
        buildAlertMessageNoGps(listener.getGpsProviderDisabledMessageId());
        listener.locationWarningDisplayed();
      }
      gpsProviderAvailable = false;
    } else {
      gpsProviderAvailable = true;
    }
    
    
    return networkProviderAvailable || gpsProviderAvailable;
  }

  public boolean isGpsProviderEnabled() {
    LocationManager service = getLocationManager();
    return service.isProviderEnabled(LocationManager.GPS_PROVIDER);
  }

  public boolean isNetworkProviderEnabled() {
    LocationManager service = getLocationManager();
    return service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
  }

  /**
   * accuracy is a Criteria constant such as Criteria.ACCURACY_FINE. getBestProvider with
   * enabledOnly set to true looks only at enabled providers; a null result means none qualifies,
   * and the listener then shows a toast instead of registering.
   */
  public void requestLocationUpdates(int accuracy, long minTime, float minDist) {
    LocationManager service = getLocationManager();

    Criteria criteria = new Criteria();
    criteria.setAccuracy(accuracy);

    // The full provider list is fetched only for the debug log.
    List<String> matchingProviders = service.getAllProviders();
    Log.d(getClass().getSimpleName(), "List of GPS providers: " + matchingProviders);
    String providerUsed = service.getBestProvider(criteria, true);

    if (providerUsed == null) {
      listener.showNotAvailableToast();
    } else {

      // Each fix then arrives in onLocationChanged on this object until removeUpdates is called.
      service.requestLocationUpdates(providerUsed, minTime, minDist, this);

      Log.i(getClass().getSimpleName(), String.format(
          "Requesting location updates from gps using provider: %s [mintime=%dms, mindist=%.2fm]",
          providerUsed, minTime, minDist));
    }
  }

  private LocationManager getLocationManager() {
    return listener.getLocationManager();
  }

  /**
   * Removes every location registration held by this listener object.
   */
  public void removeUpdates() {
    LocationManager service = getLocationManager();
    service.removeUpdates(this);
  }

  // //////////
  // Location interface

  @Override
  public void onLocationChanged(final Location location) {
    Log.d(getClass().getSimpleName(),
        "onLocationChanged : lat = " + location.getLatitude() + " lon = " + location.getLongitude());
    // Exceptions thrown by the listener are caught and logged, so they don't propagate out of the
    // LocationManager callback.
    try {
      listener.locationChanged(location.getLatitude(), location.getLongitude());
    } catch (Exception ex) {
      Log.e(getClass().getSimpleName(), "onLocationChanged error", ex);
    }
  }

  /**
   * Provider enable and disable events are only logged; the availability flags change only when
   * detect runs.
   */
  @Override
  public void onProviderDisabled(final String provider) {
    Log.d(getClass().getSimpleName(), "onProviderDisabled: " + provider);
  }

  @Override
  public void onProviderEnabled(final String provider) {
    Log.d(getClass().getSimpleName(), "onProviderEnabled: " + provider);
  }

  @Override
  public void onStatusChanged(final String provider, final int status, final Bundle extras) {
    Log.d(getClass().getSimpleName(), "onStatusChanged: " + provider);
  }

  
  
  // ////////////
  // getters and setters
  
  
  public long getMinTimeCoarse() {
    return minTimeCoarse;
  }

  public void setMinTimeCoarse(long minTimeCoarse) {
    this.minTimeCoarse = minTimeCoarse;
  }

  public long getMinTimeFine() {
    return minTimeFine;
  }

  public void setMinTimeFine(long minTimeFine) {
    this.minTimeFine = minTimeFine;
  }

  public float getMinDistFine() {
    return minDistFine;
  }

  public void setMinDistFine(float minDistFine) {
    this.minDistFine = minDistFine;
  }

  public float getMinDistCoarse() {
    return minDistCoarse;
  }

  public void setMinDistCoarse(float minDistCoarse) {
    this.minDistCoarse = minDistCoarse;
  }

  /**
   * Reflects the last detect call, not the live provider state.
   */
  public boolean isNetworkProviderAvailable() {
    return networkProviderAvailable;
  }
  
  
  public boolean isGpsProviderAvailable() {
    return gpsProviderAvailable;
  }

  public boolean isShowingNetworkWarnings() {
    return showingNetworkWarnings;
  }

  public void setShowingNetworkWarnings(boolean showingNetworkWarnings) {
    this.showingNetworkWarnings = showingNetworkWarnings;
  }

  public boolean isShowingGpsWarnings() {
    return showingGpsWarnings;
  }

  public void setShowingGpsWarnings(boolean showingGpsWarnings) {
    this.showingGpsWarnings = showingGpsWarnings;
  }
  
}
