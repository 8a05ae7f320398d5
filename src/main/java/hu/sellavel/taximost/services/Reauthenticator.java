/*
 * Recovers a session after the server rejects a request by logging in again with the method that
 * the current user id's prefix selects, then reporting the outcome as a ReauthResult.
 * RestServiceBaseImpl calls reauthenticate on a 403. A synchronous success carries a ticket that
 * the service reposts with. The Google path instead writes the new ticket and user into the
 * session and reports an asynchronous result. reauthenticateCallback lets a later authentication
 * flow repost the service's last request with the session's current ticket. Each failure,
 * including a thrown exception, becomes an unsuccessful result instead of propagating.
 */
package hu.sellavel.taximost.services;

import android.content.Context;
import android.util.Log;

import hu.sellavel.common.android.activity.IAuthenticatedActivity;
import hu.sellavel.common.android.activity.IGoogleAuthActivity;
import hu.sellavel.common.android.auth.AbstractOAuthAuthenticationHelper;
import hu.sellavel.common.android.auth.AuthType;
import hu.sellavel.common.android.entities.security.IAuthResult;
import hu.sellavel.taximost.TaxiApplication;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.async.auth.facebook.FacebookAuthHelper;
import hu.sellavel.taximost.auth.AuthenticationHelper;

public class Reauthenticator implements IReauthenticator {
	
	private static final String TAG = Reauthenticator.class.getSimpleName();
	
	private RestServiceBaseImpl service;
	
