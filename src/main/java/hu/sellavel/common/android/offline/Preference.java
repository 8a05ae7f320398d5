/*
 * Mutable key-value pair mapped to one row of the OfflinePreferences table; the key cannot change
 * after construction, only the value can.
 */
package hu.sellavel.common.android.offline;

/**
 * A stored key-value pair. The value is plain text here; the repository encrypts it on write and
 * decrypts it on read.
 */
public class Preference {
  /**
   * Matches pref_key, the table's primary key, so two preferences with the same key cannot both be
   * stored.
   */
  private final String key;
  private String value;

  public Preference(String key, String value) {
    this.key = key;
    this.value = value;
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
