/*
 * Registration variant of the phone validation wait: after the SMS code arrives it confirms the
 * phone using the ticket from the registration result. Its handler shows a toast for the outcome
 * and opens the main activity on success.
 */
package hu.sellavel.taximost.async.auth;

import android.app.Activity;
import android.app.ProgressDialog;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.activity.IPhoneValidator;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.RegisterActivity;
import hu.sellavel.taximost.activity.TaxiMainActivity;
import hu.sellavel.taximost.entities.security.RegisterResult;
import hu.sellavel.taximost.services.SecurityService;

public class RegisterPhoneValidationTask extends AbstractPhoneValidationTask {

	public RegisterPhoneValidationTask(IPhoneValidator ctx, ProgressDialog dialog, RegisterResult result) {
		super(ctx, dialog, result);
	}

	@Override
	public void phoneVerified() {
		String ticket = result.getTicket();
		// Runs on the worker thread; the validator must be a RegisterActivity or this cast throws.
		RegisterActivity activity = (RegisterActivity) context;
		SecurityService ss = new SecurityService();
		RegisterResult pvr = ss.phoneVerified2(activity, ticket, result.getShortCode());
		// A failed confirmation only leaves the session user as it was; the task still counts as
		// validated.
		if (pvr != null && pvr.getUser() != null) {
			activity.getSessionContext().setCurrentAuthentication(pvr.getUser());
		}
	}

	@Override
	protected AbstractValidationHandler createValidationHandler(IPhoneValidator ctx) {
		return new RegisterValidationHandler(ctx, this);
	}

	static class RegisterValidationHandler extends AbstractPhoneValidationTask.AbstractValidationHandler {

		public RegisterValidationHandler(IPhoneValidator ctx, AbstractPhoneValidationTask thread) {
			super(ctx, thread);
		}

		@Override
		protected void validationSuccess(ValidationInfo message) {
			if (message.isValidated()) {
				showToast(R.string.register_success);
				// Only a validated result leaves the registration screen.
				ActivityHelper.startActivity((Activity) context, TaxiMainActivity.class, context.getSessionContext(), true);
			} else {
				showToast(R.string.register_error_validationcode);
			}
		}

		@Override
		protected void validationErrorNoShortCode(ValidationInfo msg) {
			showToast(R.string.register_error);
		}

		@Override
		protected void validationError(ValidationInfo msg) {
			// The result is non-null here, as the base handler checks it first; only this exact
			// server message selects the username-taken toast, and any other error or message gets
			// the generic one.
			if (msg.getResult().getError() != null && "User name already existing.".equals(msg.getResult().getError().getMessage())) {
				showToast(R.string.register_error_username_exists);
			} else {
				showToast(R.string.register_error);
			}
		}

	}
}
