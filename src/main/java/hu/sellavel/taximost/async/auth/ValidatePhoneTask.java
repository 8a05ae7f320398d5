/*
 * Sends only the completed phone number and the session ticket to SecurityService on a
 * ProgressThread, then reacts in ValidateHandler. executeTask packs the RegisterResult, dialog and
 * session into a ValidateInfo for taskCompleted. The outcomes mirror the profile-review flow. One
 * difference is that a user returned with an error reopens Profile instead of the main screen. On
 * success with a short code, the Profile activity itself is handed to ReviewPhoneValidationTask as
 * the phone validator.
 */
package hu.sellavel.taximost.async.auth;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.async.ProgressThread;
import hu.sellavel.common.android.async.ProgressThreadHandler;
import hu.sellavel.common.android.util.TelephonyUtils;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.ErrorHandler;
import hu.sellavel.taximost.activity.Profile;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.entities.security.RegisterResult;
import hu.sellavel.taximost.services.SecurityService;

/**
 * Task to validate the phone number entered on the profile screen.
 */
public class ValidatePhoneTask extends ProgressThread {

	private static final String TAG = ValidatePhoneTask.class.getSimpleName();

	private Profile context;

	private SessionContext session;

	private ProgressDialog dialog;

	public ValidatePhoneTask(Profile ctx, ProgressDialog dialog) {
		context = ctx;
		this.dialog = dialog;
		session = context.getSessionContext();
		// The handler is created last here, but it takes ctx and session as arguments, so field
		// order does not matter.
		mHandler = new ValidateHandler(ctx, session, this);
	}

	@Override
	protected Object executeTask() {
		RegisterResult result = null;
		try {
			// A thrown exception or a null return ends with result null, and the handler then
			// shows profile_save_error.
			result = doValidate();
			// Only a full success retitles the dialog and logs the short code. Other results are
			// returned in the same wrapper.
			if (result.getError() == null && result.getUser() != null && result.getShortCode() != null) {
				dialog.setTitle(context.getString(R.string.register_validation_inprogress));
				Log.i(TAG, "Waiting for validation code: " + result.getShortCode());
				return new ValidateInfo(result, dialog, session);
			}
		} catch (Exception e) {
			Log.e(TAG, "Failed to register profile", e);
		}
		return new ValidateInfo(result, dialog, session);
	}

	private RegisterResult doValidate() {
		Log.d(TAG, "Validating phone...");
		String phoneStr = TelephonyUtils.completePhoneNumber(context.getPhoneNumber().getText().toString().trim());
		SecurityService ss = new SecurityService();
		return ss.validatePhone(context, phoneStr, session.getTicket());
	}

	static class ValidateHandler extends ProgressThreadHandler {

		private Profile context;

		private SessionContext session;

		private ErrorHandler errorHandler;

		public ValidateHandler(Profile ctx, SessionContext session, ValidatePhoneTask thread) {
			super(thread);
			this.context = ctx;
			this.session = session;
			errorHandler = new ErrorHandler();
		}

		@Override
		protected void taskCompleted(Object msg) {
			ValidateInfo message = (ValidateInfo) msg;
			// Dismissed first so that every branch below leaves the screen without the progress
			// dialog.
			message.getDialog().dismiss();
			RegisterResult result = message.getResult();
			if (result == null) {
				Toast.makeText(context, context.getString(R.string.profile_save_error), Toast.LENGTH_SHORT).show();
			} else if (result.getError() != null || result.getUser() == null) {
				// A returned user with an error still becomes the current authentication. Profile
				// is then restarted with the session.
				if (result.getUser() != null) {
					session.setCurrentAuthentication(result.getUser());
					Toast.makeText(context, context.getString(R.string.sms_validation_error), Toast.LENGTH_SHORT)
							.show();
					ActivityHelper.startActivity(context, Profile.class, session, true);
				} else if (result.getError() != null && "User name already existing.".equals(result.getError().getMessage())) {
					Toast.makeText(context, context.getString(R.string.register_error_username_exists),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, context.getString(R.string.register_error), Toast.LENGTH_SHORT).show();
				}
			} else if (result.getShortCode() != null) {
				// The user is stored before verification starts, because phoneVerified later flags
				// this authentication.
				session.setCurrentAuthentication(result.getUser());
				try {
					ProgressDialog vDialog = context.showProgressDialog(context
							.getString(R.string.register_validation_inprogress));
					// The Profile activity is passed in as both the IPhoneValidator and, after the
					// cast, the Activity, so validation success leads to TaxiMainActivity.
					ReviewPhoneValidationTask task = new ReviewPhoneValidationTask(context, vDialog, result);
					task.start();
				} catch (Exception e) {
					Log.e(ValidatePhoneTask.TAG, "Failed to validate phone number", e);
					errorHandler.onError(context, session, e, false);
				}
			} else {
				// A user without an error but lacking a short code cannot be verified and is
				// reported with review_error.
				Toast.makeText(context, context.getString(R.string.review_error), Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Result carrier from the worker to ValidateHandler; the handler reads only the dialog and the
	 * result.
	 */
	static class ValidateInfo {

		ProgressDialog dialog;

		private SessionContext session;

		private RegisterResult result;

		public ValidateInfo(RegisterResult result, ProgressDialog dialog, SessionContext session) {
			this.result = result;
			this.dialog = dialog;
			this.session = session;
		}

		public ProgressDialog getDialog() {
			return dialog;
		}

		public void setDialog(ProgressDialog dialog) {
			this.dialog = dialog;
		}

		public SessionContext getSession() {
			return session;
		}

		public RegisterResult getResult() {
			return result;
		}

		public void setResult(RegisterResult result) {
			this.result = result;
		}
	}
}
