/*
 * Runs a map screen for building a taxi order: the user sets a pickup and a drop-off through
 * address dialogs opened from two text fields and a strip of place-category buttons, through a
 * long press on the map, or through a GPS fix that is reverse geocoded into the pickup. Every
 * choice is written into the order form of the session context, which onCreate loads from storage
 * and which is handed to the dialogs, the long-press handler and the company loader. After each
 * choice the markers are redrawn, and once both ends have non-zero coordinates a route is
 * computed, drawn, and its distance and duration are stored on the order. The next button moves on
 * to loading companies only when the pickup text is non-blank and the order form reports itself
 * complete. The remaining public methods supply texts, progress and error callbacks for the menu,
 * social-auth and map interfaces the class implements.
 */
package hu.sellavel.taximost.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.activity.IMenuActivity;
import hu.sellavel.common.android.activity.ISocialAuthActivity;
import hu.sellavel.common.android.async.auth.google.AbstractGoogleAuthenticatedRequestTask;
import hu.sellavel.common.android.auth.AbstractAuthenticationHelper;
import hu.sellavel.common.android.entities.security.IAuthResult;
import hu.sellavel.common.android.map.AddressInfo;
import hu.sellavel.common.android.map.AddressType;
import hu.sellavel.common.android.map.GeoCodeUtils;
import hu.sellavel.common.android.map.GeoLocation;
import hu.sellavel.common.android.map.GpsManager;
import hu.sellavel.common.android.map.IGeoUpdateListener;
import hu.sellavel.common.android.map.ItemizedDisplayOverlay;
import hu.sellavel.common.android.map.LatLngUtils;
import hu.sellavel.common.android.map.places.GooglePlaceType;
import hu.sellavel.common.android.ui.InputUtils;
import hu.sellavel.common.android.ui.ProgressHelper;
import hu.sellavel.common.android.util.TelephonyUtils;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.TaxiApplication;
import hu.sellavel.taximost.async.LoadCompaniesTask;
import hu.sellavel.taximost.auth.AuthenticationHelper;
import hu.sellavel.taximost.map.TaxiMapView;
import hu.sellavel.taximost.map.route.INavigationDataSet;
import hu.sellavel.taximost.map.route.IRoutePlanner;
import hu.sellavel.taximost.map.route.JsonRoutePlanner;
import hu.sellavel.taximost.map.route.RoutePlanRenderer;
import hu.sellavel.taximost.ui.MenuHelper;
import hu.sellavel.taximost.ui.dialog.DialogHelper;
import hu.sellavel.taximost.ui.dialog.address.AddressDialogHelper;
import hu.sellavel.taximost.util.I18n;

import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Widgets and helpers are bound in onCreate, so every method that touches a view field assumes
 * onCreate has already run.
 */
