/*
 * Stand-in for com.google.android.gms.auth.GoogleAuthUtil of Google Play services (the
 * LocationClient era, 6.1 and older; no registry serves it). A token is issued for a Google account
 * that the device's AccountManager holds: "ya29." followed by the account name's UTF-8 bytes in
 * URL-safe Base64 without padding. The replacement server's /oauth2/v1/userinfo decodes exactly
 * this back to the account, so the two must change together.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class GoogleAuthUtil {

	private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

	private GoogleAuthUtil() {
	}

	/**
	 * @throws GooglePlayServicesAvailabilityException when GooglePlayServicesUtil reports Play
	 *         services unavailable
	 * @throws GoogleAuthException when the device holds no Google account of that name
	 */
	public static String getToken(Context context, String accountName, String scope)
			throws IOException, UserRecoverableAuthException, GoogleAuthException {
		// Play services throws IllegalStateException when getToken runs on the main thread and
		// fetches a real token for the scope; this one checks no thread, ignores scope and builds
		// the token locally.
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (status != ConnectionResult.SUCCESS) {
			throw new GooglePlayServicesAvailabilityException(status,
					"Google Play services not available, status " + status,
					new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
		}
		for (Account account : AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
			if (account.name.equals(accountName)) {
				return "ya29." + Base64.getUrlEncoder().withoutPadding()
						.encodeToString(accountName.getBytes(StandardCharsets.UTF_8));
			}
		}
		throw new GoogleAuthException("No Google account named " + accountName + " on this device");
	}

	/**
	 * Drops the token from the AccountManager's cache of Google tokens.
	 */
	public static void invalidateToken(Context context, String token) {
		AccountManager.get(context).invalidateAuthToken(GOOGLE_ACCOUNT_TYPE, token);
	}
}
