/*
 * Maps authentication and auto-login failures to short toasts. Each handler checks the result for
 * a service-unavailable status, by message text or by error code, and shows the maintenance
 * message when it finds one; otherwise it shows a specific or a generic login message. The offline
 * fallback screen is OfflineCompanies.
 */
package hu.sellavel.taximost.activity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import hu.sellavel.common.android.activity.AbstractErrorHandler;
import hu.sellavel.common.android.entities.security.IAuthResult;
import hu.sellavel.common.android.services.ServiceConstants;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.entities.security.AuthResult;
import hu.sellavel.taximost.ui.dialog.DialogHelper;

public class ErrorHandler extends AbstractErrorHandler {

	private static final String TAG = ErrorHandler.class.getSimpleName();

	@Override
	protected String getMaintenanceError(Context ctx) {
		return ctx.getString(R.string.error_maintenance);
	}

	@Override
	public void  handleLoginError(Context ctx, IAuthResult res) {
		// A null result, error or message skips both checks and falls through to the unknown-error
		// toast. Bad credentials are recognized by a message prefix, maintenance by the status
		// appearing anywhere in the message.
		if (res != null && res.getError() != null && res.getError().getMessage() != null
				&& res.getError().getMessage().startsWith(ServiceConstants.ERROR_BAD_CREDENTIALS)) {
			Toast.makeText(ctx, ctx.getString(R.string.login_error_invalid_password),
					Toast.LENGTH_SHORT).show();
		} else if (res != null && res.getError() != null && res.getError().getMessage() != null
				&& res.getError().getMessage().contains(ServiceConstants.HTTP_STATUS_NOT_AVAILABLE)) {
			Toast.makeText(ctx, ctx.getString(R.string.error_maintenance),
					Toast.LENGTH_SHORT).show();	
		} else {
			Toast.makeText(ctx, ctx.getString(R.string.login_error_unknown),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void handleFacebookError(Context ctx, IAuthResult res) {
		// Facebook errors are told apart by numeric code, not by message text.
		if (res != null && res.getError() != null && res.getError().getCode() == ServiceConstants.HTTP_STATUS_NOT_AVAILABLE_INT) {
			Toast.makeText(ctx, ctx.getString(R.string.error_maintenance),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(ctx, ctx.getString(R.string.login_error_unknown),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void handleAutoLoginError(Context ctx, Exception x) {
		Log.i(TAG, "Handling auto login error: " + x.getMessage());
		// Without the unavailable status, a no-internet toast is shown only when the context is an
		// AbstractTaxiActivity or a subclass of it; other contexts get just the log line.
		if (x.getMessage() != null && x.getMessage().contains(ServiceConstants.HTTP_STATUS_NOT_AVAILABLE)) {
			Toast.makeText(ctx, ctx.getString(R.string.error_maintenance),
					Toast.LENGTH_SHORT).show();
		} else if (AbstractTaxiActivity.class.isAssignableFrom(ctx.getClass())) {
			DialogHelper.showNoInternetToast(ctx);
		}
	}

	public void handleGoogleError(Context ctx, AuthResult res) {
		if (res != null && res.getError() != null && res.getError().getCode() == ServiceConstants.HTTP_STATUS_NOT_AVAILABLE_INT) {
			Toast.makeText(ctx, ctx.getString(R.string.error_maintenance),
					Toast.LENGTH_SHORT).show();
		} else {
			// Shown with the long duration, unlike the other toasts here.
			Toast.makeText(ctx, ctx.getString(R.string.login_error_google_account),
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected Class<? extends Activity> getOfflineActivityClass() {
			return OfflineCompanies.class;
	}

	/**
	 * Hands on to the AuthResult overload, which shows the message.
	 */
	@Override
	public void handleGoogleError(Context ctx, IAuthResult res) {
		// A result of any other IAuthResult type becomes null, which leads to the Google account
		// message.
		handleGoogleError(ctx, res instanceof AuthResult ? (AuthResult) res : null);
	}

}
