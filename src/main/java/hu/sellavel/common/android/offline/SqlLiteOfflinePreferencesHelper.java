/*
 * SQLiteOpenHelper for the preferences database, whose name the caller chooses. The framework
 * calls onCreate when the file is first made and onUpgrade when DATABASE_VERSION grows, so the
 * schema lives only in the create statement.
 */
package hu.sellavel.common.android.offline;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the preferences database and creates the OfflinePreferences table that
 * AbstractOfflinePreferencesRepository reads and writes. The key is the primary key, so inserting
 * an existing key raises SQLiteConstraintException.
 */
public class SqlLiteOfflinePreferencesHelper extends SQLiteOpenHelper {
  /**
   * Raising this makes onUpgrade run on existing installs, which deletes every stored preference.
   */
  private static final int DATABASE_VERSION = 1;

  public SqlLiteOfflinePreferencesHelper(Context context, String dbName) {
    // A null cursor factory makes SQLite use its default cursors.
    super(context, dbName, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // pref_value has no NOT NULL, so a preference may be stored with a null value.
    db.execSQL("create table OfflinePreferences (pref_key text primary key not null, pref_value text)");
  }

  /**
   * Stored preferences are dropped with the old table.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.execSQL("drop table if exists OfflinePreferences");
    onCreate(db);
  }
}
