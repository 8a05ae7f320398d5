/*
 * Adds storage for the last Facebook user id and Google email to the application, with each call
 * delegated to the preferences repository. AbstractOAuthSessionContext writes these values after a
 * successful social login.
 */
package hu.sellavel.common.android.activity;

public abstract class OAuthApplicationBase extends ApplicationBase {

	protected abstract String getFacebookAppId();

	protected abstract String getFacebookAppSecret();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public boolean isFacebookCredentialsStored() {
		String username = getFacebookUserNameStored();
		// A null and an empty stored id both count as no stored Facebook credentials.
		return username != null && username.length() > 0 ? true : false;
	}

	public void storeFacebookUserName(String userId) {
		getPreferencesRepository().storeFacebookUserName(userId);
	}

	public String getFacebookUserNameStored() {
		return getPreferencesRepository().getFacebookUserNameStored();
	}

	public void storeGoogleUserName(String email) {
		getPreferencesRepository().storeGoogleUserName(email);
	}

	public String getGoogleUserNameStored() {
		return getPreferencesRepository().getGoogleUserNameStored();
	}

}
