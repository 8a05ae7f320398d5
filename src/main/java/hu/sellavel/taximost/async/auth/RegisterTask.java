/*
 * Registers a new account on a worker thread from the fields of RegisterActivity, then continues
 * on the UI thread through RegisterHandler. On a successful reply the task optionally stores
 * credentials and puts the user and ticket into the session before the handler runs. The handler
 * dismisses the progress dialog and shows an error toast. When the reply carries a short code, it
 * instead starts RegisterPhoneValidationTask with a fresh progress dialog to wait for the SMS. The
 * result and dialog reach the handler in a RegisterInfo.
 */
package hu.sellavel.taximost.async.auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import hu.sellavel.common.android.activity.IPhoneValidator;
import hu.sellavel.common.android.async.ProgressThread;
import hu.sellavel.common.android.async.ProgressThreadHandler;
import hu.sellavel.common.android.util.TelephonyUtils;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.TaxiApplication;
import hu.sellavel.taximost.activity.RegisterActivity;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.entities.security.RegisterResult;
import hu.sellavel.taximost.services.SecurityService;

import java.util.Locale;

/**
 * Task for retrieving RegisterResult objects on a separate, non-GUI thread
 * 
 */
public class RegisterTask extends ProgressThread {

	/**
	 * 300000 milliseconds, that is five minutes.
	 */
	static final long VALIDATION_CODE_SMS_TIMEOUT = 300000L;

	private static final String TAG = RegisterTask.class.getSimpleName();

	private RegisterActivity context;

	private SessionContext session;

	private ProgressDialog dialog;

	public RegisterTask(RegisterActivity ctx, ProgressDialog dialog) {
		mHandler = new RegisterHandler(ctx, this);
		this.context = ctx;
		this.session = this.context.getSessionContext();
		this.dialog = dialog;
	}

	/**
	 * Performs actual registration
	 */
	private RegisterResult doRegister() {
		Log.d(TAG, "Registering...");
		// Name, email and phone are trimmed but the password is taken as typed, so leading or
		// trailing spaces stay part of it.
		String fullNameStr = context.getFullName().getText().toString().trim();
		String emailStr = context.getEmail().getText().toString().trim();
		String phoneStr = TelephonyUtils.completePhoneNumber(context.getPhoneNumber().getText().toString().trim());
		String passStr = context.getPassword().getText().toString();
		SecurityService ss = new SecurityService();
		// The device's default language code is sent with the registration.
		return ss.register(context, emailStr, passStr, fullNameStr, phoneStr, Locale.getDefault()
				.getLanguage());
	}

	protected static TaxiApplication getApplicationContext(IPhoneValidator validator) {
		Context ctx = (Context) validator;
		return (TaxiApplication) ctx.getApplicationContext();
	}

	@Override
	protected Object executeTask() {
		// Stays null when doRegister throws; a null reply also fails at getError, so both cases
		// reach the handler as a null result and show the save-error toast.
		RegisterResult result = null;
		try {
			result = doRegister();
			if (result.getError() == null && result.getUser() != null) {
				// storing credentials if auto login is checked
				String password = context.getPassword().getText().toString();
				boolean autoLogin = this.context.getAutoLogin().isChecked();
				// Old stored credentials are replaced only when auto login is checked; otherwise
				// whatever was stored is left untouched.
				if (autoLogin) {
					getApplicationContext(context).removeStoredCredentials();
					getApplicationContext(context).storeCredentials(result.getUser().getUserId(), password, autoLogin);
				}
				// The session is updated here even if no short code follows, in which case the
				// handler still shows the registration error toast.
				session.setCurrentAuthentication(result.getUser());
				session.setTicket(result.getTicket());
				if (result.getShortCode() != null) {
					dialog.setTitle(context.getString(R.string.register_validation_inprogress));
					Log.i(TAG, "Waiting for validation code: " + result.getShortCode());
					return new RegisterInfo(result, dialog, session); // returning early
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Failed to register profile", e);
		}
		return new RegisterInfo(result, dialog, session);
	}

	static class RegisterHandler extends ProgressThreadHandler {

		private RegisterActivity context;

		public RegisterHandler(RegisterActivity ctx, RegisterTask thread) {
			super(thread);
			this.context = ctx;
		}

		@Override
		protected void taskCompleted(Object msg) {
			RegisterInfo message = (RegisterInfo) msg;
			// Dismissed first on every path, before any toast or the validation dialog.
			message.getDialog().dismiss();
			RegisterResult result = message.getResult();
			if (result == null) {
				Toast.makeText(context, context.getString(R.string.profile_save_error), Toast.LENGTH_SHORT).show();
			} else if (result.getError() == null && result.getUser() != null) {
				if (result.getShortCode() != null) {
					try {
						// Only this short-code path clears them; the error paths leave the
						// requested email and password in the session.
						if (context.getSessionContext() != null) { // clearing sensitive data from the session
							context.getSessionContext().setRequestedEmail(null);
							context.getSessionContext().setRequestedPassword(null);
						}
						// The new dialog goes to the validation task, whose handler dismisses it
						// when the wait ends.
						ProgressDialog vDialog =
								context.showProgressDialog(context.getString(R.string.register_validation_inprogress));
						RegisterPhoneValidationTask task = new RegisterPhoneValidationTask(context, vDialog, result);
						task.start();
					} catch (Exception e) {
						// A failure here is only logged; the user gets no toast.
						Log.e(TAG, "Failed to validate phone number", e);
					}
				} else {
					Toast.makeText(context, context.getString(R.string.register_error), Toast.LENGTH_SHORT).show();
				}
			} else {
				// Only this exact server message selects the username-taken toast.
				if (result.getError() != null && "User name already existing.".equals(result.getError().getMessage())) {
					Toast.makeText(context, context.getString(R.string.register_error_username_exists), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, context.getString(R.string.register_error), Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * Contains the data fields needed to process the registration result
	 */
	static class RegisterInfo {

		private RegisterResult result;

		ProgressDialog dialog;

		private SessionContext session;

		public RegisterInfo(RegisterResult result, ProgressDialog dialog, SessionContext session) {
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
