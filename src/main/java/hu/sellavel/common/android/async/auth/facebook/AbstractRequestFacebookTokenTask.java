/*
 * Exchanges a Facebook user id for an authentication result on a background thread, then on the UI
 * thread either reports the failure and optionally returns to a login activity, or passes the
 * result to the OAuth session callback. Subclasses supply the token request, the error handler,
 * the authentication helper and the login activity class.
 */
package hu.sellavel.common.android.async.auth.facebook;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import hu.sellavel.common.android.activity.AbstractErrorHandler;
import hu.sellavel.common.android.activity.AbstractOAuthSessionContext;
import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.activity.IFacebookAuthActivity;
import hu.sellavel.common.android.auth.AbstractOAuthAuthenticationHelper;
import hu.sellavel.common.android.entities.security.IAuthResult;

public abstract class AbstractRequestFacebookTokenTask extends AsyncTask<Void, Void, IAuthResult>
{
	protected String fbUserId;

	protected IFacebookAuthActivity ctx;

	protected AbstractOAuthSessionContext session;

	private ProgressBar progressBar;
	
	protected AbstractErrorHandler errorHandler;
	
	protected AbstractOAuthAuthenticationHelper authenticationHelper;

	public AbstractRequestFacebookTokenTask(IFacebookAuthActivity ctx, String fbUserId)
	{
		this.ctx = ctx;
		session = (AbstractOAuthSessionContext) ctx.getSessionContext();
		this.fbUserId = fbUserId;
		
		progressBar = ctx.getProgressBar();
		
		// These abstract factories run inside this constructor, before the subclass's own field
		// initializers, so they must not rely on subclass fields.
		errorHandler = createErrorHandler();
		
		authenticationHelper = createAuthenticationHelper();
	}

	@Override
	protected IAuthResult doInBackground(Void... arg0)
	{
		IAuthResult result = requestToken();
		
		// Runs on the worker thread, and also when the result is null.
		postAuthenticationTask(result);
		
		return result;
	}
	
	protected void postAuthenticationTask(IAuthResult result)
	{
		// hook
	}
	
	protected abstract AbstractOAuthAuthenticationHelper createAuthenticationHelper();
	
	protected abstract IAuthResult requestToken();
	
	protected abstract AbstractErrorHandler createErrorHandler();

	@Override
	protected void onPostExecute(IAuthResult result)
	{
		// A missing result and a result without a user both count as failure; a null login
		// activity class keeps the user on the current screen.
		if (result == null || result.getUser() == null)
		{
			errorHandler.handleFacebookError(ctx.asContext(), result);
			
			Class<? extends Activity> loginActivityClass = getLoginActivityClass();
			
			if (loginActivityClass != null)
			{
				ActivityHelper.startActivity((Activity) ctx, loginActivityClass, session);
			}
		}
		else
		{
			Log.i(getClass().getSimpleName(), "Successful Facebook authentication: " + result.getUser().getUserId());
			
			session.facebookAuthCallback(ctx, result, progressBar);
		}
	}

	protected abstract Class<? extends Activity> getLoginActivityClass();
}
