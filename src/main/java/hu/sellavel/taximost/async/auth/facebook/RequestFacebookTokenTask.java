/*
 * Plugs the app's error handler, authentication helper, login screen and token request into the
 * shared Facebook token task. The token request is delegated to FacebookAuthHelper, which also
 * receives the optional user name kept by this subclass.
 */
package hu.sellavel.taximost.async.auth.facebook;

import android.app.Activity;

import hu.sellavel.common.android.activity.AbstractErrorHandler;
import hu.sellavel.common.android.activity.IFacebookAuthActivity;
import hu.sellavel.common.android.async.auth.facebook.AbstractRequestFacebookTokenTask;
import hu.sellavel.common.android.auth.AbstractOAuthAuthenticationHelper;
import hu.sellavel.common.android.entities.security.IAuthResult;
import hu.sellavel.taximost.activity.ErrorHandler;
import hu.sellavel.taximost.activity.LoginActivity;
import hu.sellavel.taximost.auth.AuthenticationHelper;

public class RequestFacebookTokenTask extends AbstractRequestFacebookTokenTask {

	/**
	 * May be null, as when AuthenticationHelper creates the task; it is passed on unchanged as the
	 * name in the token request.
	 */
	private String userName;

	public RequestFacebookTokenTask(IFacebookAuthActivity ctx,
			String fbUserId, String userName) {
		super(ctx, fbUserId);
		this.userName = userName;
	}

	@Override
	protected AbstractErrorHandler createErrorHandler() {
		return new ErrorHandler();
	}

	@Override
	protected AbstractOAuthAuthenticationHelper createAuthenticationHelper() {
		return new AuthenticationHelper();
	}

	@Override
	protected IAuthResult requestToken() {
		return FacebookAuthHelper.requestToken(ctx, fbUserId, userName);
	}

	@Override
	protected Class<? extends Activity> getLoginActivityClass() {
		return LoginActivity.class;
	}

	/**
	 * Runs nothing after authentication in this subclass.
	 */
	@Override
	protected void postAuthenticationTask(IAuthResult result) {
	}


}
