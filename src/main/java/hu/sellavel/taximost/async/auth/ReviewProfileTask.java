/*
 * Submits an edited profile to SecurityService on the worker side of a ProgressThread, then reacts
 * on the handler side. executeTask wraps the RegisterResult, the progress dialog and the session
 * in a ReviewInfo, which ReviewHandler.taskCompleted receives. The handler dismisses the dialog
 * and picks one outcome. It may show an error toast, or store the returned user and go to
 * TaxiMainActivity. When a short code came back, it stores the user and starts a
 * ReviewPhoneValidationTask that carries the verification on.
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
import hu.sellavel.taximost.activity.ReviewProfile;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.activity.TaxiMainActivity;
import hu.sellavel.taximost.entities.security.RegisterResult;
import hu.sellavel.taximost.services.SecurityService;

import java.util.Locale;

public class ReviewProfileTask extends ProgressThread {

	private static final String TAG = ReviewProfileTask.class.getSimpleName();

	private ReviewProfile context;

	private SessionContext session;

	private ProgressDialog dialog;

	public ReviewProfileTask(ReviewProfile ctx, ProgressDialog dialog) {
		// The handler is built from ctx and its session directly, so creating it before the fields
		// are assigned is harmless.
		mHandler = new ReviewHandler(ctx, ctx.getSessionContext(), this);
		this.context = ctx;
		this.session = context.getSessionContext();
		this.dialog = dialog;
	}

	@Override
	protected Object executeTask() {
		RegisterResult result = null;
		try {
			// If doReview throws, or returns null so that getError throws NullPointerException,
			// the catch leaves result null. The handler then shows profile_save_error.
			result = doReview();
			// Only a full success with a short code retitles the dialog and logs the code. Every
			// other case still returns a ReviewInfo of the same shape.
			if (result.getError() == null && result.getUser() != null && result.getShortCode() != null) {
				dialog.setTitle(context.getString(R.string.register_validation_inprogress));
				Log.i(TAG, "Waiting for validation code: " + result.getShortCode());
				return new ReviewInfo(result, dialog, session);
			}
		} catch (Exception e) {
			Log.e(TAG, "Failed to register profile", e);
		}
		return new ReviewInfo(result, dialog, session);
	}

	private RegisterResult doReview() {
		Log.d(TAG, "Reviewing profile...");
		String emailStr = context.getEmail().getText().toString().trim();
		String fullNameStr = context.getFullName().getText().toString().trim();
		// The trimmed input is passed through TelephonyUtils.completePhoneNumber before sending;
		// empty fields are sent as empty strings.
		String phoneStr = TelephonyUtils.completePhoneNumber(context.getPhoneNumber().getText().toString().trim());
		SecurityService ss = new SecurityService();
		// The device's default locale supplies a language code such as "en".
		return ss.reviewProfile(context, emailStr, fullNameStr, phoneStr, Locale.getDefault()
				.getLanguage(), session.getTicket());
	}

	static class ReviewHandler extends ProgressThreadHandler {

		private ReviewProfile context;

		private SessionContext session;

		private ErrorHandler errorHandler;

		public ReviewHandler(ReviewProfile ctx, SessionContext session, ReviewProfileTask thread) {
			super(thread);
			this.context = ctx;
			this.session = session;
			errorHandler = new ErrorHandler();
		}

		@Override
		protected void taskCompleted(Object msg) {
			ReviewInfo message = (ReviewInfo) msg;
			// Dismissing before any branch ensures the dialog never stays up, whatever the
			// outcome.
			message.getDialog().dismiss();
			RegisterResult result = message.getResult();
			if (result == null) {
				Toast.makeText(context, context.getString(R.string.profile_save_error), Toast.LENGTH_SHORT).show();
			} else if (result.getError() != null || result.getUser() == null) {
				// A user returned alongside an error is still stored as the current
				// authentication. The flow then continues to the main screen after a toast.
				if (result.getUser() != null) {
					session.setCurrentAuthentication(result.getUser());
					Toast.makeText(context, context.getString(R.string.sms_validation_error), Toast.LENGTH_SHORT)
							.show();
					ActivityHelper.startActivity(context, TaxiMainActivity.class, session, true);
				} else if (result.getError() != null && "User name already existing.".equals(result.getError().getMessage())) {
					Toast.makeText(context, context.getString(R.string.register_error_username_exists),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, context.getString(R.string.register_error), Toast.LENGTH_SHORT).show();
				}
			} else if (result.getShortCode() != null) {
				// The user must be set before the validation task starts, because
				// ReviewPhoneValidationTask.phoneVerified sets the phone-verified flag on this
				// current authentication.
				session.setCurrentAuthentication(result.getUser());
				try {
					ProgressDialog vDialog = context.showProgressDialog(context
							.getString(R.string.register_validation_inprogress));
					ReviewPhoneValidationTask task = new ReviewPhoneValidationTask(context, vDialog, result);
					task.start();
				} catch (Exception e) {
					Log.e(ReviewProfileTask.TAG, "Failed to validate phone number", e);
					// A failure while opening the dialog or starting the task goes to ErrorHandler
					// instead of being shown as a toast here.
					errorHandler.onError(context, session, e, false);
				}
			} else {
				// A result with a user and no error but no short code cannot proceed to
				// verification, so it is reported as a review error.
				Toast.makeText(context, context.getString(R.string.review_error), Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Carries the worker's outcome to ReviewHandler. The handler reads only the dialog and result;
	 * it uses its own session field rather than this one.
	 */
	static class ReviewInfo {

		ProgressDialog dialog;

		private SessionContext session;

		private RegisterResult result;

		public ReviewInfo(RegisterResult result, ProgressDialog dialog, SessionContext session) {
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
