/*
 * AccountManager callback that takes the bundle of a Google auth token request and, when it holds
 * a token, starts a GoogleCookieRequestTask with it; without a token it shows the activity's
 * enable-login text as a toast.
 */
package hu.sellavel.common.android.async.auth.google;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import hu.sellavel.common.android.activity.IGoogleAuthActivity;
import hu.sellavel.common.android.ui.StatusBarHelper;

@Deprecated
public class GoogleAuthTokenCallback implements AccountManagerCallback<Bundle>
{
	private static final String TAG = GoogleAuthTokenCallback.class.getSimpleName();

	private IGoogleAuthActivity parentActivity;

	public GoogleAuthTokenCallback(IGoogleAuthActivity parent)
	{
		parentActivity = parent;
	}

	@Override
	public void run(AccountManagerFuture<Bundle> result)
	{
		try
		{
			// getResult throws if the request was cancelled or failed; the exception is only
			// logged.
			Bundle bundle = result.getResult();

			Log.i(TAG, "Got Google token result: " + bundle.keySet().toString());

			onGetAuthToken(bundle);
		}
		catch (Exception e)
		{
			Log.e(TAG, "Error during Google auth token callback", e);
		}
	}

	protected void onGetAuthToken(Bundle bundle)
	{
		// A KEY_INTENT entry means the account needs user action; the status bar is shown and the
		// token is still read below.
		if (bundle.containsKey(AccountManager.KEY_INTENT))
		{
			Log.d(TAG, "Google auth token returned an intent, showing status bar...");

			StatusBarHelper.showStatusBar(parentActivity.asContext());
		}

		String auth_token = bundle.getString(AccountManager.KEY_AUTHTOKEN);

		if (auth_token == null)
		{
			Toast.makeText(parentActivity.asActivity(), parentActivity.getEnableGoogleLoginText(), Toast.LENGTH_SHORT).show();
		}
		else
		{
			Log.i(TAG, "Requesting Google cookie with token");

			GoogleCookieRequestTask task = new GoogleCookieRequestTask(parentActivity, auth_token);
			task.execute();
		}
	}
}
