/*
 * Supplies the OAuth token for the Google sign-in flow by asking GoogleAuthUtil for a token for
 * the stored email and scope. Each kind of failure is handled here and reported as a null token,
 * which stops the profile lookup in the base class.
 */
package hu.sellavel.taximost.async.auth.google;

import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;

import hu.sellavel.common.android.activity.IGoogleAuthActivity;
import hu.sellavel.common.android.auth.IAuthenticationCallback;

import java.io.IOException;

public class GooglePlayAuthTask extends AbstractGooglePlayAuthTask {

	private static final String TAG = GooglePlayAuthTask.class.getSimpleName();

	public GooglePlayAuthTask(IGoogleAuthActivity activity, String email, String scope,
			int requestCode, boolean reauth) {
		super(activity, email, scope, requestCode, reauth);
	}

	public GooglePlayAuthTask(IGoogleAuthActivity activity, String email,
			String scope, int requestCode, IAuthenticationCallback cb, boolean reauth) {
		super(activity, email, scope, requestCode, cb, reauth);
	}

	/**
	 * Get a authentication token if one is not available. If the error is not
	 * recoverable then it displays the error message on parent activity right
	 * away.
	 */
	@Override
	protected String fetchToken() throws IOException {
		String token;
        try {
        Log.d(TAG, String.format("Fetching token for: %s", mEmail));
            // Blocks while talking to Play services, which is allowed because fetchToken runs from
            // doInBackground; IOException is left to that method.
            token = GoogleAuthUtil.getToken(mActivity.asContext(),
                    mEmail, mScope);
            return token;
        } catch (GooglePlayServicesAvailabilityException playEx) {
            mActivity.showErrorDialog(playEx.getConnectionStatusCode());
        } catch (UserRecoverableAuthException userRecoverableException) {
            // Starts the consent or account screen; its outcome returns to the activity under
            // mRequestCode.
            mActivity.asActivity().startActivityForResult(
                    userRecoverableException.getIntent(), mRequestCode);
        } catch (GoogleAuthException fatalException) {
            onError("Unrecoverable error " + fatalException.getMessage(), fatalException);
        }
        return null;
	}
}