@Deprecated
public class TaxiOrderMap extends MapActivity implements IGeoUpdateListener,
	IMenuActivity, ISocialAuthActivity, ITaxiOrderMap {
	// ---------------------------------------------
	// Constants
	// ---------------------------------------------
	private static final String TAG = TaxiOrderMap.class.getSimpleName();
	/**
	 * Marker titles: the GPS position goes into currentOverlay under this title, and pickup and
	 * drop-off go into pointsOverlay under the two below.
	 */
	private static final String OVERLAY_TITLE_CURRENT = "you are here";
	private static final String OVERLAY_TITLE_FROM = "from";
	private static final String OVERLAY_TITLE_TO = "to";

	// ---------------------------------------------
	// Members
	// ---------------------------------------------
	private AuthenticationHelper authenticationHelper = new AuthenticationHelper();

	/**
	 * Used only by googleAuthFailed to report a failed Google sign-in.
	 */
	private ErrorHandler errorHandler = new ErrorHandler();

	TaxiMapView mView;
	Drawable iconYouAreHere;
	private Drawable iconFrom;
	private Drawable iconTo;
	/**
	 * Holds the single "you are here" marker for the last GPS fix.
	 */
	ItemizedDisplayOverlay currentOverlay;
	/**
	 * Holds the pickup and drop-off markers; checkRoute zooms to this overlay's latitude and
	 * longitude span.
	 */
	ItemizedDisplayOverlay pointsOverlay;
	List<Overlay> mapOverlays;

	private EditText fromText;
	private EditText toText;
	private ImageButton satelliteButton;
	private ImageButton mapButton;
	private ImageButton nextButton;
	private LinearLayout mapButtonLayout;
	private LinearLayout satelliteButtonLayout;

	private ImageButton airportButton;
	private ImageButton clubButton;
	private ImageButton favButton;
	private ImageButton hotelButton;
	private ImageButton cornerButton;
	private ImageButton restaurantButton;
	private ImageButton shopButton;
	private ImageButton hospButton;
	private ImageButton railButton;

	private ImageButton gpsButton;
	Location location;
	private LinearLayout progressLayout;

	private ProgressBar progressBar;
	private TextView progressText;
	protected ProgressDialog progressDialog;
	/**
	 * Created in onCreate on the UI thread, so the long-press messages it receives are handled on
	 * that thread.
	 */
	private Handler longPressHandler;
	private IRoutePlanner routePlanner;

	/**
	 * Guards against starting a second GPS request while one is pending; it is cleared in
	 * onCreate, in onResume and after each fix.
	 */
	private boolean requestingUpdates = false;

	MapController mapController;
	private GpsManager gpsManager;

	/**
	 * Starts as a fresh session and may be replaced in onCreate by the stored one; the order form
	 * inside it holds all address and position state for this screen.
	 */
	private SessionContext sessionContext = new SessionContext();

	// ---------------------------------------------
	// Overriden base methods
	// ---------------------------------------------

	protected void setTitleBarColor() {
		MenuHelper.setTitleBarColor(this, 11, 11, 11);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuHelper.createOptionsMenu(this, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// MenuHelper gets the first chance at the item; the framework only sees items it did not
		// handle.
		return MenuHelper.onOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Menu items are refreshed from the session state every time the menu is about to be
		// shown.
		MenuHelper.refresh(sessionContext, menu);
		return true;
	}

	@Override
	public void logout() {
		// Authentication is cleared before the login screen opens, so the new screen receives a
		// session with no signed-in user.
		sessionContext.clearCurrentAuthentication(this);
		ActivityHelper.startActivity(this, LoginActivity.class, this.getSessionContext());
	}

	/**
	 * Only the button for the other mode stays visible: in satellite mode the map button shows,
	 * and in map mode the satellite button shows.
	 */
	private void setSatellite(boolean b) {
		mapButtonLayout.setVisibility(b ? LinearLayout.VISIBLE : LinearLayout.GONE);
		satelliteButtonLayout.setVisibility(b ? LinearLayout.GONE : LinearLayout.VISIBLE);
		mView.setSatellite(b);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Start of the timing logged at the end of onCreate; it stops before the session restore,
		// so restore and the GPS request are not counted.
		long start = SystemClock.uptimeMillis();
		requestingUpdates = false;
		setContentView(R.layout.map_full);
		setTitleBarColor();
		gpsManager = new GpsManager(this);
		// Location warnings are suppressed here; the warning state is tracked in the session
		// through isLocationWarningDisplayed and locationWarningDisplayed.
		gpsManager.setShowingGpsWarnings(false);

		fromText = (EditText)findViewById(R.id.input_from);
		fromText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the street-address dialog for the pickup (true) seeded with the text
				// currently in the field.
				AddressDialogHelper.showAddressDialog(
						TaxiOrderMap.this,
						getSessionContext(),
						fromText.getText().toString(),
						true,
						AddressType.STREET_ADDRESS);
			}
		});
		toText = (EditText)findViewById(R.id.input_to);
		toText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same dialog, but for the drop-off (false) and seeded with the drop-off text.
				AddressDialogHelper.showAddressDialog(
						TaxiOrderMap.this,
						getSessionContext(),
						toText.getText().toString(),
						false,
						AddressType.STREET_ADDRESS);
			}
		});

		// Each marker drawable is given bounds equal to its intrinsic size, because a Drawable
		// with no bounds draws nothing on an overlay.
		iconYouAreHere = this.getResources().getDrawable(
				R.drawable.youarehere);
		iconYouAreHere.setBounds(0, 0, iconYouAreHere.getIntrinsicWidth(), iconYouAreHere
				.getIntrinsicHeight());
		iconFrom = getResources().getDrawable(R.drawable.icona);
		iconFrom.setBounds(0, 0, iconFrom.getIntrinsicWidth(), iconFrom.getIntrinsicHeight());
		iconTo = getResources().getDrawable(R.drawable.iconb);
		iconTo.setBounds(0, 0, iconTo.getIntrinsicWidth(), iconTo.getIntrinsicHeight());

		// Both overlays exist before the map is looked up; they are attached below in this order,
		// so pickup and drop-off markers draw above the current-position marker.
		currentOverlay = new ItemizedDisplayOverlay(iconYouAreHere, true);
		pointsOverlay = new ItemizedDisplayOverlay(iconFrom, true);
		// map initialization
		mView = (TaxiMapView) findViewById(R.id.map_view);
		// The renderer draws planned routes directly onto this map view.
		routePlanner = new JsonRoutePlanner(this, new RoutePlanRenderer(mView));
		mView.setBuiltInZoomControls(false);
		longPressHandler = new LongPressHandler(this, this.sessionContext);
		// A long press queues a Message carrying the pressed GeoPoint, so the map dialog opens
		// from the handler after the touch event has finished.
		mView.setOnLongpressListener(new TaxiMapView.OnLongpressListener() {
			public void onLongpress(MapView view, final GeoPoint longpressLocation) {
                Message msg = new Message();
                msg.obj = longpressLocation;
                longPressHandler.sendMessage(msg);
			}
		}
		);
		mapOverlays = mView.getOverlays();
		mapOverlays.add(currentOverlay);
		mapOverlays.add(pointsOverlay);
		mapController = mView.getController();

		mapButtonLayout = (LinearLayout) findViewById(R.id.map_button_layout);
		mapButton = (ImageButton) findViewById(R.id.map_button);
		mapButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSatellite(false);
			}
		});

		satelliteButtonLayout = (LinearLayout) findViewById(R.id.satellite_button_layout);
		satelliteButton = (ImageButton) findViewById(R.id.satellite_button);
		satelliteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSatellite(true);
			}
		});

		nextButton = (ImageButton) findViewById(R.id.next_button);
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks run in order: a missing pickup address or blank pickup text gives one
				// toast, an incomplete form gives another, and only a form that passes both
				// reaches showCompanies.
				if (getSessionContext().getOrderForm().getFromAddress() == null
						|| getSessionContext().getOrderForm().getFromText() == null
						|| getSessionContext().getOrderForm().getFromText().trim().length() == 0) {
					Toast.makeText(
							TaxiOrderMap.this,
							getString(R.string.order_no_from_address),
							Toast.LENGTH_SHORT).show();
				} else if (!getSessionContext().getOrderForm().isComplete()) {
					Toast.makeText(
							TaxiOrderMap.this,
							getString(R.string.order_from_address_not_exact),
							Toast.LENGTH_SHORT).show();
				} else {
					showCompanies();
				}
			}
		});

		airportButton = (ImageButton) findViewById(R.id.address_airport);
		airportButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The category buttons below all open the address dialog for the pickup, filtered
				// to one place type; the club button passes two, night clubs and bars.
				AddressDialogHelper.showAddressDialog(
						TaxiOrderMap.this,
						getSessionContext(),
						fromText.getText().toString(),
						true,
						AddressType.PLACE,
						GooglePlaceType.airport);
			}
		});

		railButton = (ImageButton) findViewById(R.id.address_rail);
		railButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddressDialogHelper.showAddressDialog(
						TaxiOrderMap.this,
						getSessionContext(),
						fromText.getText().toString(),
						true,
						AddressType.PLACE,
						GooglePlaceType.train_station);
			}
		});
		clubButton = (ImageButton) findViewById(R.id.address_club);
		clubButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddressDialogHelper.showAddressDialog(
						TaxiOrderMap.this,
						getSessionContext(),
						fromText.getText().toString(),
						true,
						AddressType.PLACE,
						GooglePlaceType.night_club,
						GooglePlaceType.bar);
			}
		});
		restaurantButton = (ImageButton) findViewById(R.id.address_restaurant);
		restaurantButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddressDialogHelper.showAddressDialog(
						TaxiOrderMap.this,
						getSessionContext(),
						fromText.getText().toString(),
						true,
						AddressType.PLACE,
						GooglePlaceType.restaurant);
			}
		});
		hotelButton = (ImageButton) findViewById(R.id.address_hotel);
		hotelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddressDialogHelper.showAddressDialog(
						TaxiOrderMap.this,
						getSessionContext(),
						fromText.getText().toString(),
						true,
						AddressType.PLACE,
						GooglePlaceType.lodging);
			}
		});
		shopButton = (ImageButton) findViewById(R.id.address_shop);
		shopButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddressDialogHelper.showAddressDialog(
						TaxiOrderMap.this,
						getSessionContext(),
						fromText.getText().toString(),
						true,
						AddressType.PLACE,
						GooglePlaceType.shopping_mall);
			}
		});
		hospButton = (ImageButton) findViewById(R.id.address_hospital);
		hospButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddressDialogHelper.showAddressDialog(
						TaxiOrderMap.this,
						getSessionContext(),
						fromText.getText().toString(),
						true,
						AddressType.PLACE,
						GooglePlaceType.hospital);
			}
		});
		cornerButton = (ImageButton) findViewById(R.id.address_corners);
		cornerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Corners use the CORNER address type and no place filter.
				AddressDialogHelper.showAddressDialog(
						TaxiOrderMap.this,
						getSessionContext(),
						fromText.getText().toString(),
						true,
						AddressType.CORNER);
			}
		});
		favButton = (ImageButton) findViewById(R.id.address_fav);
		favButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The favourite button opens the dialog with the user's own address type.
				AddressDialogHelper.showAddressDialog(
						TaxiOrderMap.this,
						getSessionContext(),
						fromText.getText().toString(),
						true,
						AddressType.USER);
			}
		});
		gpsButton = (ImageButton) findViewById(R.id.gps_refresh_button);
		gpsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				requestGpsUpdates();
			}
		});
		// by default, use the map view
		setSatellite(false);
		// Tapping the progress overlay only hides it; a pending GPS request keeps running and will
		// still deliver a fix.
		progressLayout = (LinearLayout) findViewById(R.id.mapProgressLayout);
		progressLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				progressLayout.setVisibility(LinearLayout.GONE);
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.mapProgressBar);
		progressText = (TextView) findViewById(R.id.mapProgressText);
		// Progress helpers drive this bar in requestGpsUpdates, refreshStartPoints and
		// stopAnimation.
		ProgressHelper.init(progressBar);
		long end = SystemClock.uptimeMillis();
		// Replaces the session created at field initialisation with the stored one, if there is
		// one, then restores the address texts and markers from it.
		SessionContext stored = (SessionContext) ActivityHelper.loadSession(this);
		if (stored != null) {
			this.sessionContext = stored;
		}
		if (this.sessionContext != null) {
			
			// The pickup text is written even when it is null, whereas the drop-off text is
			// written only when present.
			fromText.setText(this.sessionContext.getOrderForm().getFromText());
			if (this.sessionContext.getOrderForm().getToText() != null) {
				toText.setText(this.sessionContext.getOrderForm().getToText());				
			}

			// Redraws the restored markers and also hides the progress overlay.
			refreshStartPoints();
		}

		
		boolean isOnline = TelephonyUtils.isOnline(this);
		// the session is only consulted when online
		boolean noFromAddress = isOnline && (sessionContext.getOrderForm().getFromText() == null
				|| sessionContext.getOrderForm().getFromText().trim().length() == 0);
		
		// A GPS fix is requested at start only when the device is online and no pickup text has
		// been restored; otherwise the restored pickup is kept.
		if (isOnline && noFromAddress) {
			Log.d(TAG, "Requesting GPS update on resume...");
			requestGpsUpdates();
		}
		Log.d(TAG, String.format("onCreate took %d ms", end - start));
	}

	private void showCompanies() {
		try {
			// An indeterminate progress dialog with an empty title; it is handed to the task, so
			// the task receives it while the list loads.
			ProgressDialog progressDialog = ProgressDialog.show(
					TaxiOrderMap.this,
					"",
					getString(R.string.order_companies_requested),
					true);
			LoadCompaniesTask task = new LoadCompaniesTask(this, this.sessionContext,
					progressDialog);
			task.start();
		} catch (Exception e) {
			Log.e(TAG, "Failed to load companies", e);
			Toast.makeText(
					this,
					getString(R.string.order_available_companies_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On every focus change, gaining or losing, the button strip is scrolled so its horizontal
		// offset equals the right edge of the corners button.
		HorizontalScrollView hsv = (HorizontalScrollView)findViewById(R.id.map_controls_scroll);
		LinearLayout button = (LinearLayout)findViewById(R.id.address_corners_button_layout);
		int x = button.getRight();
		int y = button.getTop();
		hsv.scrollTo(x, y);
	}

	private boolean checkRoute() {
		GeoPoint p1 = getSessionContext().getOrderForm().getFromPosition();
		GeoPoint p2 = getSessionContext().getOrderForm().getToPosition();
		boolean result = false;
		// A route is attempted only if both points exist and all four microdegree coordinates are
		// non-zero, so a point lying exactly on the equator or the prime meridian counts as unset.
		if (p1 != null && p2 != null && p1.getLatitudeE6() != 0 && p1.getLongitudeE6() != 0
				&& p2.getLatitudeE6() != 0 && p2.getLongitudeE6() != 0) {
			// Coordinates are converted from GeoPoint microdegrees with LatLngUtils before the
			// planner call.
			INavigationDataSet ds = routePlanner.calculateRoute(LatLngUtils
					.convertE6ToLatLng(p1.getLatitudeE6()), LatLngUtils
					.convertE6ToLatLng(p1.getLongitudeE6()), LatLngUtils
					.convertE6ToLatLng(p2.getLatitudeE6()), LatLngUtils
					.convertE6ToLatLng(p2.getLongitudeE6()),
					1);
			if (ds != null) {
				// A zero distance skips the toast and the estimates but still draws the path.
				if (ds.getDistanceMeters() != 0) {
					// Minutes are truncated then incremented: 125 s gives 2 + 1 = 3, and 120 s
					// also gives 3.
					int min = (ds.getDurationSecs() / 60) + 1;
					Toast.makeText(
							this,
							String.format(
									getString(R.string.map_distance),
									ds.getDistanceMeters(),
									min),
							Toast.LENGTH_LONG).show();
					getSessionContext().getOrderForm().getOrder().setEstimatedDistance(
							(float) ds.getDistanceMeters());
					getSessionContext().getOrderForm().getOrder().setEstimatedDuration((float) min);
				}
				routePlanner.drawPath(ds, Color.parseColor("#add331"));
			}
			// The map is fitted to the marker span and centred on the midpoint, then zoom 14 is
			// applied last, so the final zoom level is 14 whatever the span.
			MapController mc = mView.getController();
			mc.zoomToSpan(pointsOverlay.getLatSpanE6(), pointsOverlay.getLonSpanE6());
			// Integer average of the E6 values, e.g. latitudes 47000000 and 47500000 give
			// 47250000; even two longitudes of 180000000 sum to 360000000, well inside int range.
			mc.animateTo(new GeoPoint((p1.getLatitudeE6() + p2.getLatitudeE6()) / 2,
					(p1.getLongitudeE6() + p2.getLongitudeE6()) / 2));
			mc.setZoom(14);
			// True once both points are valid, even if the planner returned no data set.
			result = true;
		}
		return result;
	}
	
	/**
	 * MapActivity requires this override; this screen reports that no route is displayed.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	// ---------------------------------------------
	// Overriden MapActivity methods
	// ---------------------------------------------

	@Override
	protected void onResume() {
		// A request left pending when the screen was paused is forgotten here, so the GPS button
		// works again.
		requestingUpdates = false;
		gpsButton.setEnabled(true);
		// When the pickup came from a previous address, the map is recentred on it each time the
		// screen returns.
		if (getSessionContext().getOrderForm().isFromPreviousAddress()) {
			MapController mc = mView.getController();
			if (getSessionContext().getOrderForm().getFromPosition() != null) {
				mc.animateTo(getSessionContext().getOrderForm().getFromPosition());
			}
		}
		super.onResume();
	}

	// ---------------------------------------------
	// Private methods for GPS handling
	// ---------------------------------------------
	private void requestGpsUpdates() {
		// A second request while one is pending is only logged.
		if (requestingUpdates) {
			Log.d(TAG, "GPS update already requested, exiting...");
		} else {
			// The progress overlay appears before detection, so the user sees it whether or not a
			// provider is found.
			ProgressHelper.startAnimation(progressBar);
			this.progressText.setText(R.string.map_detecting_location);
			progressLayout.setVisibility(LinearLayout.VISIBLE);
			// Only when a provider is available is the flag set and the button disabled; otherwise
			// just a warning is logged, and the overlay stays until tapped or hidden by a later
			// refresh.
			if (gpsManager.detect()) {
				requestingUpdates = true;
				gpsButton.setEnabled(false);
				// Coarse accuracy with the values 2000L and 0.0F passed through to GpsManager.
				gpsManager.requestLocationUpdates(
						Criteria.ACCURACY_COARSE,
						2000L,
						0.0F);
			} else {
				Log.w(TAG, "Location detection is not available");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Updates still requested when the screen goes, before any fix, are released.
		gpsManager.removeUpdates();
		super.onDestroy();
	}

	/**
	 * Handles a fix: it centres the map at zoom 16, stores the position as the current one, stops
	 * updates so each request yields one fix, and fills the pickup from the fix only if none is
	 * set yet.
	 */
	public void locationChanged(double lat, double lng) {
		// Refresh map position
		GeoPoint p = new GeoPoint(
				LatLngUtils.convertLatLngToE6(lat),
				LatLngUtils.convertLatLngToE6(lng));
		mapController.animateTo(p);
		mapController.setZoom(16);

		getSessionContext().getOrderForm().setCurrentPosition(p);
		Log.i(TAG, "Current position detected via GPS: "
				+ p.getLatitudeE6() + ", " + p.getLongitudeE6());

		// Clean up updates
		gpsManager.removeUpdates();

		// Notify user of GPS recieved
		Toast.makeText(
				this,
				getString(R.string.order_gps_recieved),
				Toast.LENGTH_SHORT).show();
		if (getSessionContext().getOrderForm().getFromAddress() == null) {
			try {
				// Reverse geocoding writes the pickup into the order form; the field is then
				// filled from the form, not from the fix.
				getSessionContext().reverseGeocodeFromPosition(this, p);
				Log.i(TAG, "From position set to current position: "
						+ p.getLatitudeE6() + ", " + p.getLongitudeE6());
				// Fill text
				fromText.setText(getSessionContext().getOrderForm().getFromText());

				refreshStartPoints();
			} catch (Exception e) {
				// On a geocoding failure the map stays on the fix and only the progress is
				// stopped.
				Log.e(TAG, "Failed to detect start address", e);
				stopAnimation();
			}
		} else {
			stopAnimation();
		}
		// Cleared last so the GPS button is re-enabled on every path, including a geocoding
		// failure.
		requestingUpdates = false;
		gpsButton.setEnabled(true);
	}

	/**
	 * Places the pickup marker and, when GeoCodeUtils judges the current GPS point to differ from
	 * the pickup, a separate "you are here" marker, then hides the progress overlay.
	 */
	public void refreshStartPoints() {
		GeoPoint fromPoint = getSessionContext().getOrderForm().getFromPosition();
		// From selected from address
		pointsOverlay.addOverlay(fromPoint, OVERLAY_TITLE_FROM, iconFrom, true);
		// From current geolocation
		GeoPoint currentPoint = getSessionContext().getOrderForm().getCurrentPosition();
		if (GeoCodeUtils.pointsDifferent(currentPoint, fromPoint)) {
			currentOverlay.addOverlay(currentPoint, OVERLAY_TITLE_CURRENT);
		}
		mView.refreshDrawableState();
		ProgressHelper.stopAnimation(progressBar);
		progressLayout.setVisibility(LinearLayout.GONE);
	}

	// ---------------------------------------------
	// Keyboard handling
	// ---------------------------------------------
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The focused view is captured before dispatch, because dispatching the touch may move
		// focus.
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);
		if (v instanceof AutoCompleteTextView) {
			// Focus is read again after dispatch, so w may differ from v.
			View w = getCurrentFocus();
			int[] scrcoords = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Raw screen coordinates are shifted into the parent's space: with w at left 20 in its
			// parent and 50 on screen, a tap at raw x 40 gives 40 + 20 - 50 = 10, which is left of
			// 20 and so outside.
			float x = event.getRawX() + w.getLeft() - scrcoords[0];
			float y = event.getRawY() + w.getTop() - scrcoords[1];

			// The keyboard is hidden only when a finger is lifted outside the focused field.
			if (event.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight()
					|| y < w.getTop() || y > w.getBottom())) {
				InputUtils.hideSoftInput(this);
			}
		}
		return ret;
	}

	public SessionContext getSessionContext() {
		return sessionContext;
	}

	/**
	 * Re-reads a location already stored in the order form rather than taking an address; loc is
	 * dereferenced in the log, so the chosen end must be set before this is called.
	 */
	public void refreshFromOrderForm(boolean from) {
		GeoLocation loc = null;
		if (from) {
			loc = getSessionContext().getOrderForm().getFromLocation();
			Log.i(TAG, "From position set to position: "
					+ loc.getLatE6() + ", " + loc.getLngE6());
			fromText.setText(getSessionContext().getOrderForm().getFromText());
		} else {
			loc = getSessionContext().getOrderForm().getToLocation();
			Log.i(TAG, "To position set to position: "
					+ loc.getLatE6() + ", " + loc.getLngE6());
			toText.setText(getSessionContext().getOrderForm().getToText());
		}
		// The pickup goes through refreshStartPoints, while the drop-off just adds its marker and
		// stops the progress.
		if (from) {
			refreshStartPoints();
		} else { // To
			pointsOverlay.addOverlay(loc.toGeoPoint(), OVERLAY_TITLE_TO, iconTo, true);
			stopAnimation();
		}
		// Without a drawable route, only a pickup change pans the map; a drop-off change leaves
		// the view where it was.
		if (!checkRoute() && from) {
			MapController mc = mView.getController();
			mc.animateTo(loc.toGeoPoint());
		}
	}

	/**
	 * Back closes this screen outright.
	 */
	public void onBackPressed() {
		finish();
	}

	public void setRouteElement(Address address, boolean from, AddressType type) {
		if (from) {
			// The field shows the address without postal code, while routeElementSelected stores
			// the full formatted address in the order form.
			fromText.setText(new AddressInfo(address, false).getFormattedAddressWithNoPostalCode());
			// Clearing this stops onResume from recentring on an earlier pickup once the user has
			// picked a new one.
			sessionContext.getOrderForm().setFromPreviousAddress(false);
		} else {
			toText.setText(new AddressInfo(address, false).getFormattedAddressWithNoPostalCode());
		}
		this.routeElementSelected(address, from, type);
	}

	private void routeElementSelected(Address a, boolean from, AddressType type) {
		// A null address changes nothing in the order form and only stops the progress.
		if (a != null) {
			GeoPoint p = LatLngUtils.convertLatLngToGeoPoint(a.getLatitude(), a.getLongitude());
			AddressInfo ai = new AddressInfo(a, false);
			if (from) {
				// Position, address info, full text and type are stored together, so checkRoute
				// and the next button see a consistent pickup.
				getSessionContext().getOrderForm().setFromPosition(
						p,
						ai,
						ai.getFormattedAddress(),
						type);
				refreshStartPoints();
			} else { // To
				getSessionContext().getOrderForm().setToPosition(
						p,
						ai,
						ai.getFormattedAddress(),
						type);
				pointsOverlay.addOverlay(p, OVERLAY_TITLE_TO, iconTo, true);
				stopAnimation();
			}
			if (!checkRoute() && from) {
				MapController mc = mView.getController();
				mc.animateTo(p);
			}
		} else {
			stopAnimation();
		}
	}

	public void register() {
		// Authentication is cleared before registration starts, as in logout.
		sessionContext.clearCurrentAuthentication(this);
		ActivityHelper.startActivity(this, RegisterActivity.class, getSessionContext());
	}

	public void stopAnimation() {
		ProgressHelper.stopAnimation(progressBar);
		progressLayout.setVisibility(LinearLayout.GONE);
	}

	public void toOfflineMode() {
		ActivityHelper.startActivity(this, OfflineCompanies.class, this.sessionContext);
	}

	public TaxiApplication getApplicationBaseImpl() {
		return (TaxiApplication) this.getApplication();
	}

	/**
	 * Opens the login screen first, then reports the Google error, then hides the progress
	 * overlay.
	 */
	public void googleAuthFailed(IAuthResult res) {
		ActivityHelper.startActivity(this, LoginActivity.class, this.sessionContext, true);
		errorHandler.handleGoogleError(this, res);
		ProgressHelper.stopAnimation(progressBar);
		progressLayout.setVisibility(LinearLayout.GONE);
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressTextId(int id) {
		// The text view exists only after onCreate; before that, progress text updates are
		// ignored.
		if (this.progressText != null) {
			this.progressText.setText(id);
		}
	}

	public void setProgressText(String text) {
		if (this.progressText != null) {
			this.progressText.setText(text);
		}
	}

	public Activity asActivity() {
		return this;
	}

	public Context asContext() {
		return this;
	}

	public String getNoInternetText() {
		return I18n.getNoInternetText(this);
	}

	public String getSigningInText() {
		return I18n.getSigningInText(this);
	}

	public String getSigningInTextFb(String name) {
		return I18n.getSigningInTextFb(this, name);
	}

	public String getSigningInGoogleText(String googleId) {
		return I18n.getSigningInTextGoogle(this, googleId);
	}

	public String getFacebookUpdatingText() {
		return I18n.getFacebookUpdatingText(this);
	}

	public String getEnableGoogleLoginText() {
		return I18n.getEnableGoogleLoginText(this);
	}

	public String getBaseUri() {
		return I18n.getBaseUri(this);
	}

	public String getInvalidGoogleLoginText() {
		return I18n.getInvalidGoogleLoginText(this);
	}

	public AbstractGoogleAuthenticatedRequestTask createGoogleAuthenticatedRequestTask(
			DefaultHttpClient client,
			String url) {
		// Google-authenticated requests are not supported from this screen; any call throws.
		throw new UnsupportedOperationException();
	}

	public void noInternet() {
	}

	public AbstractAuthenticationHelper getAuthenticationHelper() {
		return authenticationHelper;
	}

	public LocationManager getLocationManager() {
		// Looked up from the system service on each call, not cached.
		return (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
	}

	public void showNotAvailableToast() {
		Toast.makeText(
				this,
				getString(R.string.gps_not_available),
				Toast.LENGTH_SHORT).show();
	}

	public void show(final String message) {
		// Posted to the UI thread, so this can be called from a background thread.
		this.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(
						TaxiOrderMap.this,
						message,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Static nested class, so it holds only the activity and session passed to its constructor.
	 */
	static class LongPressHandler extends Handler {
		private TaxiOrderMap context;
		private SessionContext session;

        LongPressHandler(TaxiOrderMap ctx, SessionContext session) {
            context = ctx;
            this.session = session;
        }

        @Override
        public void handleMessage(Message msg) {
            // The dialog gets the session that was passed when the handler was created in
            // onCreate.
            Dialog dlg = DialogHelper.createMapDialog(context, this.session, ((GeoPoint)msg.obj));
    		dlg.show();
        }
	}

	@Override
	public void enableMapPlacesTask() {
		// NO-OP
	}

	@Override
	public void loadPlacesMarkers(GeoPoint pos, boolean changedAddress) {
		// NO-OP		
	}

	@Override
	public void showErrorDialog(final int code) {
		// The dialog is built and shown on the UI thread, so callers may report Play services
		// errors from any thread.
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The request code is returned with the result of the dialog's resolution
				// activity.
				Dialog d = GooglePlayServicesUtil.getErrorDialog(
						code, 
						TaxiOrderMap.this, 
						REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
				d.show();
			}
		});
	}

	@Override
	public int getGpsProviderDisabledMessageId() {
		return R.string.location_gps_disabled;
	}

	@Override
	public int getNetworkProviderDisabledMessageId() {
		return R.string.location_network_disabled;
	}

	@Override
	public boolean isLocationWarningDisplayed() {
		// Returns true while the session has not recorded the GPS alert as shown, and also when
		// there is no session.
		return getSessionContext() == null || !getSessionContext().isGpsAlertShown();
	}

	@Override
	public void locationWarningDisplayed() {
		// Records in the session that the alert was shown; with no session nothing is stored.
		if (getSessionContext() != null) {
			getSessionContext().gpsAlertShown();
		}
	}
}
