/*
 * Fills in the app-specific factories and launch methods that the shared OAuth helper calls, so
 * the base logic works with this app's AuthResult, SecurityService, error handler and login
 * screen. Google sign-in always uses the scope and recovery request code defined on
 * IGoogleAuthActivity. Automatic login runs as a TaxiAutoAuthenticationTask that receives this
 * helper.
 */
package hu.sellavel.taximost.auth;

import android.app.Activity;

import hu.sellavel.common.android.activity.AbstractErrorHandler;
import hu.sellavel.common.android.activity.IAuthenticatedActivity;
import hu.sellavel.common.android.activity.IFacebookAuthActivity;
import hu.sellavel.common.android.activity.IGoogleAuthActivity;
import hu.sellavel.common.android.async.auth.facebook.AbstractRequestFacebookTokenTask;
import hu.sellavel.common.android.auth.AbstractOAuthAuthenticationHelper;
import hu.sellavel.common.android.auth.IAuthenticationCallback;
import hu.sellavel.common.android.entities.security.SecurityError;
import hu.sellavel.common.android.services.ISecurityService;
import hu.sellavel.taximost.activity.ErrorHandler;
import hu.sellavel.taximost.activity.LoginActivity;
import hu.sellavel.taximost.async.auth.facebook.RequestFacebookTokenTask;
import hu.sellavel.taximost.async.auth.google.GooglePlayAuthTask;
import hu.sellavel.taximost.entities.security.AuthResult;
import hu.sellavel.taximost.services.SecurityService;

public class AuthenticationHelper extends AbstractOAuthAuthenticationHelper {

	private static final String TAG = AuthenticationHelper.class
			.getSimpleName();

	@Override
	protected AuthResult createErrorResult(Exception e) {
		// The exception's message becomes the error text, so an exception without a message gives
		// a SecurityError built from null.
		AuthResult login = new AuthResult();
		login.setError(new SecurityError(e.getMessage()));
		return login;
	}

	@Override
	protected void launchAutoAuthenticationTask(IAuthenticatedActivity ctx,
			Class<? extends Activity> loginActClass) {
		// Passes the activity's session context and this helper to the task, which is then started
		// right away.
		TaxiAutoAuthenticationTask task = new TaxiAutoAuthenticationTask(ctx,
				ctx.getSessionContext(), this, loginActClass);
		task.start();
	}

	@Override
	protected ISecurityService createSecurityService() {
		return new SecurityService();
	}

	@Override
	protected AbstractErrorHandler createErrorHandler() {
		return new ErrorHandler();
	}

	@Override
	protected AbstractRequestFacebookTokenTask createRequestFacebookTokenTask(
			IFacebookAuthActivity ctx, String fbUserId) {
		// No user name is known here, so the backend token request carries a null name.
		return new RequestFacebookTokenTask(ctx, fbUserId, null);
	}

	@Override
	protected Class<? extends Activity> getLoginActivityClass() {
		return LoginActivity.class;
	}

	@Override
	public void startGoogleAuthTask(IGoogleAuthActivity activity, String email,
			IAuthenticationCallback cb, boolean reauth) {
		// The request code lets the activity recognise the result of a recovery screen started by
		// GooglePlayAuthTask. This variant also runs cb after a successful login.
		new GooglePlayAuthTask(activity, email,
				IGoogleAuthActivity.SCOPE,
				IGoogleAuthActivity.REQUEST_CODE_RECOVER_FROM_AUTH_ERROR, cb, reauth).execute();
	}

	@Override
	public void startGoogleAuthTask(IGoogleAuthActivity activity, String email,
			boolean reauth) {
		new GooglePlayAuthTask(activity, email,
				IGoogleAuthActivity.SCOPE,
				IGoogleAuthActivity.REQUEST_CODE_RECOVER_FROM_AUTH_ERROR, reauth).execute();
	}
}
