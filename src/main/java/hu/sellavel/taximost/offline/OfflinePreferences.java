/*
 * Holds the string keys under which the offline preference store keeps login credentials, the
 * auto-login flag, a validation code, company data and the Facebook and Google user names.
 */
package hu.sellavel.taximost.offline;

public class OfflinePreferences {

    public static final String KEY_PREF_USERNAME = "username";
    public static final String KEY_PREF_PASSWORD = "password";
    public static final String KEY_PREF_AUTOLOGIN = "autologin";
    public static final String KEY_PREF_VALIDATION_CODE = "validation-code";
    public static final String KEY_PREF_COMPANIES_ALL = "companiesAll";
    public static final String KEY_PREF_LASTCOMPANYMOD = "lastcompanymod";
    public static final String KEY_PREF_FB_USERNAME = "fb-username";
    public static final String KEY_PREF_GOOGLE_USERNAME = "google-username";

}
