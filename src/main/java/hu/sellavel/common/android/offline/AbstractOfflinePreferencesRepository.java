package hu.sellavel.common.android.offline;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.crypto.encrypt.TextEncryptor;

/**
 * Keys are stored in plain text and only values are encrypted, so WHERE pref_key = ? can match.
 * Every method opens and closes its own database handle.
 */
public abstract class AbstractOfflinePreferencesRepository {
  
  protected final SQLiteOpenHelper repositoryHelper;
  protected final TextEncryptor textEncryptor;
  
  
  protected abstract String getPreferenceKeyAutoLogin();
  protected abstract String getPreferenceKeyValidationCode();
  protected abstract String getPreferenceKeyUserName();
  protected abstract String getPreferenceKeyPassword();
  protected abstract String getPreferenceKeyFacebookUserName();
  protected abstract String getPreferenceKeyGoogleUserName();
  
  // Preference load/save
  
  private boolean trace = false;
  
  /**
   * Repository constructor.
   * @param repoHelper the repository helper
   * @param textEnc the encryption implementation
   */
  public AbstractOfflinePreferencesRepository(SQLiteOpenHelper repoHelper, TextEncryptor textEnc) {
    this.repositoryHelper = repoHelper;
    this.textEncryptor = textEnc;
  }
  
  /**
   * The select part of our preference query.
   * @return a select SQL expression.
   */
  private String selectFromPreferences() {
    return "select pref_key, pref_value from OfflinePreferences";
  }

  /**
   * Adds a preference to the offline storage
   * @param p the preference to add
   */
  protected void addPreference(Preference p) {
    final SQLiteDatabase db = this.repositoryHelper.getWritableDatabase();
    try {
      final ContentValues values = new ContentValues();
      values.put("pref_key", p.getKey());
      // A null value stays null and is stored as SQL NULL.
      final String encrypted = encrypt(p.getValue()); 
      values.put("pref_value", encrypted);
      db.insertOrThrow("OfflinePreferences", null, values);
      db.close();
      Log.i(getClass().getName(), String.format("Preference inserted: key=%s", p.getKey()));
    } catch (SQLiteConstraintException cve) {
      db.close();
      throw new DuplicatePreferenceException(p.getKey());
    }
  }

  /**
   * Change the stored value of a preference by the given preference's original key. 
   * @param p the preference containing the new value and the key of the preference to modify.
   */
  protected void updatePreference(Preference p) {
    final SQLiteDatabase db = this.repositoryHelper.getWritableDatabase();
    final ContentValues values = new ContentValues();
    values.put("pref_value", encrypt(p.getValue()));
    final String whereClause = "pref_key = ?";
    final String[] whereArgs = new String[]{p.getKey()};
    db.update("OfflinePreferences", values, whereClause, whereArgs);
    db.close();
  }
  
  /**
   * Removes a preference from the offline storage by key.
   * @param key the key of the preference to delete.
   */
  protected void removePreference(String key) {
    final SQLiteDatabase db = this.repositoryHelper.getWritableDatabase();
    final String whereClause = "pref_key = ?";
    final String[] whereArgs = new String[]{key};
    db.delete("OfflinePreferences", whereClause, whereArgs);
    db.close();
  }
  
  /**
   * Android's delete treats an empty where clause as no WHERE at all, so every row is removed.
   */
  public void removePreferencesAll() {
    final SQLiteDatabase db = this.repositoryHelper.getWritableDatabase();
    final String whereClause = "";
    final String[] whereArgs = null;
    db.delete("OfflinePreferences", whereClause, whereArgs);
    db.close();
  }  
  
  public abstract void removeUserPreferences();

  /**
   * Removes all preferences except the one provided in input argument.
   */
  protected void removePreferencesExcluding(String key) {
    final SQLiteDatabase db = this.repositoryHelper.getWritableDatabase();
    final String whereClause = "pref_key <> ?";
    final String[] whereArgs = new String[]{key};
    db.delete("OfflinePreferences", whereClause, whereArgs);
    db.close();
  }
  
  /**
   * Queries the results of a preference related query in SQLite. 
   * @param query the SQL expression
   * @param whereArgs the where arguments
   * @return the list of preferences retrieved through the query.
   */
  private List<Preference> queryForPreferences(String query, String[] whereArgs) {
    final SQLiteDatabase db = this.repositoryHelper.getReadableDatabase();
    Cursor c = null;
    final List<Preference> preferences = new ArrayList<Preference>();
    try {
      c = db.rawQuery(query, whereArgs);
      // When trace is on, the bound arguments are logged as given.
      if (trace)
        Log.d(getClass().getSimpleName(), String.format("Queried %s with parameters %s into cursor", query, toString(whereArgs)));
      while (c.moveToNext()) {
        final Preference preference = mapPreferenceRow(c);
        preferences.add(preference);
      }
      return preferences;
    } finally {
      if (c != null) c.close();
      db.close();
    }
  }
  
