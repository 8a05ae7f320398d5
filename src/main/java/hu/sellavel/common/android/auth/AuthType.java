package hu.sellavel.common.android.auth;

/**
 * Different authentication types.
 *
 */
public enum AuthType {
    // authentication using the web service user/password
    WEB,
    // authentication using Facebook
    FACEBOOK,
    // authentication using Google
    GOOGLE
}
