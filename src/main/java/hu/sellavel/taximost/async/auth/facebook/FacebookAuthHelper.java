/*
 * Asks the backend, through SecurityService, to exchange a Facebook user id and name for an app
 * token. It sends the app id and secret from resources and the device language. Any failure
 * becomes an AuthResult carrying a SecurityError, so callers always get a result instead of an
 * exception.
 */
package hu.sellavel.taximost.async.auth.facebook;

import android.util.Log;

import hu.sellavel.common.android.activity.IAuthenticatedActivity;
import hu.sellavel.common.android.entities.security.SecurityError;
import hu.sellavel.common.android.services.ServiceConstants;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.entities.security.AuthResult;
import hu.sellavel.taximost.services.SecurityService;

import java.util.Locale;

public class FacebookAuthHelper {

	public static AuthResult requestToken(IAuthenticatedActivity ctx,
			String fbUserId, String name) {
		SecurityService ss = new SecurityService();
		AuthResult authResult;
		try {
			authResult = ss.requestFacebookToken(ctx.asContext(), fbUserId,
					name, null, null,
					ctx.getString(R.string.facebook_app_id),
					ctx.getString(R.string.facebook_app_secret), null, null,
					null, null, Locale.getDefault().getLanguage());
		} catch (Exception e) {
			Log.e(FacebookAuthHelper.class.getSimpleName(),
					"Failed to request facebook token", e);
			// A message containing the not-available status maps to that numeric code; any other
			// failure gets a default SecurityError with no code.
			authResult = new AuthResult();
			if (e.getMessage() != null && e.getMessage().contains(
					ServiceConstants.HTTP_STATUS_NOT_AVAILABLE)) {
				authResult.setError(new SecurityError(
						ServiceConstants.HTTP_STATUS_NOT_AVAILABLE_INT));
			} else {
				authResult.setError(new SecurityError());
			}
		}
		return authResult;
	}
}
