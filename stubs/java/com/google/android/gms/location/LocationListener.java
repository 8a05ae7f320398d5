/*
 * Stand-in for com.google.android.gms.location.LocationListener of Google Play services (the
 * LocationClient era, 6.1 and older; no registry serves it): receives the fixes a LocationClient
 * hands on.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

	void onLocationChanged(Location location);
}
