/*
 * Client side of the server's account operations: login, registration, profile load and save,
 * phone verification, Facebook and Google sign-in, ticket checks, server time and app version
 * lookup. Each method fills a LinkedMultiValueMap of form fields, posts it to one fixed REST path
 * and returns the deserialized reply. Some methods pass only a relative path to the inherited post
 * helper; others call a RestTemplate directly with the full URL built from getServerUrl. Most
 * replies are AuthResult or RegisterResult, whose error and user parts are logged and then
 * returned unchanged. The class keeps no state of its own beyond the log tag, and session identity
 * travels in the ticket argument the caller passes in.
 */
package hu.sellavel.taximost.services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import hu.sellavel.common.android.entities.security.IAuthenticatedUser;
import hu.sellavel.common.android.services.ISecurityService;
import hu.sellavel.common.android.util.JSONUtils;
import hu.sellavel.common.android.version.VersionInfo;
import hu.sellavel.taximost.entities.security.AuthResult;
import hu.sellavel.taximost.entities.security.ProfileRenderingObject;
import hu.sellavel.taximost.entities.security.RegisterResult;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Set;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Android service to access the server
 */
public class SecurityService extends RestServiceBaseImpl
        implements ISecurityService {

    /**
     * Log tag used by every method here; it resolves to the simple class name, SecurityService.
     */
    @SuppressWarnings("unused")
    private static final String TAG = SecurityService.class
            .getSimpleName();

    /**
     * Posts username and password as form fields to /rest/auth through loadEntity rather than
     * postForObject, so the whole response, headers included, is at hand. Every header is logged
     * at verbose level and the body is returned as is. A reply that carries an error in its body
     * still returns normally, so callers must check getError and getUser themselves.
     */
    @Override
    public AuthResult authenticate(Context ctx, String userName,
            String password) {
        MultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("username", userName);
        mvm.add("password", password);
        String url = getServerUrl(ctx) + "/rest/auth";
        Log.d(TAG, "Authenticating user " + userName + " at URL: " + url);
        HttpEntity<AuthResult> response = loadEntity(url, mvm,
                AuthResult.class);

        AuthResult result = response.getBody();

        // Headers are read only for logging; nothing in them changes the returned result.
        HttpHeaders headers = response.getHeaders();
        Set<String> keys = headers.keySet();

        for (String key : keys) {
            Log.v(TAG, "Response header: " + key + " = "
                    + headers.get(key));
        }

        // Error and user are checked independently, so a reply with both set logs both lines.
        if (result.getError() != null) {
            Log.d(TAG, "Auth result error: "
                    + result.getError().getMessage());
            Log.d(TAG, "Auth result stacktrace: "
                    + result.getError().getStackTrace());
        }

        if (result.getUser() != null) {
            Log.d(TAG, "Auth result success: "
                    + result.getUser().getUserId());
        }

        return result;
    }

    /**
     * Single point where authenticate performs its POST. RestTemplate sends a MultiValueMap body
     * as an HTML form, and postForEntity keeps headers alongside the body. Being protected and
     * generic, it can be overridden in a subclass to change how the request is sent without
     * touching authenticate.
     */
    protected <T> HttpEntity<T> loadEntity(String url,
            MultiValueMap<String, String> mvm, Class<T> entityClass) {
        RestTemplate restTemplate = getRestTemplate();
        return restTemplate.postForEntity(url, mvm,
                entityClass);
    }

    /**
     * Sends the five registration fields to /rest/register with its own RestTemplate call instead
     * of the post helper, and returns the RegisterResult body. A rejection reported inside the
     * body is only logged here, so callers must check getError.
     */
    @Override
    public RegisterResult register(Context ctx, String userName,
            String password, String fullname, String phone, String language) {
        RestTemplate restTemplate = getRestTemplate();
        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("username", userName);
        mvm.add("password", password);
        mvm.add("fullname", fullname);
        mvm.add("phone", phone);
        mvm.add("language", language);
        String url = getServerUrl(ctx) + "/rest/register";
        Log.d(TAG, "Registering user " + userName + " at URL: " + url);
        RegisterResult result = restTemplate.postForObject(url, mvm,
                RegisterResult.class);

        if (result.getError() != null) {
            Log.d(TAG, "Register result error: "
                    + result.getError().getMessage());
            Log.d(TAG, "Register result stacktrace: "
                    + result.getError().getStackTrace());
        }

        if (result.getUser() != null) {
            Log.d(TAG, "Register result success: "
                    + result.getUser().getUserId());
        }

        return result;
    }

    /**
     * Posts the user name under the field name userId, together with the session ticket; only the
     * relative path is passed to post.
     */
    public ProfileRenderingObject getProfile(Context ctx, String userName,
            String ticket) {
        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("userId", userName);
        mvm.add("ticket", ticket);

        Log.d(TAG, "Loading profile " + userName + " at URL: /rest/profile");

        return this.post(ctx, "/rest/profile", mvm,
                ProfileRenderingObject.class);
    }

    /**
     * Posts an empty form to /rest/timestamp and maps the reply to a Date. Any exception, whether
     * from the request or from conversion, is caught and logged as a warning, so callers get null
     * instead of a failure and must handle that case.
     */
    @Override
    public Date getTimestamp(Context ctx) {
        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();

        Log.d(TAG, "Loading server timestamp at URL: /rest/timestamp");

        try {
            return this.post(ctx, "/rest/timestamp", mvm, Date.class);
        } catch (Exception e) {
            Log.w(TAG, "Failed to get server timestamp", e);
            return null;
        }
    }

    /**
     * Precondition: p must actually be a ProfileRenderingObject, because the cast throws
     * ClassCastException for any other IAuthenticatedUser implementation. The profile goes over
     * the wire as one JSON string in the profile form field, next to the ticket. If serialization
     * throws IOException, the method returns null without contacting the server.
     */
    @Override
    public RegisterResult saveProfile(Context ctx, IAuthenticatedUser p,
            String ticket) {

        String serialized = null;
        try {
            serialized = JSONUtils
                    .toJsonMapping((ProfileRenderingObject) p);

            Log.d(TAG, "Serialized profile to: " + serialized);
        } catch (IOException e) {
            Log.e(TAG, "Failed to serialize profile", e);
            return null;
        }

        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("ticket", ticket);
        mvm.add("profile", serialized);

        Log.d(TAG, "Saving profile at URL: /rest/saveProfile");

        RegisterResult result = this.post(ctx, "/rest/saveProfile", mvm,
                RegisterResult.class);

        if (result.getError() != null) {
            Log.d(TAG, "Profile save error: "
                    + result.getError().getMessage());
            Log.d(TAG, "Profile save stacktrace: "
                    + result.getError().getStackTrace());
        }

        if (result.getUser() != null) {
            Log.d(TAG, "Profile save success: "
                    + result.getUser().getUserId());
        }

        return result;
    }

    /**
     * Builds the form for /rest/v2/requestFacebookToken from Facebook session data. userId and
     * appId are always sent; every other string field goes in only when non-null, so the server
     * sees an absent field rather than an empty one. userSecret is sent under the key secret, and
     * both URLs are sent percent-encoded rather than raw.
     */
    public AuthResult requestFacebookToken(Context ctx, String userId,
            String displayName, String profileUrl, String imageUrl,
            String appId, String appSecret, String userSecret,
            String accessToken, String refreshToken, Long expires,
            String locale) {
        MultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("userId", userId);
        mvm.add("appId", appId);
        if (appSecret != null) {
            mvm.add("appSecret", appSecret);
        }
        if (displayName != null) {
            mvm.add("displayName", displayName);
        }

        // have to use url encoding!
        try {
            // Both URLs share one try block, so if encoding imageUrl threw, profileUrl would be
            // left out too and the method would carry on without either. URLEncoder turns a value
            // such as a b/c into a+b%2Fc.
            if (imageUrl != null) {
                mvm.add("imageUrl",
                        URLEncoder.encode(imageUrl, "UTF-8"));
            }

            if (profileUrl != null) {
                mvm.add("profileUrl",
                        URLEncoder.encode(profileUrl, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Failed to encode URL", e);
        }

        if (userSecret != null) {
            mvm.add("secret", userSecret);
        }
        if (accessToken != null) {
            mvm.add("accessToken", accessToken);
        }
        if (refreshToken != null) {
            mvm.add("refreshToken", refreshToken);
        }
        if (locale != null) {
            mvm.add("locale", locale);
        }

        // expires is the only optional value that is always sent: null becomes 0, otherwise its
        // decimal text is used, so 3600L becomes 3600.
        mvm.add("expires", expires != null ? expires.toString() : "0");

        RestTemplate restTemplate = getRestTemplate();
        String url = getServerUrl(ctx)
                + "/rest/v2/requestFacebookToken";
        Log.d(TAG, "Requesting Facebook token at URL: " + url);
        // postForObject keeps only the AuthResult body; unlike authenticate, no headers are read
        // here.
        AuthResult result = restTemplate.postForObject(url, mvm,
                AuthResult.class);

        if (result.getError() != null) {
            Log.d(TAG, "Facebook token request error: "
                    + result.getError().getMessage());
            Log.d(TAG, "Facebook token request stacktrace: "
                    + result.getError().getStackTrace());
        }

        if (result.getUser() != null) {
            Log.d(TAG, "Facebook token request success: "
                    + result.getUser().getUserId());
        }

        return result;
    }

    /**
     * Sends only the verification code, with no ticket, to /rest/phoneVerified; phoneVerified2
     * posts the same code together with a ticket to the v2 path.
     */
    @Deprecated
	public RegisterResult phoneVerified(Context ctx, String code) {
        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("code", code);

        Log.d(TAG, "Phone verification saved at URL: /rest/phoneVerified");

        RegisterResult result = this.post(ctx, "/rest/phoneVerified", mvm,
                RegisterResult.class);

        if (result.getError() != null) {
            Log.d(TAG, "Phone verified save error: "
                    + result.getError().getMessage());
            Log.d(TAG, "Phone verified save stacktrace: "
                    + result.getError().getStackTrace());
        }

        if (result.getUser() != null) {
            Log.d(TAG, "Phone verification request success: "
                    + result.getUser().getUserId());
        }

        return result;
	}

	/**
	 * Posts an empty form and returns whatever VersionInfo the server sends. Unlike getTimestamp
	 * it catches nothing, so failures reach the caller.
	 */
	@Override
	public VersionInfo getVersionInfo(Context ctx) {
        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();

        Log.d(TAG, "Getting Android versions: /rest/androidVersion");

        return this.post(ctx, "/rest/androidVersion", mvm,
                VersionInfo.class);
	}

	/**
	 * Submits edited contact details with the ticket to /rest/reviewProfileEmail. The full name
	 * goes under fullname, the same key register uses, and the Activity is passed on as the
	 * context.
	 */
	public RegisterResult reviewProfile(Activity ctx, String email,
			String fullName, String phone, String language, String ticket) {

        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("email", email);
        mvm.add("fullname", fullName);
        mvm.add("phone", phone);
        mvm.add("language", language);
        mvm.add("ticket", ticket);

        Log.d(TAG, "Reviewing profile for user at URL: /rest/reviewProfileEmail");

        RegisterResult result = this.post(ctx, "/rest/reviewProfileEmail", mvm,
                RegisterResult.class);

        if (result.getError() != null) {
            Log.d(TAG, "Review result error: "
                    + result.getError().getMessage());
            Log.d(TAG, "Review result stacktrace: "
                    + result.getError().getStackTrace());
        }

        if (result.getUser() != null) {
            Log.d(TAG, "Review result success: "
                    + result.getUser().getUserId());
        }

        return result;
	}

	/**
	 * Sends the phone number with the ticket to /rest/validatePhone; the RegisterResult's error
	 * and user are logged, then the result is returned unchanged.
	 */
	public RegisterResult validatePhone(Activity ctx, String phone,
			String ticket) {

        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("phone", phone);
        mvm.add("ticket", ticket);

        Log.d(TAG, "Validating phone for user at URL: /rest/validatePhone");

        RegisterResult result = this.post(ctx, "/rest/validatePhone", mvm,
                RegisterResult.class);

        if (result.getError() != null) {
            Log.d(TAG, "Validate phone result error: "
                    + result.getError().getMessage());
            Log.d(TAG, "Validate phone result stacktrace: "
                    + result.getError().getStackTrace());
        }

        if (result.getUser() != null) {
            Log.d(TAG, "Validate phone result success: "
                    + result.getUser().getUserId());
        }

        return result;
	}

	/**
	 * Code-only variant for the review flow, posting to /rest/phoneVerifiedReview without a
	 * ticket; phoneVerifiedReview2 adds the ticket and targets the v2 path.
	 */
	@Deprecated
	public RegisterResult phoneVerifiedReview(Activity ctx, String code) {
        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("code", code);

        Log.d(TAG, "Phone verification (review) saved at URL: /rest/phoneVerifiedReview");

        RegisterResult result = this.post(ctx, "/rest/phoneVerifiedReview", mvm,
                RegisterResult.class);

        if (result.getError() != null) {
            Log.d(TAG, "Phone verified (review) save error: "
                    + result.getError().getMessage());
            Log.d(TAG, "Phone verified (review) save stacktrace: "
                    + result.getError().getStackTrace());
        }

        if (result.getUser() != null) {
            Log.d(TAG, "Phone verification (review) request success: "
                    + result.getUser().getUserId());
        }

        return result;
	}

    /**
     * Mirrors phoneVerified2, with code and ticket, but targets the v2 review path and logs one
     * extra line before building the form.
     */
    public RegisterResult phoneVerifiedReview2(Activity ctx, String ticket,
        String code) {

        Log.d(TAG, "Verifying phone number (v2 API)...");

        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("code", code);
        mvm.add("ticket", ticket);

        Log.d(TAG, "Phone verification (review) saved at URL: /rest/v2/phoneVerifiedReview");

        RegisterResult result = this.post(ctx, "/rest/v2/phoneVerifiedReview", mvm,
                RegisterResult.class);

        if (result.getError() != null) {
            Log.d(TAG, "Phone verified (review) save error: "
                    + result.getError().getMessage());
            Log.d(TAG, "Phone verified (review) save stacktrace: "
                    + result.getError().getStackTrace());
        }

        if (result.getUser() != null) {
            Log.d(TAG, "Phone verification (review) request success: "
                    + result.getUser().getUserId());
        }

        return result;
    }

    /**
     * Serializes the whole GoogleUser to JSON and sends it as the single user form field to
     * /rest/requestGoogleToken. A serialization IOException yields null before any request is
     * made, so callers must tell null apart from an AuthResult that carries an error.
     */
    public AuthResult requestGoogleToken(Activity ctx, GoogleUser user) {

        String serialized = null;
        try {
            serialized = JSONUtils
                    .toJsonMapping(user);

            Log.d(TAG, "Serialized GoogleUser to: " + serialized);
        } catch (IOException e) {
            Log.e(TAG, "Failed to serialize GoogleUser", e);
            return null;
        }

        RestTemplate restTemplate = getRestTemplate();
        MultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("user", serialized);
        String url = getServerUrl(ctx)
                + "/rest/requestGoogleToken";
        Log.d(TAG, "Requesting google token at URL: " + url);
        AuthResult result = restTemplate.postForObject(url, mvm,
                AuthResult.class);

        if (result.getError() != null) {
            Log.d(TAG, "Request Google token error: "
                    + result.getError().getMessage());
            Log.d(TAG, "Request Google token stacktrace: "
                    + result.getError().getStackTrace());
        }

        if (result.getUser() != null) {
            Log.d(TAG, "Request Google token success: "
                    + result.getUser().getUserId());
        }

        return result;
    }

	/**
	 * Asks the v2 endpoint to re-authenticate a Google account identified only by its userId; its
	 * log lines reuse the wording of requestGoogleToken.
	 */
	public AuthResult requestGoogleReauth2(Activity ctx, String userId) {
        RestTemplate restTemplate = getRestTemplate();
        MultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("userId", userId);
        String url = getServerUrl(ctx)
                + "/rest/v2/requestGoogleReauth";
        Log.d(TAG, "Requesting google token at URL: " + url);
        AuthResult result = restTemplate.postForObject(url, mvm,
                AuthResult.class);

        if (result.getError() != null) {
            Log.d(TAG, "Request Google token error: "
                    + result.getError().getMessage());
            Log.d(TAG, "Request Google token stacktrace: "
                    + result.getError().getStackTrace());
        }

        if (result.getUser() != null) {
            Log.d(TAG, "Request Google token success: "
                    + result.getUser().getUserId());
        }

        return result;
	}

	/**
	 * Returns true only when the reply body deserializes to Boolean true. A null body gives false,
	 * because the null check runs before the value is unboxed.
	 */
	public boolean checkAuth2(Activity ctx, String ticket) {

        RestTemplate restTemplate = getRestTemplate();
        MultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("ticket", ticket);
        String url = getServerUrl(ctx)
                + "/rest/v2/checkAuth";
        Log.d(TAG, "Checking authentication at URL: " + url);

        Boolean result = restTemplate.postForObject(url, mvm,
                Boolean.class);

        return result != null && result;
	}

    public RegisterResult phoneVerified2(Context ctx, String ticket, String code) {
        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("code", code);
        mvm.add("ticket", ticket);

        Log.d(TAG, "Phone verification saved at URL: /rest/v2/phoneVerified");

        RegisterResult result = this.post(ctx, "/rest/v2/phoneVerified", mvm,
                RegisterResult.class);

        if (result.getError() != null) {
            Log.d(TAG, "Phone verified save error: "
                    + result.getError().getMessage());
            Log.d(TAG, "Phone verified save stacktrace: "
                    + result.getError().getStackTrace());
        }

        if (result.getUser() != null) {
            Log.d(TAG, "Phone verification request success: "
                    + result.getUser().getUserId());
        }

        return result;
    }

	/**
	 * Posts only the ticket to /rest/requestNewPhoneVerificationCode and returns the
	 * RegisterResult after logging its error and user parts.
	 */
	public RegisterResult requestNewPhoneVerificationCode(Context ctx,
			String ticket) {
        LinkedMultiValueMap<String, String> mvm = new LinkedMultiValueMap<String, String>();
        mvm.add("ticket", ticket);

        Log.d(TAG, "Requesting phone verification code at URL: /rest/requestNewPhoneVerificationCode");

        RegisterResult result = this.post(ctx, "/rest/requestNewPhoneVerificationCode", mvm,
                RegisterResult.class);

        if (result.getError() != null) {
            Log.d(TAG, "Request phone verification code error: "
                    + result.getError().getMessage());
            Log.d(TAG, "Request phone verification code stacktrace: "
                    + result.getError().getStackTrace());
        }

        if (result.getUser() != null) {
            Log.d(TAG, "Phone verification request success: "
                    + result.getUser().getUserId());
        }

        return result;
	}

	/**
	 * Delegates to the inherited reauthenticator, first logging the concrete class of ctx so the
	 * calling component shows up in the log.
	 */
	public void reauthenticate(Context ctx) {

		Log.i(TAG, String.format("Reauthenticating manually for %s...", ctx.getClass().getName()));

		reauthenticator.reauthenticate(ctx);
	}

}
