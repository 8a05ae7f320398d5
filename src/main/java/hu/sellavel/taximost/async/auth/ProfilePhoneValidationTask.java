/*
 * Profile-screen variant of the phone validation wait: once the SMS code arrives it confirms the
 * phone for an existing account and updates the session user. Its handler shows a toast and then
 * returns to the main activity.
 */
package hu.sellavel.taximost.async.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.activity.IPhoneValidator;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.Profile;
import hu.sellavel.taximost.activity.TaxiMainActivity;
import hu.sellavel.taximost.entities.security.RegisterResult;
import hu.sellavel.taximost.services.SecurityService;

public class ProfilePhoneValidationTask extends AbstractPhoneValidationTask {

	public ProfilePhoneValidationTask(IPhoneValidator ctx, ProgressDialog dialog, RegisterResult result) {
		super(ctx, dialog, result);
	}

	@Override
	public void phoneVerified() {
		// Runs on the worker thread; the validator must be a Profile activity or this cast throws.
		Profile activity = (Profile) context;
		SecurityService ss = new SecurityService();
		Log.d(ProfilePhoneValidationTask.class.getName(), "Verifying phone...");
		// Uses the ticket already held in the session rather than the one in the result. A null
		// reply or one without a user leaves the session unchanged, yet the task still reports the
		// phone as validated.
		RegisterResult pvpResult = ss.phoneVerifiedReview2(activity, context.getSessionContext().getTicket(), result.getShortCode());
		if (pvpResult != null && pvpResult.getUser() != null) {
			session.setCurrentAuthentication(pvpResult.getUser());
		}
	}

	@Override
	protected AbstractValidationHandler createValidationHandler(IPhoneValidator ctx) {
		return new ProfileValidationHandler(ctx, this);
	}

	static class ProfileValidationHandler extends AbstractPhoneValidationTask.AbstractValidationHandler {

		public ProfileValidationHandler(IPhoneValidator ctx, AbstractPhoneValidationTask thread) {
			super(ctx, thread);
		}

		@Override
		protected void validationSuccess(ValidationInfo msg) {
			if (msg.isValidated()) {
				showToast(R.string.review_success);
			} else {
				showToast(R.string.register_error_validationcode);
			}
			Log.d(ProfilePhoneValidationTask.class.getSimpleName(), "Redirecting to main...");
			// The main activity is started whichever toast was shown.
			ActivityHelper.startActivity((Activity) context, TaxiMainActivity.class, context.getSessionContext(), true);
		}

		@Override
		protected void validationErrorNoShortCode(ValidationInfo msg) {
			showToast(R.string.review_error);
		}

		@Override
		protected void validationError(ValidationInfo msg) {
			showToast(R.string.review_error);
		}

	}
}
