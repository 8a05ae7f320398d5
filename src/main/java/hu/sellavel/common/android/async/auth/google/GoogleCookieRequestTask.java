/*
 * Trades a Google auth token for a session cookie from the app's login endpoint, then always
 * starts the activity's authenticated request task with the same HTTP client. doInBackground
 * reports true only for a 302 reply after which the client's cookie store holds an ACSID cookie.
 */
package hu.sellavel.common.android.async.auth.google;

import android.os.AsyncTask;
import android.util.Log;

import hu.sellavel.common.android.activity.IGoogleAuthActivity;

import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class GoogleCookieRequestTask extends AsyncTask<Void, Void, Boolean>
{
	DefaultHttpClient http_client = new DefaultHttpClient();

	private IGoogleAuthActivity parentActivity;
	
	private String token;

	public GoogleCookieRequestTask(IGoogleAuthActivity parent, String token)
	{
		parentActivity = parent;
		this.token = token;
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		try
		{
			// Don't follow redirects
			http_client.getParams().setBooleanParameter("http.protocol.handle-redirects", false);

			String baseUrl = parentActivity.getBaseUri();

			// With base URI B and token T the request is B/_ah/login?continue=B/&auth=T.
			String url = String.format("%s/_ah/login?continue=%s/&auth=" + token, baseUrl, baseUrl);

			HttpGet http_get = new HttpGet(url);

			Log.i(getClass().getSimpleName(), "Requesting cookie from: " + String.format("%s/_ah/login", baseUrl));

			HttpResponse response = http_client.execute(http_get);
			
			// Redirects are off, so the 302 itself comes back and any cookie it sets is already
			// stored.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_MOVED_TEMPORARILY)
			{
				return false;
			}
			
			for (Cookie cookie : http_client.getCookieStore().getCookies())
			{
				Log.d(getClass().getSimpleName(), "Cookie: " + cookie.getName());
				
				if (cookie.getName().equals("ACSID"))
				{
					Log.i(getClass().getSimpleName(), "Cookie ACSID found");
					
					return true;
				}
			}
		}
		catch (Exception e)
		{
			Log.e(getClass().getSimpleName(), "Failed to sign in using Google Accounts", e);
		}
		finally
		{
			// Restored on every path so the shared client follows redirects again for the next
			// request.
			http_client.getParams().setBooleanParameter("http.protocol.handle-redirects", true);
		}

		return false;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		String url = String.format("%s/rest/requestGoogleToken?locale=%s", parentActivity.getBaseUri(), Locale.getDefault().getLanguage());
		// Runs whatever the boolean result; the URL adds the default locale's language code, and
		// reusing http_client carries any cookie along.
		AbstractGoogleAuthenticatedRequestTask task = parentActivity.createGoogleAuthenticatedRequestTask(http_client, url);
		task.execute();
	}
}
