/*
 * Waits in the background for the SMS carrying the short code of a RegisterResult, then lets a
 * UI-side handler react to the outcome. executeTask polls the TaxiApplication once a second until
 * the stored code equals the expected one, a different SMS is flagged, or the timeout passes. Only
 * on a match does it call the subclass's phoneVerified, still on the worker thread. The outcome
 * travels in a ValidationInfo to the handler from createValidationHandler, which dismisses the
 * progress dialog and picks the retry dialog or a success or error callback.
 */
package hu.sellavel.taximost.async.auth;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import hu.sellavel.common.android.activity.IPhoneValidator;
import hu.sellavel.common.android.async.ProgressThread;
import hu.sellavel.common.android.async.ProgressThreadHandler;
import hu.sellavel.taximost.ClientConstants;
import hu.sellavel.taximost.TaxiApplication;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.entities.security.RegisterResult;
import hu.sellavel.taximost.ui.dialog.DialogHelper;

public abstract class AbstractPhoneValidationTask extends ProgressThread {

	/**
	 * Timeout in milliseconds; the 1000L literal keeps the multiplication in long arithmetic, so a
	 * seconds value of 300 gives 300000.
	 */
	static final long VALIDATION_CODE_SMS_TIMEOUT = ClientConstants.SMS_VALIDATION_TIMEOUT_SECS * 1000L;

	protected IPhoneValidator context;

	protected SessionContext session;

	protected ProgressDialog dialog;

	protected RegisterResult result;

	public AbstractPhoneValidationTask(IPhoneValidator ctx, ProgressDialog dialog, RegisterResult result) {
		// The handler is created before context, session, dialog and result are assigned, so
		// createValidationHandler implementations must use only their ctx argument and the task
		// reference, not these fields.
		mHandler = createValidationHandler(ctx);
		this.context = ctx;
		this.session = (SessionContext) this.context.getSessionContext();
		this.dialog = dialog;
		this.result = result;
	}

	@Override
	protected Object executeTask() {
		ValidationInfo info;
		try {
			Log.i(this.getClass().getSimpleName(), "Waiting for validation code: " + result.getShortCode());
			boolean received = waitForValidationCode(result.getShortCode());
			if (received) {
				phoneVerified();
			}
			info = new ValidationInfo(result, dialog, session, received);
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(), "Failed to validate phone number", e);
			info = new ValidationInfo(result, dialog, session, false);
		}
		return info;
	}

	/**
	 * Waits for the validation code sms until it arrives, another sms arrives or the timeout passes
	 * 
	 * @param shortCode the expected validation code
	 * @return true if the expected code has been received
	 */
	private boolean waitForValidationCode(String shortCode) {
		String codeFound = null;
		long started = SystemClock.uptimeMillis();
		TaxiApplication app = getApplicationContext(context);
		long waited = started;
		// if a non-validation code sms arrived while waiting, stop and return false
		while (codeFound == null && !app.isSmsArrived() && waited - started <= VALIDATION_CODE_SMS_TIMEOUT) {
			try {
				// Exceptions, including an interrupt during the sleep, are only logged, and the
				// loop keeps going until one of its exit conditions holds.
				Thread.sleep(1000);
				String lastCode = app.getValidationCodeStored();
				// Only an exact match counts; a different stored code does not end the loop by
				// itself.
				if (lastCode != null && lastCode.equals(shortCode)) {
					codeFound = shortCode;
					Log.i(this.getClass().getSimpleName(), "Validation code received: " + codeFound);
				}
			} catch (Exception e) {
				Log.e(this.getClass().getSimpleName(), "Failed to wait for validation code", e);
			}
			waited = SystemClock.uptimeMillis();
		}
		app.smsProcessed();
		return codeFound != null;
	}

	protected static TaxiApplication getApplicationContext(IPhoneValidator validator) {
		Context ctx = (Context) validator;
		return (TaxiApplication) ctx.getApplicationContext();
	}

	/**
	 * Called after the validation code has been received
	 */
	public abstract void phoneVerified();

	protected abstract AbstractValidationHandler createValidationHandler(IPhoneValidator ctx);

	public SessionContext getSession() {
		return session;
	}

	/**
	 * Common abstract handler class for phone-validation, processes the result of the validation task
	 */
	abstract static class AbstractValidationHandler extends ProgressThreadHandler {

		protected IPhoneValidator context;

		public AbstractValidationHandler(IPhoneValidator ctx, AbstractPhoneValidationTask thread) {
			super(thread);
			this.context = ctx;
		}

		@Override
		protected void taskCompleted(Object msg) {
			ValidationInfo message = (ValidationInfo) msg;
			message.getDialog().dismiss();
			RegisterResult result = message.getResult();
			if (result != null) {
				if (!message.isValidated()) {
					// Not validated (timeout, another SMS, or a failure) shows the validation
					// dialog for this task and short code; a failure to show it is only logged.
					Dialog dlg = DialogHelper.createPhoneValidationDialog((Context) context,
							(AbstractPhoneValidationTask) progressThread, result.getShortCode());
					try {
						dlg.show();
					} catch (Exception e) {
						Log.e(this.getClass().getSimpleName(), "Failed to show dialog", e);
					}
				} else if (result.getError() == null && result.getUser() != null) {
					// Reached only for a validated result with no error and a user; the short code
					// decides between success and validationErrorNoShortCode.
					if (result.getShortCode() != null) {
						validationSuccess(message);
					} else {
						validationErrorNoShortCode(message);
					}
				} else {
					// Any error or missing user on a validated result ends here.
					validationError(message);
				}
			}
		}

		protected abstract void validationError(ValidationInfo msg);

		protected abstract void validationErrorNoShortCode(ValidationInfo msg);

		protected abstract void validationSuccess(ValidationInfo msg);

		protected void showToast(int id) {
			Toast.makeText((Context) context, context.getString(id), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Contains the data fields needed to process the verification result
	 */
	static class ValidationInfo {

		private RegisterResult result;

		ProgressDialog dialog;

		private SessionContext session;

		private boolean validated;

		public ValidationInfo(RegisterResult result, ProgressDialog dialog, SessionContext session, boolean validated) {
			this.result = result;
			this.dialog = dialog;
			this.session = session;
			this.validated = validated;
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

		public boolean isValidated() {
			return validated;
		}

	}

}
