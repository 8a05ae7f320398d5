/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesUtil of Google Play services (the
 * LocationClient era, 6.1 and older; no registry serves it). Play services count as available
 * (ConnectionResult.SUCCESS) until the host sets another status with setAvailability.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class GooglePlayServicesUtil {

	private static int availability = ConnectionResult.SUCCESS;

	private GooglePlayServicesUtil() {
	}

	/**
	 * Host side (a test): the status every later availability check answers.
	 */
	public static void setAvailability(int statusCode) {
		availability = statusCode;
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		// The context is ignored; Play services inspects the installed package instead of
		// returning a set status.
		return availability;
	}

	/**
	 * Missing, outdated, disabled or invalid Play services can be mended by the user.
	 */
	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == ConnectionResult.SERVICE_MISSING
				|| errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
				|| errorCode == ConnectionResult.SERVICE_DISABLED
				|| errorCode == ConnectionResult.SERVICE_INVALID;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return getErrorDialog(errorCode, activity, requestCode, null);
	}

	/**
	 * @return null for SUCCESS; otherwise a dialog naming the status whose button, for a user
	 *         recoverable status, opens the Play services store page for a result under requestCode
	 */
	public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode,
			DialogInterface.OnCancelListener cancelListener) {
		if (errorCode == ConnectionResult.SUCCESS) {
			return null;
		}
		AlertDialog.Builder b = new AlertDialog.Builder(activity)
				.setMessage("Google Play services is not available (status " + errorCode + ").")
				.setOnCancelListener(cancelListener);
		if (isUserRecoverableError(errorCode)) {
			b.setPositiveButton("Get Google Play services", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.google.android.gms")), requestCode);
				}
			});
		}
		return b.create();
	}
}
