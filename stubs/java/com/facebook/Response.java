/*
 * Stand-in for com.facebook.Response of the Facebook Android SDK 3.x (no registry serves it): the
 * answer to a Request, either the requested object as JSON or an error message.
 */
package com.facebook;

public class Response {

	/**
	 * Unlike the SDK's Response, nothing but toString reads these.
	 */
	private final String body;
	private final String error;

	Response(String body, String error) {
		this.body = body;
		this.error = error;
	}

	@Override
	public String toString() {
		return error == null ? "{Response: " + body + "}" : "{Response: error: " + error + "}";
	}
}
