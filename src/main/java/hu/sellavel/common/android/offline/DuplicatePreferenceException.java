/*
 * Unchecked exception thrown by the preferences repository when an insert hits a constraint
 * violation; it keeps the key that was already present.
 */
package hu.sellavel.common.android.offline;

public class DuplicatePreferenceException extends RuntimeException {
  private final String key;
  
  public DuplicatePreferenceException(final String key) {
    super("The preference with key " + key + " already exists");
    this.key = key;
  }
  
  public String getKey() {
    return key;
  }
}
