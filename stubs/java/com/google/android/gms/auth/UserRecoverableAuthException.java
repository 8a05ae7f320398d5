/*
 * Stand-in for com.google.android.gms.auth.UserRecoverableAuthException of Google Play services
 * (the LocationClient era, 6.1 and older; no registry serves it): a token request the user can
 * mend by going through the activity of getIntent().
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {

	private final Intent intent;

	public UserRecoverableAuthException(String message, Intent intent) {
		super(message);
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}
}
