package hu.sellavel.taximost.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.ui.ToastHelper;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.activity.TaxiOrderMap;
import hu.sellavel.taximost.activity.TaxiOrderMap2;

public class GooglePlayHelper {
	private static final String TAG = GooglePlayHelper.class.getSimpleName();
	
	/**
	 * Request code passed to getErrorDialog. The activity receives the dialog's result under this
	 * code.
	 */
	static final int REQUEST_GOOGLE_PLAY_SERVICES = 0;
	
	/**
	 * Checks whether google play services is available on the device.
	 * 
	 * @param ctx the calling activity
	 * @param session the SessionContext used when the fallback map activity is launched
	 * @param showToast if true, displays a toast message (without dialog) and returns. If false, shows the
	 *  Google Play Services error dialog when the error is recoverable, otherwise launches the deprecated map activity.
	 * @return true: Service available, false not available, error is displayed, null if the error dialog is shown
	 */
	public static Boolean isGooglePlayServicesAvailable(final Activity ctx, final SessionContext session, boolean showToast) {
		// Three outcomes: true when services are usable, false when an error was reported, null
		// when an error dialog was shown and the outcome is left to it.
		int res = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx);
		 
		if (res == ConnectionResult.SUCCESS) {
			Log.i(TAG, "Google Play Services are up-to-date");
			return true;
		} else if (showToast) {
	        showToastForResult(ctx, res);
	        return false;
		} else {
			// Recoverable errors get the Play Services dialog. Cancelling it launches the legacy
			// TaxiOrderMap.
			if (GooglePlayServicesUtil.isUserRecoverableError(res)) {
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(res, ctx, GooglePlayHelper.REQUEST_GOOGLE_PLAY_SERVICES,
				    new DialogInterface.OnCancelListener() {
			
				        @Override
				        public void onCancel(
				                android.content.DialogInterface dialog) {
				        	Log.d(TAG, "Google Play Services is not up-to-date, launching deprecated TaxiOrderMap after cancelling dialog...");
			                ActivityHelper.startActivity(ctx, TaxiOrderMap.class, session);
		                }
		            });
				// getErrorDialog can return null. That case is then handled like a non-recoverable
				// error.
				if (dialog != null) {
			               dialog.show();
			    } else {
			    	// fallback to toast
		        	Log.d(TAG, "Google Play Services is not up-to-date, launching deprecated TaxiOrderMap after dialog error...");
	                // This method launches the legacy map itself before returning false.
	                ActivityHelper.startActivity(ctx, TaxiOrderMap.class, session);
		    		showToastForResult(ctx, res);
		        	return false;
		    	}
			} else {
		    	Log.d(TAG, "Google Play Services is not up-to-date, launching deprecated TaxiOrderMap after non-recoverable error...");
		    	// Non-recoverable: launch the legacy map, explain via toast, and report false.
		    	ActivityHelper.startActivity(ctx, TaxiOrderMap.class, session);
		    	showToastForResult(ctx, res);
	        	return false;
			}
		}
		// Only reached after the dialog was shown.
		return null;
	}
	
	
	/**
	 * Displays the right text message according to the result of
	 *  {@link GooglePlayServicesUtil#isGooglePlayServicesAvailable(android.content.Context)}.
	 * 
	 * @param res the result of the service availability check
	 * @param ctx the calling activity
	 */
	public static void showToastForResult(Activity ctx, int res) {
    	// Result codes not listed here show no toast.
    	if (res == ConnectionResult.SERVICE_MISSING) {
        	ToastHelper.toastLong(ctx, ctx.getString(R.string.google_play_services_missing));
    	} else if (res == ConnectionResult.SERVICE_DISABLED) {
        	ToastHelper.toastLong(ctx, ctx.getString(R.string.google_play_services_disabled));
    	} else if (res == ConnectionResult.SERVICE_INVALID) {
    		ToastHelper.toastLong(ctx, ctx.getString(R.string.google_play_services_invalid));
    	} else if (res == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
    		ToastHelper.toastLong(ctx, ctx.getString(R.string.google_play_services_update_required));
    	} 
    }
	
	/**
	 * Launches the right activity according to 
	 * {@link #isGooglePlayServicesAvailable(Activity, SessionContext, boolean)}.
	 * 
	 * @param ctx the calling activity 
	 * @param sessionContext the SessionContext used for the launched activity
	 */
	public static void startMapActivity(final Activity ctx, final SessionContext sessionContext) {
		
		Boolean playAvailable = GooglePlayHelper.isGooglePlayServicesAvailable(ctx, sessionContext, false);
		// null means a dialog is showing (its cancel listener decides) and false that the check
		// launched TaxiOrderMap already, so only true launches here.
		if (playAvailable != null) {
			if (playAvailable) {
				Log.d(TAG, "Google Play Services is up-to-date, launching TaxiOrderMap2...");
				ActivityHelper.startActivity(ctx, TaxiOrderMap2.class, sessionContext);
			}
		}
	}
}
