/*
 * Mutable holder for the Google account details sent to the server at login; every field starts
 * null and is set one by one through its setters before the getters are read to serialize it.
 */
package hu.sellavel.taximost.services;

/**
 * The Google account sent to /rest/requestGoogleToken, serialized by its getters as the form
 * field "user": the Google user id, display name, e-mail, locale and the OAuth access token.
 */
public class GoogleUser {

    private String userId;

    private String name;

    private String email;

    private String locale;

    private String token;

    /**
     * The no-argument constructor lets the object be created empty and then filled through the
     * setters.
     */
    public GoogleUser() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
