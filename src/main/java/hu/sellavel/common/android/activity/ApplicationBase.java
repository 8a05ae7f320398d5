/*
 * Application base that exposes the stored login credentials and the auto-login flag by delegating
 * each call to the repository returned by getPreferencesRepository.
 */
package hu.sellavel.common.android.activity;

import android.app.Application;

import hu.sellavel.common.android.offline.AbstractOfflinePreferencesRepository;

public abstract class ApplicationBase extends Application {

	protected abstract String getDbPasswordLocal();
	
	/**
	 * Removes the user preferences from the repository.
	 * AbstractSessionContext.clearCurrentAuthentication calls this when it clears the current
	 * user.
	 */
	public void removeStoredCredentials() {
		getPreferencesRepository().removeUserPreferences();
	}

	public String getUserNameStored() {
		return getPreferencesRepository().getUserNameStored();
	}
	
	public boolean isAutoLogin() {
		return getPreferencesRepository().isAutoLogin();
	}

	public boolean isUserCredentialsStored() {
		String username = getUserNameStored();
		// A null and an empty user name both count as no stored credentials.
		return username != null && username.length() > 0 ? true : false;
	}

	public String getPasswordStored() {
		return getPreferencesRepository().getPasswordStored();
	}

	public void storeCredentials(String username, String password, boolean autoLogin) {
		getPreferencesRepository().storeCredentials(username, password, autoLogin);		
	}

	protected abstract AbstractOfflinePreferencesRepository getPreferencesRepository();
	
}
