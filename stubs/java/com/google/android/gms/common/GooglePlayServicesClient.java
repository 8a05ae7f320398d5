/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesClient of Google Play services (the
 * LocationClient era, 6.1 and older; no registry serves it): a client that connects to Play
 * services and reports the outcome through its callbacks.
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {

	/**
	 * Play services' interface also has isConnected and isConnecting.
	 */
	void connect();

	void disconnect();

	interface ConnectionCallbacks {

		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	interface OnConnectionFailedListener {

		void onConnectionFailed(ConnectionResult result);
	}
}
