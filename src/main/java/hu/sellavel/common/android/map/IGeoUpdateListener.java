/*
 * Host callbacks GpsManager depends on. The host supplies the LocationManager, the Activity and
 * the dialog message ids, receives coordinate updates and not-available notices, and tracks
 * whether a location warning may be shown.
 */
package hu.sellavel.common.android.map;

import android.app.Activity;
import android.location.LocationManager;

public interface IGeoUpdateListener {
  LocationManager getLocationManager();
  void showNotAvailableToast();
  void locationChanged(double latitude, double longitude);
  Activity asActivity();
  int getNetworkProviderDisabledMessageId();
  int getGpsProviderDisabledMessageId();
  boolean isLocationWarningDisplayed();
  void locationWarningDisplayed();
}