  /**
   * Prepares the preference object from a preference database row record.
   * @param c the cursor
   * @return the created preference
   */
  protected Preference mapPreferenceRow(Cursor c) {
    final Preference preference = new Preference(c.getString(c.getColumnIndex("pref_key")), decrypt(c.getString(c.getColumnIndex("pref_value"))));
    // When trace is on, this logs the decrypted value.
    if (trace) Log.d(getClass().getSimpleName(), String.format("Loaded preference: key=%s, value=%s", preference.getKey(), preference.getValue())); 
    return preference;
  }

  /**
   * Queries a unique preference from the database  
   * @param query the SQL expression
   * @param whereArgs the where arguments
   * @return the preference object queried or null if none matched
   */
  protected Preference queryForPreference(String query, String[] whereArgs) {
    final SQLiteDatabase db = this.repositoryHelper.getReadableDatabase();
    Cursor c = null;
    Preference p = null;
    try {
      c = db.rawQuery(query, whereArgs);
      if (c.moveToNext()) {
        p = mapPreferenceRow(c);
      }
    } finally {
      c.close();
      db.close();
    }
    return p;
  }  
  
  /**
   * Queries a unique preference from the database by key 
   * @param key the key of the preference to query
   * @return the preference object queried or null if none matched
   */
  protected Preference findPreference(String key) {
    final String queryPreferenceByKey = selectFromPreferences() + " where pref_key = ?";
    final String[] whereArgs = new String[]{ key };
    final List<Preference> preferences = queryForPreferences(queryPreferenceByKey, whereArgs);
    // If several rows share the key, the first one the query returns is used; with none, the
    // result is null.
    return (preferences.size() > 0 ? preferences.get(0) : null);
  }
  
  protected String encrypt(String text) {
    return (text != null ? textEncryptor.encrypt(text) : text);
  }

  protected String decrypt(String encryptedText) {
    return (encryptedText != null ? textEncryptor.decrypt(encryptedText) : encryptedText);
  }
  
  /**
   * Stores a preference either by creating a new one or updating the existing.
   * @param key the key of the preference
   * @param value the value to store
   */
  protected void storePreference(String key, String value) {
    Preference p = findPreference(key);
    if (p == null) {
      p = new Preference(key, value);
      addPreference(p);
      if (trace) Log.d(getClass().getSimpleName(), String.format("Adding preference: %s - %s", key, value));
    } else {
      p.setValue(value);
      updatePreference(p);
      if (trace) Log.d(getClass().getSimpleName(), String.format("Updating preference: %s - %s", key, value));
    }
  }
  
  // Utils

  protected String toString(String[] list) {
    final StringBuilder b = new StringBuilder();
    b.append("{");
    for( int i = 0; i < list.length; i++ ) {
      if( i > 0 ) b.append(",");
      b.append(list[i]);
    }
    b.append("}");
    return b.toString();
  }

  /**
   * Unlike the array version this adds no braces: ["a","b"] gives "a,b" and an empty list gives
   * "".
   */
  protected String toString(List<String> list) {
    final StringBuilder b = new StringBuilder();
    for( int i = 0; i < list.size(); i++ ) {
      if( i > 0 ) b.append(",");
      b.append(list.get(i));
    }
    return b.toString();
  }

  
  //////////////////////////////////////
  // Specific preferences
  

  // Preferences getters
  
  public void storeAutoLogin(boolean val) {
    // Stores "true" or "false", the exact text isAutoLogin compares against.
    storePreference(getPreferenceKeyAutoLogin(), String.valueOf(val));
  }

  public void storeValidationCode(String validationCode) {
    storePreference(getPreferenceKeyValidationCode(), validationCode);
  }
  
  public String getValidationCodeStored() {
    final Preference p = findPreference(getPreferenceKeyValidationCode());
    return (p == null ? null : p.getValue());
  }

  public String getUserNameStored() {
    final Preference p = findPreference(getPreferenceKeyUserName());
    return (p == null ? null : p.getValue());
  }

  public String getFacebookUserNameStored() {
    final Preference p = findPreference(getPreferenceKeyFacebookUserName());
    return (p == null ? null : p.getValue());
  }
  
  public String getGoogleUserNameStored() {
    final Preference p = findPreference(getPreferenceKeyGoogleUserName());
    return (p == null ? null : p.getValue());
  }
  
  public String getPasswordStored() {
    final Preference p = findPreference(getPreferenceKeyPassword());
    return (p == null ? null : p.getValue());
  }
  
  public boolean isAutoLogin() {
    final Preference p = findPreference(getPreferenceKeyAutoLogin());
    // A missing preference, or any value other than "true", means false.
    return (p == null ? false : "true".equals(p.getValue()));
  }

  /**
   * Three separate writes in this order; a failure part-way leaves the earlier ones stored.
   */
  public void storeCredentials(String username, String password, boolean autoLogin) {
    storePreference(getPreferenceKeyUserName(), username);
    storePreference(getPreferenceKeyPassword(), password);
    storeAutoLogin(autoLogin);
  }

  public void storeFacebookUserName(String userName) {
    storePreference(getPreferenceKeyFacebookUserName(), userName);
  }

  public void storeGoogleUserName(String userName) {
    storePreference(getPreferenceKeyGoogleUserName(), userName);
  }

}
