/*
 * Stand-in for com.google.android.gms.maps.MapsInitializer of Google Play services (the
 * LocationClient era, 6.1 and older; no registry serves it): fails while GooglePlayServicesUtil
 * reports Play services unavailable.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

public final class MapsInitializer {

	private MapsInitializer() {
	}

	public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		// Sets nothing up on success; the Play services factories need this call, but these don't.
		if (status != ConnectionResult.SUCCESS) {
			throw new GooglePlayServicesNotAvailableException(status);
		}
	}
}
