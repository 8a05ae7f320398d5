/*
 * Serializable session state passed between activities in intent extras: the authenticated user,
 * the server ticket and the requested social account names. The authentication helper is
 * transient, so it is null after deserialization, and getAuthenticationHelper recreates it lazily
 * through the subclass factory.
 */
package hu.sellavel.common.android.activity;

import hu.sellavel.common.android.auth.AbstractAuthenticationHelper;
import hu.sellavel.common.android.entities.security.IAuthenticatedUser;

import java.io.Serializable;

public abstract class AbstractSessionContext implements Serializable {

	private IAuthenticatedUser currentAuthentication;
	protected String requestedFacebookUserId;
	protected String requestedGoogleName;
	protected String ticket;
	private transient AbstractAuthenticationHelper authenticationHelper;
	
	public AbstractSessionContext() {
		// The abstract factory runs from the constructor, so subclass field initializers have not
		// yet run when createAuthenticationHelper executes.
		authenticationHelper = createAuthenticationHelper();
	}
	
	public void setCurrentAuthentication( IAuthenticatedUser user ) {
		this.currentAuthentication = user;
	}
	
	public String getTicket() {
		return ticket;
	}
	
	public void setTicket(String sessionId) {
		this.ticket = sessionId;
	}
	
	public abstract void startOrReview( IAuthenticatedActivity ctx );
	
	public IAuthenticatedUser getCurrentAuthentication() {
		return currentAuthentication;
	}
	
	/**
	 * A user object without a user id counts as not authenticated.
	 */
	public boolean isAuthenticated() {
		return currentAuthentication != null && currentAuthentication.getUserId() != null;  
	}

	/**
	 * Clears the local user, disconnects through the activity's helper rather than this session's
	 * own, and deletes the stored credentials so auto login cannot reuse them.
	 */
	public void clearCurrentAuthentication(IAuthenticatedActivity ctx) {
		this.currentAuthentication = null;
		ctx.getAuthenticationHelper().disconnect(ctx);
		ctx.getApplicationBaseImpl().removeStoredCredentials();
	}
	
	protected AbstractAuthenticationHelper getAuthenticationHelper() {
		if(authenticationHelper == null) {
			authenticationHelper = createAuthenticationHelper();
		}
		return authenticationHelper;
	}
	
	protected abstract AbstractAuthenticationHelper createAuthenticationHelper();

}
