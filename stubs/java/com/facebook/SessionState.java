/*
 * Stand-in for com.facebook.SessionState of the Facebook Android SDK 3.x (no registry serves it):
 * the states a Session passes through.
 */
package com.facebook;

public enum SessionState {
	CREATED,
	OPENING,
	OPENED,
	/**
	 * The SDK also has CREATED_TOKEN_LOADED, OPENED_TOKEN_UPDATED and CLOSED.
	 */
	CLOSED_LOGIN_FAILED
}
