/*
 * Checks whether the GPS or the network location provider is enabled. When neither is, it shows a
 * dialog whose positive button opens the system location settings screen. It returns true as soon
 * as either provider is enabled. It returns false right after showing the dialog, without waiting
 * for the user's choice.
 */
package hu.sellavel.taximost.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import hu.sellavel.common.android.ui.dialog.ActivityDialogListener;
import hu.sellavel.taximost.ui.dialog.DialogHelper;

public class LocationSettingsHelper {
	
	private static final String TAG = LocationSettingsHelper.class.getSimpleName();

	public static boolean checkLocationSettings(final Activity context) {
		
		boolean gpsEnabled = false;
		boolean networkEnabled = false;

		LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

		// Each provider check is guarded separately, so a failure in one leaves its flag false and
		// the other provider is still checked.
		try {
			gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch(Exception ex) {
			Log.e(TAG, "Failed to check if GPS location is enabled", ex);
		}

		try {
			networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch(Exception ex) {
			Log.e(TAG, "Failed to check if networkd location is enabled", ex);
		}

		if (!gpsEnabled && !networkEnabled) {
			ActivityDialogListener positiveListener = new ActivityDialogListener(context) {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Started with request code 0, so the return from the settings screen arrives
					// in the calling activity's onActivityResult.
					context.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
				}
			};
			ActivityDialogListener negativeListener = new ActivityDialogListener(context) {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			};

			DialogHelper.showLocationSettingsDialog(context, positiveListener, negativeListener);

			// False tells the caller that no location provider is enabled at the time of the
			// check, and that the dialog has been shown.
			return false;
		} else {
			return true;
		}
	}

}
