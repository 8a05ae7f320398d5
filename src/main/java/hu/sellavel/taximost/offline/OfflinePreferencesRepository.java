/*
 * Binds the shared abstract offline preference repository to this app's key names. Each overridden
 * getter returns one constant from OfflinePreferences, and the constructor hands the SQLite helper
 * and text encryptor straight to the base class. Removing user preferences is delegated to the
 * base class as well.
 */
package hu.sellavel.taximost.offline;

import android.database.sqlite.SQLiteOpenHelper;

import hu.sellavel.common.android.offline.AbstractOfflinePreferencesRepository;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.crypto.encrypt.TextEncryptor;

public class OfflinePreferencesRepository extends AbstractOfflinePreferencesRepository {
	
	private static final String TAG = OfflinePreferencesRepository.class.getSimpleName();
		
	/**
	 * The helper and encryptor are not kept here; the base class holds them.
	 */
	public OfflinePreferencesRepository(SQLiteOpenHelper repositoryHelper, TextEncryptor encryptor) {
		super(repositoryHelper, encryptor);
	}
	
	private Long expireTime(long expireTime) {
		return (expireTime==0) ? null : Long.valueOf(expireTime);
	}
	
	private List<String> parseString(String value) {
		List<String> lst = new ArrayList<String>();
    	if (value.trim().length()>0) {
    		String[] split = value.split(",");
    		for (String s : split) {
    			lst.add(s);
    		}
    	}
		return lst;
	}
	
	
	
	/**
	 * Each key getter returns a constant from OfflinePreferences instead of a literal, so every
	 * key name is defined in one place.
	 */
	@Override
	protected String getPreferenceKeyUserName() {
		return OfflinePreferences.KEY_PREF_USERNAME;
	}

	@Override
	protected String getPreferenceKeyPassword() {
		return OfflinePreferences.KEY_PREF_PASSWORD;
	}

	@Override
	protected String getPreferenceKeyValidationCode() {
		return OfflinePreferences.KEY_PREF_VALIDATION_CODE;
	}

	@Override
	protected String getPreferenceKeyAutoLogin() {
		return OfflinePreferences.KEY_PREF_AUTOLOGIN;
	}

	@Override
	protected String getPreferenceKeyFacebookUserName() {
		return OfflinePreferences.KEY_PREF_FB_USERNAME;
	}

	@Override
	protected String getPreferenceKeyGoogleUserName() {
		return OfflinePreferences.KEY_PREF_GOOGLE_USERNAME;
	}

	/**
	 * Delegates wholesale to the base class's removePreferencesAll instead of removing the user
	 * keys one at a time.
	 */
	@Override
	public void removeUserPreferences() {
		removePreferencesAll();
	}

}
