/*
 * Stand-in for com.facebook.Request of the Facebook Android SDK 3.x (no registry serves it): the
 * Graph API "me" request, answered from the user the Session signed in. The callback runs on the
 * main thread.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	/**
	 * Without an open session the callback gets no user and an error response.
	 */
	public void executeAsync() {
		// The SDK's executeAsync returns a RequestAsyncTask and queries the Graph API; this one
		// returns nothing and reads session.user.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (session != null && session.isOpened()) {
					callback.onCompleted(new GraphUser(session.user), new Response(session.user.toString(), null));
				} else {
					callback.onCompleted(null, new Response(null, "An open session is required"));
				}
			}
		});
	}
}
