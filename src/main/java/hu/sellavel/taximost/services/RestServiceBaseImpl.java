/*
 * Base for JSON REST services that post form variables to the server and, on a 403, try to log in
 * again and resend the request. post records the URL, variables and result class of each call in
 * instance fields. repost uses them to resend the last request with a new ticket, either right
 * away or later through the Reauthenticator's callback. Because the fields keep only the most
 * recent post, repost always targets the latest call made on this instance.
 */
package hu.sellavel.taximost.services;

import android.content.Context;
import android.util.Log;

import hu.sellavel.common.android.services.AbstractJsonRestService;
import hu.sellavel.taximost.ClientConstants;
import hu.sellavel.taximost.R;

import org.springframework.http.HttpStatus;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.HttpClientErrorException;

public abstract class RestServiceBaseImpl extends AbstractJsonRestService {
	
	
	/**
	 * Built with this service so that its callback can call repost on the same instance.
	 */
	protected Reauthenticator reauthenticator = new Reauthenticator(this); 
	
	private String postUrl;
	
	private LinkedMultiValueMap<String, String> postVars;
	
	private Class<?> postResultClass;
	
	protected String getServerUrl(Context ctx) {
		return ctx.getString(R.string.base_uri);
	}
	
	@Override
	protected int getDefaultTimeoutSecs() {
		return ClientConstants.HTTP_TIMEOUT_SECS;
	}
	
	
	protected <T>T post(Context ctx, String relativeUrl, LinkedMultiValueMap<String, String> vars, Class<T> klazz) {
		T result = null;
		try {
			
			// The base URI from resources and the relative path are joined with no separator, so
			// any slash between them must already be in one of the two parts.
			postUrl = String.format("%s%s", getServerUrl(ctx), relativeUrl);
			// These are recorded before sending, so they are still available to repost after the
			// request fails.
			postVars = vars;
			postResultClass = klazz;
		
			// Only HttpClientErrorException (4xx) is caught below; other exceptions propagate
			// unchanged.
			result = getRestTemplate().postForObject(postUrl, vars, klazz);
		} catch (HttpClientErrorException ex) {
			Log.e(getClass().getSimpleName(), "HttpClient error: " + ex.getMessage(), ex);
			ReauthResult reauth = null;
			// Only a 403 triggers reauthentication; for any other client error reauth stays null
			// and the exception is rethrown.
			if (ex.getStatusCode()==HttpStatus.FORBIDDEN) {
				Log.i(getClass().getSimpleName(), String.format("HTTP Status Forbidden: 403, %s", ex.getStatusText()));
				if (reauthenticator!=null) {
					reauth = reauthenticator.reauthenticate(ctx);
				}
			}
			
			// retry with the returned ticket
			if ((reauth!=null)&&(reauth.isSucceeded())&&(reauth.getTicket()!=null)&&(!reauth.isAsync())) {

				Log.i(getClass().getSimpleName(), "Reposting with new ticket");
				
				// The repost result replaces the null result, so the caller sees the retried
				// response as if the first post had succeeded.
				result = repost(reauth.getTicket());
				
			} else if ((reauth!=null)&&(reauth.isAsync())) {
				// OK, not an error, we will be reauthenticated or we log out, or whatever...
			} else {
				// rethrow the exception
				Log.i(getClass().getSimpleName(), "Reauth failed, throwing original exception...");
				// Reached for a non-403 error, a failed reauth, or a synchronous success that
				// carried no ticket.
				throw ex;
			}
			
		}
		return result;
	}
	

	public <T> T repost(String ticket) {
		
		T result = null;
		
		// All three fields are null until the first call to post, so an early repost just logs and
		// returns null.
		if ((postVars!=null)&&(postUrl!=null)&&(postResultClass!=null)) {
			
			Log.i(getClass().getSimpleName(), String.format("Retrying original request [url=%s, result=%s]...", postUrl, postResultClass.getName()));
			
			// replace the ticket in LinkedMultiValueMap
			postVars.remove("ticket");
			postVars.add("ticket", ticket);
			// The cast is unchecked; the response is deserialized as the recorded class and then
			// assigned to whatever T the caller expects.
			result = (T)getRestTemplate().postForObject(postUrl, postVars, postResultClass);
			if (result!=null) {
				Log.i(getClass().getSimpleName(), String.format("Received an instance of %s after repost", result.getClass().getSimpleName()));
			} else {
				Log.w(getClass().getSimpleName(), "Received null after repost");
			}
		} else {
			Log.w(getClass().getSimpleName(), "No data found to repost");
		}
		
		return result;
	}
		

}
