/*
 * Extends the session with social login. The Facebook and Google callbacks copy the authenticated
 * user and ticket from an IAuthResult into the session, record which provider was used, and
 * persist the provider account name through OAuthApplicationBase before handing control to
 * startOrReview. The requested Facebook user id and Google name live in the base session's fields,
 * so they travel with it when it is serialized.
 */
package hu.sellavel.common.android.activity;

import android.util.Log;
import android.widget.ProgressBar;

import hu.sellavel.common.android.auth.AuthType;
import hu.sellavel.common.android.entities.security.IAuthResult;

public abstract class AbstractOAuthSessionContext extends AbstractSessionContext {

	private static final long serialVersionUID = 4488792065387159882L;
	/**
	 * Stays WEB until a social callback succeeds, and is serialized along with the session.
	 */
	private AuthType authType = AuthType.WEB;

	public AbstractOAuthSessionContext() {
		super();
	}

	/**
	 * A null result is ignored silently and leaves the session unchanged.
	 */
	public void facebookAuthCallback(IFacebookAuthActivity ctx, IAuthResult auth, ProgressBar pb) {
		if (auth != null) {
			this.setCurrentAuthentication(auth.getUser());
			this.ticket = auth.getTicket();
			this.authType = AuthType.FACEBOOK;
			// The cast requires the application object to be an OAuthApplicationBase; any other
			// ApplicationBase causes a ClassCastException here.
			OAuthApplicationBase oapp = (OAuthApplicationBase) ctx.getApplicationBaseImpl();
			oapp.storeFacebookUserName(auth.getUser().getUserId());
			startOrReview(ctx);
		}
	}

	public void facebookAuthenticationRequested(String userId) {
		Log.d(this.getClass().getSimpleName(), "Authentication requested with facebook account: " + userId);
		this.requestedFacebookUserId = userId;
	}

	public String getRequestedFacebookUserId() {
		return requestedFacebookUserId;
	}

	public void setRequestedFacebookUserId( String requestedFacebookUserId ) {
		this.requestedFacebookUserId = requestedFacebookUserId;
	}
	
	public String getRequestedGoogleName() {
		return requestedGoogleName;
	}

	public void setRequestedGoogleName( String requestedGoogleName ) {
		this.requestedGoogleName = requestedGoogleName;
	}	

	public void googleAuthCallback(IAuthenticatedActivity ctx, IAuthResult auth, boolean reauth) {
		if (auth != null) {
			Log.i(this.getClass().getSimpleName(), "Google auth callback: " + auth.getTicket());
			this.setCurrentAuthentication(auth.getUser());
			this.ticket = auth.getTicket();
			OAuthApplicationBase oapp = (OAuthApplicationBase) ctx.getApplicationBaseImpl();
			oapp.storeGoogleUserName(auth.getUser().getEmail());
			this.authType = AuthType.GOOGLE;
			// With reauth set, only the session state is refreshed and no navigation happens, so
			// renewing a ticket does not restart the flow.
			if (!reauth)
				startOrReview(ctx);
		} else {
			Log.i(this.getClass().getSimpleName(), "Auth result was null");
		}
	}

	public AuthType getAuthType() {
		return authType;
	}

	public void setAuthType(AuthType authType) {
		this.authType = authType;
	}
}
