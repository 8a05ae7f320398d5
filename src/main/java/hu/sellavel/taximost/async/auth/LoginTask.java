/*
 * Logs in with email and password on a background thread through AuthenticationHelper using the
 * WEB auth type. Then, on the UI thread, it either stores the user and ticket in the session and
 * continues via startOrReview, or hands the result to ErrorHandler.
 */
package hu.sellavel.taximost.async.auth;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import hu.sellavel.common.android.activity.IAuthenticatedActivity;
import hu.sellavel.common.android.auth.AuthType;
import hu.sellavel.common.android.entities.security.IAuthResult;
import hu.sellavel.common.android.ui.ProgressHelper;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.ErrorHandler;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.auth.AuthenticationHelper;

public class LoginTask extends AsyncTask<Void, Void, IAuthResult> {

	private IAuthenticatedActivity ctx;

	private SessionContext session;

	private String email;

	private String password;

	private boolean remember;

	private ProgressBar progressBar;

	private AuthenticationHelper authenticationHelper;

	private ErrorHandler errorHandler;

	public LoginTask(IAuthenticatedActivity ctx, SessionContext form, String email, String password, boolean remember,
			ProgressBar pb) {
		this.ctx = ctx;
		this.session = form;
		this.email = email;
		this.password = password;
		this.remember = remember;
		this.progressBar = pb;
		this.authenticationHelper = new AuthenticationHelper();
		this.errorHandler = new ErrorHandler();
	}

	@Override
	protected IAuthResult doInBackground(Void... params) {
		Log.d(this.getClass().getSimpleName(), "Logging in");
		IAuthResult result;
		try {
			result = authenticationHelper.authenticate(ctx, AuthType.WEB, email, password, remember);
			// Runs on the background thread only after authenticate returned; if this hook throws,
			// the whole result is discarded as null.
			postAuthenticationTask(result);
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(), "Failed to login", e);
			result = null;
		}
		return result;
	}

	/**
	 * Empty hook for subclasses; it runs off the UI thread, so it must not touch views.
	 */
	protected void postAuthenticationTask(IAuthResult result) {

	}

	@Override
	protected void onPostExecute(IAuthResult result) {
		// Success needs a non-null result, user and user id; otherwise the error handler gets the
		// result, which is null when authentication threw.
		if (result != null && result.getUser() != null && result.getUser().getUserId() != null) {
			session.setCurrentAuthentication(result.getUser());
			session.setTicket(result.getTicket());
			Toast.makeText(ctx.asContext(), ctx.getString(R.string.logged_in_as) + ": " + result.getUser().getUserId(), Toast.LENGTH_SHORT).show();
			session.startOrReview(ctx);
		} else {
			errorHandler.handleLoginError(ctx.asContext(), result);
		}
		// The progress bar is stopped on both paths; a null bar is allowed.
		if (progressBar != null) {
			ProgressHelper.stopAnimation(progressBar);
		}
	}

}
