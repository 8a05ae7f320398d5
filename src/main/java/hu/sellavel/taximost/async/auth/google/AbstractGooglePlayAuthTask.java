/*
 * Runs Google sign-in off the main thread. A subclass supplies an OAuth access token, which is
 * used to read the user's profile from the Google userinfo endpoint. The profile is then sent to
 * SecurityService to obtain the app's own AuthResult. On success the session context is told
 * through googleAuthCallback and an optional callback is invoked. Failures are shown on the
 * activity or reported through googleAuthFailed. The activity, email, scope and request code are
 * set once in the constructor and read by subclasses in fetchToken.
 */
package hu.sellavel.taximost.async.auth.google;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthUtil;

import hu.sellavel.common.android.activity.AbstractOAuthSessionContext;
import hu.sellavel.common.android.activity.IGoogleAuthActivity;
import hu.sellavel.common.android.auth.IAuthenticationCallback;
import hu.sellavel.common.android.entities.security.SecurityError;
import hu.sellavel.common.android.map.AbstractGoogleAdapter;
import hu.sellavel.taximost.entities.security.AuthResult;
import hu.sellavel.taximost.services.GoogleUser;
import hu.sellavel.taximost.services.SecurityService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.web.client.HttpStatusCodeException;

public abstract class AbstractGooglePlayAuthTask extends AsyncTask<Void, Void, Void> {

	private static final String ID_KEY = "id";
	private static final String NAME_KEY = "name";
	private static final String LOCALE_KEY = "locale";
	private static final String TAG = "AbstractGooglePlayAuthTask";

	protected IGoogleAuthActivity mActivity;
	protected String mScope;
	protected String mEmail;
	protected int mRequestCode;
	/**
	 * Optional; when set, its reauthenticateCallback runs only after a successful login, and it is
	 * passed unchanged to no other method.
	 */
	private IAuthenticationCallback callback;
	private boolean reauth;

	AbstractGooglePlayAuthTask(IGoogleAuthActivity activity, String email, String scope,
			int requestCode, boolean reauth) {
		this.mActivity = activity;
		this.mScope = scope;
		this.mEmail = email;
		this.mRequestCode = requestCode;
		this.reauth = reauth;
	}

	public AbstractGooglePlayAuthTask(IGoogleAuthActivity activity,
			String email, String scope, int requestCode, IAuthenticationCallback cb, boolean reauth) {
		this(activity, email, scope, requestCode, reauth);
		callback = cb;
	}


	/**
	 * IO and JSON failures become a message shown on the activity. An HTTP status error from the
	 * backend call becomes a failed AuthResult carrying that status code, for example 403 giving
	 * SecurityError(403). The task always returns null.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		try {
			fetchGoogleUser();
		} catch (IOException ex) {
			onError("Following Error occured, please try again. "
					+ ex.getMessage(), ex);
		} catch (JSONException e) {
			onError("Bad response: " + e.getMessage(), e);
		} catch (HttpStatusCodeException e) {
			mActivity.googleAuthFailed(new AuthResult(new SecurityError(e.getStatusCode().value())));
		}
		return null;
	}

	protected void onError(String msg, Exception e) {
		if (e != null) {
			Log.e(TAG, "Exception: ", e);
		}
		mActivity.show(msg);
	}

	private void fetchGoogleUser() throws IOException, JSONException {
		// A null token means fetchToken has already handled the error, so nothing more is done.
		String token = fetchToken();
		if (token != null) {
			// Now we can get user info (app has access to the user info now):
			// https://www.googleapis.com/oauth2/v1/userinfo?access_token=<access_token>
			URL url = new URL(
					AbstractGoogleAdapter.getGoogleApiUri() + "/oauth2/v1/userinfo?access_token="
							+ token);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			int sc = con.getResponseCode();
			if (sc == 200) {
				InputStream is = con.getInputStream();
				GoogleUser user = getGoogleUser(readResponse(is));
				user.setToken(token);
				SecurityService srv = new SecurityService();
				AuthResult result = srv.requestGoogleToken(
						mActivity.asActivity(), user);
				// Login counts as successful only when both the result and its user are present; a
				// null result is still passed to googleAuthFailed.
				if (result != null && result.getUser() != null) {
					Log.i(getClass().getSimpleName(),
							"Successful Google authentication: "
									+ result.getUser().getUserId());
					((AbstractOAuthSessionContext) mActivity.getSessionContext())
					.googleAuthCallback(mActivity, result, reauth);
					// The callback runs only after the session context has been notified of the
					// result.
					if (callback != null) {
						callback.reauthenticateCallback(mActivity);
					}
				} else {
					Log.w(getClass().getSimpleName(),
							"Unsuccessful Google authentication");
					mActivity.googleAuthFailed(result);
				}
				is.close();
				return;
			} else if (sc == 401) {
				// A 401 means Google rejected the token, so it is removed from the cache to make
				// the next getToken call fetch a new one.
				GoogleAuthUtil
						.invalidateToken(mActivity.asContext(), token);
				onError("Server auth error, please try again.", null);
				Log.i(TAG, "Server auth error: "
						+ readResponse(con.getErrorStream()));
				return;
			} else {
				onError("Server returned the following error code: " + sc, null);
				return;
			}
		}
	}

	/**
	 * Get a authentication token if one is not available. If the error is not
	 * recoverable then it displays the error message on parent activity right
	 * away.
	 */
	protected abstract String fetchToken() throws IOException;

	/**
	 * Reads the response from the input stream and returns it as a string.
	 */
	private static String readResponse(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] data = new byte[2048];
		int len = 0;
		// Reads in 2048-byte chunks until read returns -1 at end of stream, then decodes all bytes
		// as UTF-8.
		while ((len = is.read(data, 0, data.length)) >= 0) {
			bos.write(data, 0, len);
		}
		return new String(bos.toByteArray(), "UTF-8");
	}

	/**
	 * Parses the response into a Google user.
	 * 
	 * @throws JSONException
	 *             if the response is not JSON or if the id does not exist
	 *             in response
	 */
	private GoogleUser getGoogleUser(String jsonResponse)
			throws JSONException {
		Log.i(TAG, "Received Google user response in JSON: " + jsonResponse);
		JSONObject profile = new JSONObject(jsonResponse);
		GoogleUser u = new GoogleUser();
		// The id is required: getString throws JSONException when it is missing, which
		// doInBackground reports as a bad response.
		u.setUserId(profile.getString(ID_KEY));
		if (profile.has(NAME_KEY)) {
			u.setName(profile.getString(NAME_KEY));
		} else {
			// Without a name in the profile, the account email is used as the display name.
			u.setName(mEmail);
		}
		u.setEmail(mEmail);
		if (profile.has(LOCALE_KEY)) {
			u.setLocale(profile.getString(LOCALE_KEY));
		} else {
			// Falls back to the device language, for example "en" on an English phone.
			u.setLocale(Locale.getDefault().getLanguage());
			Log.i(TAG,
					"Locale not found, using phone locale: "
							+ u.getLocale());
		}
		return u;
	}
}
