/*
 * Stand-in for com.google.android.gms.location.LocationClient of Google Play services (the
 * LocationClient era, 6.1 and older; no registry serves it). It hands on to the platform's
 * android.location.LocationManager, so the fixes are the ones that service gets. connect() answers
 * on the main thread: onConnected when GooglePlayServicesUtil reports Play services available,
 * otherwise onConnectionFailed with that status.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements GooglePlayServicesClient {

	private final Context context;
	private final ConnectionCallbacks connectionCallbacks;
	private final OnConnectionFailedListener connectionFailedListener;
	private final LocationManager locationManager;
	private final List<android.location.LocationListener> platformListeners =
			new ArrayList<android.location.LocationListener>();
	private boolean connected;

	public LocationClient(Context context, ConnectionCallbacks connectionCallbacks,
			OnConnectionFailedListener connectionFailedListener) {
		this.context = context;
		this.connectionCallbacks = connectionCallbacks;
		this.connectionFailedListener = connectionFailedListener;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
				if (status == ConnectionResult.SUCCESS) {
					connected = true;
					connectionCallbacks.onConnected(null);
				} else {
					// The resolution is always null, where Play services attaches a PendingIntent
					// when the user can resolve the error.
					connectionFailedListener.onConnectionFailed(new ConnectionResult(status, null));
				}
			}
		});
	}

	/**
	 * Stops every update this client requested.
	 */
	@Override
	public void disconnect() {
		// Updates stop only here: unlike Play services, this class has no removeLocationUpdates or
		// getLastLocation.
		for (android.location.LocationListener l : platformListeners) {
			locationManager.removeUpdates(l);
		}
		platformListeners.clear();
		connected = false;
	}

	/**
	 * High accuracy listens to the GPS and network providers, any other priority to the network
	 * provider, each with the request's interval, fastest interval and accuracy.
	 */
	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		if (!connected) {
			throw new IllegalStateException("Not connected. Call connect() and wait for onConnected().");
		}
		android.location.LocationListener l = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		platformListeners.add(l);
		boolean high = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY;
		android.location.LocationRequest platformRequest =
				new android.location.LocationRequest.Builder(request.interval)
						.setMinUpdateIntervalMillis(request.fastestInterval)
						.setQuality(high ? android.location.LocationRequest.QUALITY_HIGH_ACCURACY
								: android.location.LocationRequest.QUALITY_BALANCED_POWER_ACCURACY)
						.build();
		List<String> providers = new ArrayList<String>();
		if (high) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		providers.add(LocationManager.NETWORK_PROVIDER);
		for (String provider : providers) {
			// Providers the device lacks are skipped without error, so with neither present the
			// listener is kept but never called; Play services' fused provider chooses its sources
			// itself.
			if (locationManager.getAllProviders().contains(provider)) {
				locationManager.requestLocationUpdates(provider, platformRequest,
						context.getMainExecutor(), l);
			}
		}
	}
}
