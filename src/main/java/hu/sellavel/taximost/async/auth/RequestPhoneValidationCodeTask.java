/*
 * Asks the server for a new phone verification code from the Profile screen on a worker thread and
 * hands the reply to the UI thread. executeTask calls a RequestPhoneValidationHelper that the
 * handler shares, and wraps the reply and dialog in a RequestValidateInfo. The handler dismisses
 * the dialog and passes the reply to the helper's processResult, which decides on toasts or the
 * next validation step.
 */
package hu.sellavel.taximost.async.auth;

import android.app.ProgressDialog;
import android.util.Log;

import hu.sellavel.common.android.async.ProgressThread;
import hu.sellavel.common.android.async.ProgressThreadHandler;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.ErrorHandler;
import hu.sellavel.taximost.activity.Profile;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.entities.security.RegisterResult;

public class RequestPhoneValidationCodeTask extends ProgressThread {

	private static final String TAG = RequestPhoneValidationCodeTask.class.getSimpleName();

	private Profile context;

	private SessionContext session;

	private ProgressDialog dialog;

	private RequestPhoneValidationHelper helper;

	public RequestPhoneValidationCodeTask(Profile ctx, ProgressDialog dialog) {
		this.context = ctx;
		this.dialog = dialog;
		this.session = this.context.getSessionContext();
		this.helper = new RequestPhoneValidationHelper();
		// Created last because the handler takes the session and helper, which must already be
		// assigned here.
		mHandler = new RequestValidateHandler(ctx, this.session, this.helper, this);
	}

	@Override
	protected Object executeTask() {
		RegisterResult result = null;
		try {
			// An exception, or a null reply failing at getError, leaves result null, which
			// processResult turns into an error toast.
			result = doValidate();
			if (result.getError() == null && result.getUser() != null) {
				// Only a successful reply with a short code retitles the dialog; the info object
				// returned is built the same way either way.
				if (result.getShortCode() != null) {
					dialog.setTitle(context.getString(R.string.register_validation_inprogress));
					Log.i(TAG, "Waiting for validation code: " + result.getShortCode());
					return new RequestValidateInfo(result, dialog, session); // returning early
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Failed to request phone verification code", e);
		}
		return new RequestValidateInfo(result, dialog, session);
	}

	private RegisterResult doValidate() {
		return helper.sendRequest(context, session);
	}

	static class RequestValidateHandler extends ProgressThreadHandler {

		private Profile context;

		private SessionContext session;

		private ErrorHandler errorHandler;

		private RequestPhoneValidationHelper helper;

		public RequestValidateHandler(Profile ctx, SessionContext session, RequestPhoneValidationHelper helper,
				RequestPhoneValidationCodeTask thread) {
			super(thread);
			this.context = ctx;
			this.session = session;
			this.errorHandler = new ErrorHandler();
			this.helper = helper;
		}

		@Override
		protected void taskCompleted(Object msg) {
			RequestValidateInfo message = (RequestValidateInfo) msg;
			// Dismissed before processResult, which may open a new progress dialog for the SMS
			// wait.
			message.getDialog().dismiss();
			RegisterResult result = message.getResult();
			// Runs on the UI thread, where processResult can show toasts and start the validation
			// task.
			helper.processResult(context, result, session, errorHandler);
		}

	}

	/**
	 * Contains the data fields needed to process the verification code request result
	 */
	static class RequestValidateInfo {

		private RegisterResult result;

		ProgressDialog dialog;

		private SessionContext session;

		public RequestValidateInfo(RegisterResult result, ProgressDialog dialog, SessionContext session) {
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
