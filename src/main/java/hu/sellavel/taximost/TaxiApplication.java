/*
 * Holds app-wide state shared by all activities. On creation it sets the Google API base URI and
 * builds an SQLite-backed offline preferences repository, encrypted with a Spring Security text
 * encryptor. The validation-code and auto-login methods then read and write that repository. It
 * also keeps an in-memory flag that records whether a validation SMS has arrived, until it is
 * marked processed.
 */
package hu.sellavel.taximost;

import android.util.Log;

import hu.sellavel.common.android.activity.OAuthApplicationBase;
import hu.sellavel.common.android.map.AbstractGoogleAdapter;
import hu.sellavel.common.android.offline.AbstractOfflinePreferencesRepository;
import hu.sellavel.common.android.offline.SqlLiteOfflinePreferencesHelper;
import hu.sellavel.taximost.offline.OfflinePreferencesRepository;

import org.springframework.security.crypto.encrypt.AndroidEncryptors;

/**
 * To instantiate shared preferences per application instead per activity.
 */
public class TaxiApplication extends OAuthApplicationBase {

	/**
	 * Null until onCreate succeeds; the store and get methods below delegate to it.
	 */
	private OfflinePreferencesRepository preferencesRepository;
	private SqlLiteOfflinePreferencesHelper preferencesHelper;

	/**
	 * Held in memory only, so it resets when the process restarts.
	 */
	private boolean smsArrived;

	@Override
	public void onCreate() {
		super.onCreate();
		AbstractGoogleAdapter.setGoogleApiUri(getString(R.string.google_api_uri));

		// If opening the database or building the repository throws, the error is only logged and
		// startup continues.
		try {
			this.preferencesHelper = new SqlLiteOfflinePreferencesHelper(
					this, getString(R.string.db_name));
			this.preferencesRepository = new OfflinePreferencesRepository(
					this.preferencesHelper,
					AndroidEncryptors.text(
							"password", getString(R.string.db_passwd_local)));
		}
		catch (Exception ex) {
			Log.e(getClass().getSimpleName(),
					"Failed to connect to SqlLite repositories", ex);
		}
	}

	@Override
	protected String getFacebookAppId() {
		return getString(R.string.facebook_app_id);
	}

	@Override
	protected String getFacebookAppSecret() {
		return getString(R.string.facebook_app_secret);
	}

	public void storeValidationCode(String shortCode) {
		this.preferencesRepository.storeValidationCode(shortCode);
	}

	public String getValidationCodeStored() {
		return this.preferencesRepository.getValidationCodeStored();
	}

	public void storeAutoLogin(boolean autoLogin) {
		this.preferencesRepository.storeAutoLogin(autoLogin);
	}

	public void smsArrived() {
		this.smsArrived = true;
	}

	public void smsProcessed() {
		this.smsArrived = false;
	}

	public boolean isSmsArrived() {
		return smsArrived;
	}

	@Override
	public String getDbPasswordLocal() {
		return getString(R.string.db_passwd_local);
	}

	@Override
	protected AbstractOfflinePreferencesRepository getPreferencesRepository() {
		return preferencesRepository;
	}
}