	/**
	 * The service is the one whose recorded last post reauthenticateCallback resends.
	 */
	public Reauthenticator(RestServiceBaseImpl service) {
		this.service = service;
	}
	
	
	@Override
	public ReauthResult reauthenticate(Context ctx) {
		
		ReauthResult result = null;
		
		// Only a context implementing IAuthenticatedActivity has a session to restore; any other
		// context yields a failed result without any login attempt.
		if (IAuthenticatedActivity.class.isAssignableFrom(ctx.getClass())) {
			
			IAuthenticatedActivity activity = (IAuthenticatedActivity)ctx;
			
			SessionContext session = (SessionContext)activity.getSessionContext();
			
			String userId = null;
			// Without a current authentication, userId stays null, so no login branch runs and the
			// fallback below returns failure.
			if (session.getCurrentAuthentication()!=null) {
				userId = session.getCurrentAuthentication().getUserId();
			} else {
				Log.w(TAG, "No authentication available");
			}
			
			AuthenticationHelper authenticationHelper = new AuthenticationHelper();
			
			TaxiApplication app = (TaxiApplication)ctx.getApplicationContext();
			
			try {
				if (userId!=null) {
					
					// The type comes only from the id prefix. For example, "google-x" selects
					// GOOGLE, "facebook-x" selects FACEBOOK, and "alice" falls back to WEB.
					AuthType authType = AuthType.WEB;
					if (userId.startsWith("google")) {
						authType = AuthType.GOOGLE;
					} else if (userId.startsWith("facebook")) {
						authType = AuthType.FACEBOOK;
					}
					
					Log.i(TAG, String.format("Retrying authentication with user id %s and type %s...", userId, authType));
					
					if ((authType==AuthType.WEB)&&(app.getUserNameStored()!=null)) {
						
						Log.i(TAG, "Reauthenticating as: " + app.getUserNameStored());
						
						// A result with no user counts as failure. A null result would throw here
						// and end in the catch below, which also reports failure.
						IAuthResult authResult = authenticationHelper.authenticateAuto(activity);
						
						if (authResult.getUser()!=null) {
							Log.i(TAG, "Successfully reauthenticated: " + authResult.getUser().getUserId());
							result = new ReauthResult(true, authResult.getTicket(), false);
						} else {
							Log.e(TAG, "Failed to reauthenticate");
							result = new ReauthResult(false, null, false);
						}
						
					} else if ((authType==AuthType.FACEBOOK)&&(AbstractOAuthAuthenticationHelper.class.isAssignableFrom(authenticationHelper.getClass()))) {
						// using facebook auth helper...
						if (app.getFacebookUserNameStored()!=null) {
							
							Log.i(TAG, "Reauthenticating as facebook user: " + app.getFacebookUserNameStored());
							
							String fbUserId = app.getFacebookUserNameStored();
							// Strips the prefix so that "facebook-123" becomes "123" before the
							// token request. Note that replace removes every occurrence, not only
							// the leading one.
							if (fbUserId.startsWith("facebook-")) {
								fbUserId = fbUserId.replace("facebook-", "");
							}
							IAuthResult authResult = FacebookAuthHelper.requestToken(activity, fbUserId, null);
							if ((authResult!=null)&&(authResult.getUser()!=null)) {
								Log.i(TAG, "Successfully reauthenticated as Facebook user: " + authResult.getUser().getUserId());
								result = new ReauthResult(true, authResult.getTicket(), false);
							} else {
								Log.e(TAG, "Failed to reauthenticate as Facebook user");
								result = new ReauthResult(false, null, false);
							}
						} else {
							// result stays null here, so the fallback after the branches turns
							// this into a failure.
							Log.w(TAG, "Stored facebook user id was null");
						}
							
					} else if ((authType==AuthType.GOOGLE)&&(app.getGoogleUserNameStored()!=null)) {
						
						// A stored Google name with a context that is not an IGoogleAuthActivity
						// also leaves result null.
						if (ctx instanceof IGoogleAuthActivity) {
							String name = app.getGoogleUserNameStored();
						
							Log.i(TAG, "Reauthenticating as google user: " + name);
							
							SecurityService securityService = new SecurityService();
							// Passes the session's current user id; the stored Google name above
							// is used only for logging.
							IAuthResult authResult = securityService.requestGoogleReauth2(((IGoogleAuthActivity)ctx).asActivity(), session.getCurrentAuthentication().getUserId());
							
							if ((authResult!=null)&&(authResult.getUser()!=null)&&(authResult.getTicket()!=null)) {
								
								// The ticket is stored in the session here, and the result carries
								// no ticket and sets async to true, so the caller's post neither
								// reposts nor rethrows.
								session.setTicket(authResult.getTicket());
								session.setCurrentAuthentication(authResult.getUser());
								Log.i(TAG, "Reauthenticated as Google user: " + authResult.getUser().getUserId());
								result = new ReauthResult(true, null, true);
								
							} else {
								Log.e(TAG, "Failed to reauthenticate as Google user");
								result = new ReauthResult(false, null, false);
							}
							
						}
					}
						
				}
				
				// This covers every path that set nothing: no user id, no stored name for the
				// chosen type, or an incapable context.
				if (result==null) {
					result = new ReauthResult(false, null, false);
				}
				
			} catch (Exception ex) {
				// Any exception from a login call is logged and turned into a plain failure, so
				// the caller rethrows its original HTTP error.
				Log.e(TAG, "Failed to reauthenticate", ex);
				result = new ReauthResult(false, null, false);
			}
			
		} else {
			Log.i(TAG, "Calling Activity is not an instance of ISessionContextContainer, exiting...");
			result = new ReauthResult(false, null, false);
		}
		
		return result;
	}


	/**
	 * Resends the service's most recently recorded post with the ticket now in the session. It
	 * returns true only for a non-null response, and a repost exception is logged and gives false.
	 */
	@Override
	public boolean reauthenticateCallback(IAuthenticatedActivity ctx) {
		
		Log.d(TAG, "Reposting on reauth callback...");
		
		boolean reposted = false;
		
		try {
			Object data = service.repost(ctx.getSessionContext().getTicket());
			if (data!=null) {
				reposted = true;
			}
		} catch (Exception ex) {
			Log.e(TAG, "Repost error after re-auth", ex);
		}
		
		return reposted;
	}
	
	

}
