/*
 * Stand-in for com.facebook.Session of the Facebook Android SDK 3.x (no registry serves it). The
 * host (a test or the start program) names the Facebook user with setHostUser; opening a session
 * then signs that user in, on the main thread and without a login screen, and ends OPENED, or
 * CLOSED_LOGIN_FAILED when the host gave no user. The e-mail is shared only when the "email"
 * permission was asked for.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Session {

	private static String hostUserId;
	private static String hostUserName;
	private static String hostUserEmail;
	private static Session activeSession;

	private final List<String> permissions;
	private SessionState state = SessionState.CREATED;
	/** The signed-in user as the Graph API gives it, once OPENED. */
	JSONObject user;

	private Session(List<String> permissions) {
		this.permissions = permissions;
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/**
	 * Host side: the user the next sign-in opens for; a null id means none.
	 */
	public static void setHostUser(String id, String name, String email) {
		hostUserId = id;
		hostUserName = name;
		hostUserEmail = email;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * Makes a new active session and signs in the host's user; the callback hears the outcome.
	 * Sign-in shows no screen here, so allowLoginUI changes nothing.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			List<String> permissions, final StatusCallback callback) {
		// Always returns the new session, where the SDK returns null when allowLoginUI is false
		// and no token is cached.
		final Session session = new Session(permissions);
		activeSession = session;
		session.state = SessionState.OPENING;
		final String id = hostUserId;
		final String name = hostUserName;
		final String email = hostUserEmail;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Exception failure = null;
				if (id == null) {
					failure = new Exception("Facebook sign-in failed: no user given");
				} else {
					try {
						JSONObject u = new JSONObject().put("id", id).put("name", name);
						if (email != null && session.permissions != null
								&& session.permissions.contains("email")) {
							u.put("email", email);
						}
						session.user = u;
					} catch (JSONException e) {
						failure = e;
					}
				}
				session.state = failure == null ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED;
				callback.call(session, session.state, failure);
			}
		});
		return session;
	}

	/**
	 * @return false: sign-in starts no activity for a result, so no result belongs to it
	 */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public SessionState getState() {
		return state;
	}
}
