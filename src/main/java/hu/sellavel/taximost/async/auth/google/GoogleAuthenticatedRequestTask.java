/*
 * Adapts the shared Google authenticated-request task to this app's AuthResult type, so HTTP error
 * codes and server replies are both turned into AuthResult objects. Unparseable replies never
 * escape as exceptions; they become an error result instead.
 */
package hu.sellavel.taximost.async.auth.google;

import android.util.Log;

import hu.sellavel.common.android.activity.IGoogleAuthActivity;
import hu.sellavel.common.android.async.auth.google.AbstractGoogleAuthenticatedRequestTask;
import hu.sellavel.common.android.entities.security.IAuthResult;
import hu.sellavel.common.android.entities.security.SecurityError;
import hu.sellavel.common.android.util.JSONUtils;
import hu.sellavel.taximost.activity.ErrorHandler;
import hu.sellavel.taximost.entities.security.AuthResult;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.codehaus.jackson.JsonParseException;

@Deprecated
public class GoogleAuthenticatedRequestTask extends AbstractGoogleAuthenticatedRequestTask {

	private ErrorHandler errorHandler = new ErrorHandler();

	public GoogleAuthenticatedRequestTask(IGoogleAuthActivity parent,
			DefaultHttpClient client, String url, boolean reauth) {
		super(parent, client, url, reauth);
	}

	@Override
	protected IAuthResult createErrorResult(int code) {
		// Wraps the numeric status; for example, 401 becomes an AuthResult whose SecurityError
		// holds 401.
		return new AuthResult(new SecurityError(code));
	}

	@Override
	protected IAuthResult deserializeAuthResult(String message)
			throws JsonParseException, IOException {
		IAuthResult result;
		try {
			// The message is trimmed first so surrounding whitespace or newlines in the body do
			// not affect mapping; any failure, including a null message, falls to the catch below.
			result = JSONUtils.fromJsonMapping(AuthResult.class, message.trim());
		} catch (Exception e) {
			Log.e(GoogleAuthenticatedRequestTask.class.getSimpleName(),
					"Failed to get Google login...", e);
			result = new AuthResult(new SecurityError("Failed to get Google login"));
		}
		return result;
	}

	@Override
	protected void postAuthenticationTask(HttpResponse result) {
	}

}
