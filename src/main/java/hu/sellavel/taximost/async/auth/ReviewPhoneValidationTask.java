/*
 * Runs the phone verification step that follows a profile review, on top of
 * AbstractPhoneValidationTask. phoneVerified sends the session ticket and the result's short code
 * to SecurityService. When the reply carries no error, it marks the session's current
 * authentication as phone-verified. The nested ReviewValidationHandler, supplied through
 * createValidationHandler, turns each validation outcome into a toast. On a validated outcome it
 * also opens TaxiMainActivity with the same session context.
 */
package hu.sellavel.taximost.async.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.activity.IPhoneValidator;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.TaxiMainActivity;
import hu.sellavel.taximost.entities.security.RegisterResult;
import hu.sellavel.taximost.services.SecurityService;

public class ReviewPhoneValidationTask extends AbstractPhoneValidationTask {

	public ReviewPhoneValidationTask(IPhoneValidator ctx, ProgressDialog dialog, RegisterResult result) {
		super(ctx, dialog, result);
	}

	@Override
	public void phoneVerified() {
		// The validator passed to the constructor must also be an Activity, or this cast throws
		// ClassCastException.
		final Activity activity = (Activity) context;
		SecurityService ss = new SecurityService();
		Log.d(ReviewPhoneValidationTask.class.getName(), "Verifying phone...");
		final RegisterResult pvrResult = ss.phoneVerifiedReview2(activity, context.getSessionContext().getTicket(),
				result.getShortCode());
		// A null reply or a reply with an error leaves the phone-verified flag as it was and
		// raises nothing, so failure is silent here.
		if (pvrResult != null && pvrResult.getError() == null) {
			context.getSessionContext().getCurrentAuthentication().setPhoneVerified(true);
		}
	}

	@Override
	protected AbstractValidationHandler createValidationHandler(IPhoneValidator ctx) {
		return new ReviewValidationHandler(ctx, this);
	}

	static class ReviewValidationHandler extends AbstractValidationHandler {

		public ReviewValidationHandler(IPhoneValidator ctx, AbstractPhoneValidationTask thread) {
			super(ctx, thread);
		}

		@Override
		protected void validationSuccess(ValidationInfo msg) {
			// A message that arrives as a success can still be unvalidated; that case means the
			// code did not match and gets its own toast instead of navigation.
			if (msg.isValidated()) {
				showToast(R.string.review_success);
				Log.d(ReviewPhoneValidationTask.class.getSimpleName(),
						"Redirecting to TaxiMainActivity from ReviewPhoneValidationTask...");
				ActivityHelper.startActivity((Activity) context, TaxiMainActivity.class, context.getSessionContext(),
						true);
			} else {
				showToast(R.string.register_error_validationcode);
			}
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
