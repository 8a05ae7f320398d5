/*
 * Contract for Google login. It supplies the request task and user-facing texts, receives failure
 * callbacks, and defines shared constants for the OAuth scope and activity request codes.
 */
package hu.sellavel.common.android.activity;

import hu.sellavel.common.android.async.auth.google.AbstractGoogleAuthenticatedRequestTask;
import hu.sellavel.common.android.entities.security.IAuthResult;

import org.apache.http.impl.client.DefaultHttpClient;

public interface IGoogleAuthActivity extends IAuthenticatedActivity {

	/**
	 * OAuth2 scope string that requests access to the user's basic Google profile when a token is
	 * obtained.
	 */
	public static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";
	/**
	 * Request codes that let onActivityResult tell recovery from an auth error apart from recovery
	 * from a Play services error. Both must stay distinct from each other and from
	 * ActivityHelper.RESULT_CODE_FINISH.
	 */
	public static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
	public static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;

	AbstractGoogleAuthenticatedRequestTask createGoogleAuthenticatedRequestTask(
			DefaultHttpClient httpClient, String url);
	String getSigningInGoogleText( String email );
	String getEnableGoogleLoginText();
	String getInvalidGoogleLoginText();
	void show(String returnedMessage);
	void googleAuthFailed( IAuthResult result );
	void showErrorDialog(int errorCode);

}
