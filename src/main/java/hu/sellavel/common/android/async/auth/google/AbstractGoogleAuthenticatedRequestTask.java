/*
 * Performs a GET against a given URL with a supplied HTTP client on a background thread and turns
 * the response body into an authentication result on the UI thread. The body is read line by line,
 * checked for a maintenance notice, and otherwise deserialized by the subclass; failures go to the
 * activity's googleAuthFailed, while a successful result goes to the OAuth session callback
 * together with the reauth flag.
 */
package hu.sellavel.common.android.async.auth.google;

import android.os.AsyncTask;
import android.util.Log;

import hu.sellavel.common.android.activity.AbstractOAuthSessionContext;
import hu.sellavel.common.android.activity.IGoogleAuthActivity;
import hu.sellavel.common.android.entities.security.IAuthResult;
import hu.sellavel.common.android.services.ServiceConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.codehaus.jackson.JsonParseException;

public abstract class AbstractGoogleAuthenticatedRequestTask extends AsyncTask<Void, Void, HttpResponse>
{
	private DefaultHttpClient http_client;

	protected IGoogleAuthActivity parentActivity;
	
	private String url;
	
	private boolean reauth;

	/**
	 * The client is passed in so that cookies it already holds, such as those from
	 * GoogleCookieRequestTask, go along with this request.
	 */
	public AbstractGoogleAuthenticatedRequestTask(IGoogleAuthActivity parent, DefaultHttpClient client, String url, boolean reauth)
	{
		this.url = url;
		this.parentActivity = parent;
		this.http_client = client;
		this.reauth = reauth;
	}
	
	@Override
	protected HttpResponse doInBackground(Void... params)
	{
		HttpResponse response = null;
		try
		{
			Log.i(getClass().getSimpleName(), "Getting Google auth from: " + url);
			
			HttpGet http_get = new HttpGet(url);
			
			response = http_client.execute(http_get);
			
			// Subclass hook on the worker thread; it runs only after execute returns, and an
			// exception from it also discards the response.
			postAuthenticationTask(response);
		}
		catch (Exception e)
		{
			Log.e(getClass().getSimpleName(), "Failed to get Google auth", e);
			// Any failure yields a null response. onPostExecute then logs the resulting exception
			// and reports the failure to the activity.
			response = null;
		}
		
		return response;
	}
	
	protected void postAuthenticationTask(HttpResponse response)
	{
		
	}

	@Override
	protected void onPostExecute(HttpResponse response)
	{
		InputStreamReader isr = null;

		try
		{
			isr = new InputStreamReader(response.getEntity().getContent());
			BufferedReader br = new BufferedReader(isr);
			StringBuilder msg = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null)
			{
				msg.append(line);
				// Each line gets a trailing newline, so a body of lines a and b becomes a,
				// newline, b, newline.
				msg.append("\n");
			}
			
			String message = msg.toString();
			
			Log.d(getClass().getSimpleName(), "Got Google authentication response");

			// A maintenance page is turned into an error result with the not-available status
			// before any deserialization is tried.
			if (message.contains("503 The server is undergoing maintenance"))
			{
				IAuthResult errorResult = createErrorResult(ServiceConstants.HTTP_STATUS_NOT_AVAILABLE_INT);
				
				parentActivity.googleAuthFailed(errorResult);
				return;
			}
			
			IAuthResult result = deserializeAuthResult(message);
			
			// A result without a user is passed on as is, while a null result reaches
			// googleAuthFailed as null.
			if (result == null || result.getUser() == null)
			{
				Log.w(getClass().getSimpleName(), "Unsuccessful Google authentication: " + msg);
				
				// authentication unsuccessful
				parentActivity.googleAuthFailed(result);
			}
			else
			{
				Log.i(getClass().getSimpleName(), "Successful Google authentication: " + result.getUser().getUserId());
				
				((AbstractOAuthSessionContext)parentActivity.getSessionContext()).googleAuthCallback(
					parentActivity, result, reauth);
			}
		}
		catch (Exception e)
		{
			// Any failure here, including a null response or a parse error, is reported as
			// googleAuthFailed(null).
			Log.e(getClass().getSimpleName(), "Failed to read Google auth", e);
			parentActivity.googleAuthFailed(null);
		}
		finally
		{
			// The reader is null only if opening the content failed; closing it also closes the
			// underlying response stream.
			if (isr != null)
			{
				try
				{
					isr.close();
				}
				catch (IOException e)
				{
					Log.e(getClass().getSimpleName(), "Failed close response InputStream", e);
				}
			}
		}
	}
	
	protected abstract IAuthResult deserializeAuthResult(String msg) throws JsonParseException, IOException;
	
	protected abstract IAuthResult createErrorResult(int statusCode);
}
