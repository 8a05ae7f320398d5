/*
 * Holds the request and reply handling for a new phone verification code. sendRequest calls
 * SecurityService with the session's ticket. processResult shows a toast for a null reply, a
 * missing short code or a server error. For a successful reply with a short code, it sets the
 * session user and starts ReviewPhoneValidationTask with a new progress dialog.
 */
package hu.sellavel.taximost.async.auth;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.ErrorHandler;
import hu.sellavel.taximost.activity.Profile;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.entities.security.RegisterResult;
import hu.sellavel.taximost.services.SecurityService;

public class RequestPhoneValidationHelper {

	private static final String TAG = RequestPhoneValidationHelper.class.getSimpleName();

	public void processResult(Profile context, RegisterResult result, SessionContext session, ErrorHandler errorHandler) {
		if (result == null) {
			Toast.makeText(context, context.getString(R.string.request_verification_code_error), Toast.LENGTH_SHORT).show();
		} else if (result.getError() == null && result.getUser() != null) {
			if (result.getShortCode() != null) {
				// The session user is replaced before the SMS wait begins.
				session.setCurrentAuthentication(result.getUser());
				try {
					ProgressDialog vDialog =
							context.showProgressDialog(context.getString(R.string.register_validation_inprogress));
					ReviewPhoneValidationTask task = new ReviewPhoneValidationTask(context, vDialog, result);
					task.start();
				} catch (Exception e) {
					Log.e(TAG, "Failed to validate phone number", e);
					// The error handler may be null, in which case the failure is only logged.
					if (errorHandler != null) {
						errorHandler.onError(context, session, e, false);
					}
				}
			} else {
				Toast.makeText(context, context.getString(R.string.review_error), Toast.LENGTH_SHORT).show();
			}
		} else {
			// Error code 100 puts the server's message into the unavailable format string; any
			// other error or a missing user gets the generic toast.
			if (result.getError() != null && result.getError().getCode() == 100) {
				Toast.makeText(context, String.format(context.getString(R.string.request_verification_code_unavailable), result
						.getError().getMessage()), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, context.getString(R.string.request_verification_code_error), Toast.LENGTH_SHORT).show();
			}
		}
	}

	public RegisterResult sendRequest(Profile context, SessionContext session) {
		Log.d(TAG, "Requesting phone validation code...");
		SecurityService ss = new SecurityService();
		return ss.requestNewPhoneVerificationCode(context, session.getTicket());
	}

}
