/*
 * Runs the taxi-order map screen, where the user picks a start point and a destination and then
 * moves on to the list of companies. Every step reads and writes one SessionContext, whose order
 * form holds the start and destination positions, texts and route estimates. onCreate builds the
 * views and loads the stored session. onResume sets up the map and connects the location client,
 * and onConnected then requests updates. The first fix, or a fix after the my-location button, is
 * reverse-geocoded in GetAddressTask, and the result becomes the start point. Nearby places are
 * searched in MapPlacesTask and drawn as markers. Choices made in dialogs come back through
 * setRouteElement or refreshFromOrderForm, which update the markers, plan the route and move the
 * camera.
 */
package hu.sellavel.taximost.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.GeoPoint;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.activity.IMenuActivity;
import hu.sellavel.common.android.async.auth.google.AbstractGoogleAuthenticatedRequestTask;
import hu.sellavel.common.android.auth.AbstractAuthenticationHelper;
import hu.sellavel.common.android.entities.geo.Place;
import hu.sellavel.common.android.entities.security.IAuthResult;
import hu.sellavel.common.android.map.AddressInfo;
import hu.sellavel.common.android.map.AddressType;
import hu.sellavel.common.android.map.AddressWrapper;
import hu.sellavel.common.android.map.GeoCodeUtils;
import hu.sellavel.common.android.map.GeoLocation;
import hu.sellavel.common.android.map.LatLngUtils;
import hu.sellavel.common.android.map.places.GooglePlaceType;
import hu.sellavel.common.android.ui.InputUtils;
import hu.sellavel.common.android.ui.ProgressHelper;
import hu.sellavel.common.android.ui.ToastHelper;
import hu.sellavel.taximost.ClientConstants;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.TaxiApplication;
import hu.sellavel.taximost.async.LoadCompaniesTask;
import hu.sellavel.taximost.auth.AuthenticationHelper;
import hu.sellavel.taximost.map.places.GooglePlacesAdapter;
import hu.sellavel.taximost.map.route.INavigationDataSet;
import hu.sellavel.taximost.map.route.IRoutePlanner;
import hu.sellavel.taximost.map.route.JsonRoutePlanner;
import hu.sellavel.taximost.map.route.RoutePlanRendererV2;
import hu.sellavel.taximost.ui.MenuHelper;
import hu.sellavel.taximost.ui.dialog.DialogHelper;
import hu.sellavel.taximost.ui.dialog.address.AddressDialogHelper;
import hu.sellavel.taximost.util.GeocodeHelper;
import hu.sellavel.taximost.util.I18n;
import hu.sellavel.taximost.util.LocationSettingsHelper;
import hu.sellavel.taximost.voice.AddressDetector;
import hu.sellavel.taximost.voice.IVoiceRecognitionActivity;
import hu.sellavel.taximost.voice.VoiceRecognition;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The activity answers the callbacks for the location client, the menus, the order-map contract
 * and voice recognition. All of them act on the same sessionContext field and the same map.
 */
public class TaxiOrderMap2 extends FragmentActivity implements
GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener,
		LocationListener, IMenuActivity, ITaxiOrderMap,
		IVoiceRecognitionActivity {

	/**
	 * Reverse-geocodes a Location on a background thread. Its result is handled on the UI thread,
	 * where a found address becomes the start point of the order.
	 */
	private class GetAddressTask extends AsyncTask<Location, Void, Address> {

		Context mContext;

		public GetAddressTask(Context context) {
			super();
			mContext = context;

		}

		@Override
		protected void onPostExecute(Address address) {
			Log.d(TAG, "Done with address: " + address);
			// mAddress is overwritten even when the lookup returned null.
			mAddress = address;
			// Both the main progress overlay and the small progress bar next to the start field
			// are cleared before the result is checked, so a failed lookup also stops them.
			stopAnimation();
			hideFromProgress();
			if (address != null) {
				// With from set to true, this stores the start position and its text in the order
				// form, updates the start marker and tries to plan a route.
				routeElementSelected(address, true, AddressType.STREET_ADDRESS);
				Log.i(TAG, "From position set to current position: "
						+ mLocation.getLatitude() + ", "
						+ mLocation.getLongitude());
				// The field shows the text that routeElementSelected has just stored in the order
				// form, not a value built from the raw address.
				fromText.setText(getSessionContext().getOrderForm()
						.getFromText());
				// routeElementSelected has already refreshed the start marker, so this call
				// applies the marker update and hides the overlay a second time.
				refreshStartPoints();
			} else {
				Log.w(TAG, "GPS failed, address was null");
				// A null address means either that the geocoder found nothing or that no location
				// was passed. In both cases the only feedback is this long toast.
				ToastHelper
						.toastLong(mContext, getString(R.string.geocoder_error));
			}
		}

		@Override
		protected Address doInBackground(Location... params) {
			Address address = null;
			// Only the first Location picks the locale. The whole parameter array is still handed
			// to the geocode helper.
			if (params != null && params.length != 0) {
				Locale locale = getSessionContext().loadLocaleFromLocation(
						mContext, params[0]);
				address = GeocodeHelper.reverseGeocode(mContext, locale, params);
			} else {
				Log.w(TAG, "No location specified");
			}
			return address;
		}

	}

	/**
	 * Searches for places around a GeoPoint on a background thread. On the UI thread it replaces
	 * every earlier place marker with markers for the new results.
	 */
	private class MapPlacesTask extends
			AsyncTask<GeoPoint, Void, List<Address>> {

		Context mContext;

		public MapPlacesTask(Context context) {
			super();
			mContext = context;
		}

		@Override
		protected void onPostExecute(List<Address> address) {

			// The overlay is hidden for every outcome. A null or empty result leaves the earlier
			// markers and placesByName as they were.
			stopAnimation();
			if (address != null) {
				if (address.size() > 0) {
					Log.i(TAG, String.format(
							"MapPlacesTask found %d items", address.size()));
					mMapPlaces = address;
					// The old markers are removed from the map before the lists are rebuilt, so
					// repeated searches do not stack markers on top of each other.
					if (mMapMarkers != null && mMapMarkers.size() > 0) {
						for (Marker m : mMapMarkers) {
							m.remove();
						}
					}

					mMapMarkers = new ArrayList<Marker>();
					// The name index is replaced as well, so an info-window click can only resolve
					// places from the latest search.
					placesByName = new Hashtable<String, AddressWrapper>();

					for (Address place : mMapPlaces) {
						String name = place.getFeatureName();
						String icon = null;
						String[] types = null;
						String addressStr = null;
						boolean essential = false;
						// Only AddressWrapper entries carry an icon, types, vicinity and the
						// essential flag. A plain Address gets the default info icon and no
						// snippet.
						if (place instanceof AddressWrapper) {
							AddressWrapper aw = (AddressWrapper) place;
							if (name != null) {
								// Places are keyed by feature name. When two results share a name,
								// the later one wins, and a click on either marker opens the later
								// place.
								placesByName.put(name, aw);
							}
							icon = aw.getIcon();
							types = aw.getTypes();
							// The short vicinity text is preferred for the snippet. Otherwise the
							// first address line is used.
							if (aw.getVicinity() != null) {
								addressStr = aw.getVicinity();
							} else {
								addressStr = place.getAddressLine(0);
							}
							essential = aw.isEssential();
						}
						// A place without a feature name gets no marker.
						if (name != null) {
							BitmapDescriptor bd = null;
							// Icons are picked only when types are present. A non-essential place
							// takes the first type that has both an enum constant and an entry in
							// placesIcons. An essential place takes the dedicated icon. For types
							// ["x", "restaurant"], where "x" has no constant, valueOf throws, the
							// failure is logged, and the restaurant icon is used.
							if (types != null && types.length > 0) {
								if (!essential) {

									for (String type : types) {
										GooglePlaceType t = null;
										try {
											t = GooglePlaceType.valueOf(type);
										} catch (Exception ex) {
											Log.w(TAG,
													"Failed to load icon locally: "
															+ ex.getMessage());
										}
										if (t != null
												&& placesIcons.containsKey(t)) {
											bd = placesIcons.get(t);
											break;
										}
									}
								} else {
									bd = taxiMostIcon;
								}
							}
							// The fallback covers places with no types, with no type that has an
							// icon, and essential places that have no types.
							if (bd == null) {
								Log.d(TAG, "Using default image info icon: "
										+ icon);
								bd = iconInfo;
							}
							MarkerOptions opts = new MarkerOptions().position(
									new LatLng(place.getLatitude(), place
											.getLongitude())).title(name).icon(
									bd);

							if (addressStr != null) {
								opts.snippet(addressStr);
							}

							// Each marker is kept so that the next search can remove it.
							Marker marker = mMap.addMarker(opts);
							mMapMarkers.add(marker);
						}
					}
				} else {
					Log.i(TAG, "MapPlacesTask returned empty results");
				}

			} else {
				Log.w(TAG, "MapPlaces failed, address list was null");
			}
		}

		@Override
		protected List<Address> doInBackground(GeoPoint... params) {
			List<Address> list = null;
			// Only the first GeoPoint is searched.
			if (params != null && params.length != 0) {
				GooglePlacesAdapter ad = new GooglePlacesAdapter(mContext);
				try {
					// The E6 integer coordinates are converted to degrees for the places search.
					// The radius and the type filter come from ClientConstants.
					double lat = LatLngUtils.convertE6ToLatLng(params[0]
							.getLatitudeE6());
					double lng = LatLngUtils.convertE6ToLatLng(params[0]
							.getLongitudeE6());

					String key = mContext.getString(R.string.google_places_key);
					list = ad.searchRadius(key, lat, lng, null, ClientConstants.DEFAULT_RADIUS_MAP_METRES,
							ClientConstants.MAP_PLACES_TYPES);
					// Essential places are added only when the start city is known. They are
					// fetched for that city within 0.2 km, that is 200 metres, of the searched
					// point.
					if (sessionContext.getOrderForm().getFromCity() != null) {
						double radKm = 0.2;
						List<Place> essential = sessionContext
								.getEssentialPlacesByCity(TaxiOrderMap2.this,
										sessionContext.getOrderForm()
												.getFromCity(), null, radKm,
										params[0]);
						if (essential != null && essential.size() > 0) {
							// Essential places are appended after the search results. They are
							// therefore iterated later, and an essential place overwrites a search
							// result with the same name in placesByName.
							list.addAll(GeoCodeUtils.transformPlacesToAddress(
									essential, null));
						}
					}
				} catch (Exception ex) {
					Log.e(TAG, "MapPlacesTask error", ex);
					// Any failure, including one in the essential-place lookup, discards the whole
					// list. onPostExecute then logs it and keeps the existing markers.
					list = null;
				}
			} else {
				Log.w(TAG, "No input GeoPoint was specified");
			}
			return list;
		}

	}

	private static final String TAG = TaxiOrderMap2.class.getSimpleName();

	/**
	 * Null until setUpMapIfNeeded obtains the map from the fragment.
	 */
	private GoogleMap mMap;

	/**
	 * Markers from the most recent places search. They are removed and rebuilt together.
	 */
	private List<Marker> mMapMarkers;

	private List<Address> mMapPlaces;

	/**
	 * The start marker and the destination marker are each created once by setMarker and then only
	 * moved and retitled.
	 */
	private Marker fromMarker;

	private Marker toMarker;

	private EditText fromText;
	private EditText toText;

	/**
	 * Holds the last reverse-geocoded address, which may be null.
	 */
	private Address mAddress;

	private LinearLayout progressLayout;

	private ProgressBar progressBar;

	private TextView progressText;

	private ProgressBar fromProgressBar;

	protected ProgressDialog progressDialog;

	private ImageButton nextButton;

	private BitmapDescriptor iconFrom;

	private BitmapDescriptor iconTo;

	private BitmapDescriptor iconInfo;

	/**
	 * While true, loadPlacesMarkers skips every request. It is set after a load made with
	 * changedAddress, and cleared by enableMapPlacesTask and in onCreate.
	 */
	private boolean addressChanged;

	private LocationClient mLocationClient;

	/**
	 * Holds the latest fix. It is null until the first one, which is how onLocationChanged tells
	 * the first fix apart from later ones.
	 */
	private Location mLocation;

	private IRoutePlanner routePlanner;

	/**
	 * One static request shared by every instance of the activity. It asks for high-accuracy
	 * updates every 5 seconds and accepts them as often as every 16 ms.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create()
			.setInterval(5000) // 5 seconds
			.setFastestInterval(16) // 16ms = 60fps
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	private ImageButton airportButton;

	private ImageButton railButton;

	private ImageButton clubButton;

	private ImageButton restaurantButton;

	private ImageButton hotelButton;

	private ImageButton shopButton;

	private ImageButton hospButton;

	private ImageButton cornerButton;

	private ImageButton favButton;

	/**
	 * Maps a marker title to the place behind it, for the current places search only.
	 */
	private Map<String, AddressWrapper> placesByName;

	/**
	 * Set by the my-location button. It makes the next fix re-geocode the start even when a start
	 * address already exists.
	 */
	private boolean locationChangeRequested;

	/**
	 * Maps a place type to its marker icon. It is filled in onCreate, and several types share one
	 * drawable.
	 */
	private Map<GooglePlaceType, BitmapDescriptor> placesIcons;

	private BitmapDescriptor taxiMostIcon;

	/**
	 * Position of the last places search that was started. It is used to skip searches that have
	 * not moved far enough.
	 */
	private GeoPoint lastPlacesPos;

	private VoiceRecognition voiceRecognizer;

	private ImageButton microphoneButton;

	private AddressDetector addressDetector;

	/**
	 * Handed out through getAuthenticationHelper.
	 */
	private AuthenticationHelper authenticationHelper = new AuthenticationHelper();

	private ErrorHandler errorHandler = new ErrorHandler();

	/**
	 * show only raises its toast while this is true.
	 */
	private boolean firstTime = true;

	/**
	 * Starts as an empty session. onCreate swaps in the stored session when one exists.
	 */
	private SessionContext sessionContext = new SessionContext();

	private ImageButton mapButton;

	private LinearLayout mapButtonLayout;

	private LinearLayout satelliteButtonLayout;

	private ImageButton satelliteButton;

	@Override
	public void onPause() {
		super.onPause();
		if (mLocationClient != null) {
			mLocationClient.disconnect();
		}
	}

	/**
	 * Sets up the map if it has not already been instantiated and the map
	 * fragment can provide one: registers the map listeners, adjusts the
	 * padding of the built-in map controls and creates the route planner.
	 * <p>
	 * Called from {@link #onResume()} as well, so the map gets set up even if
	 * it was not available when the activity was created.
	 */
	private void setUpMapIfNeeded() {
		if (mMap == null) {
			SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map));
			// The fragment can return a null map. In that case nothing is set up, and the next
			// onResume tries again.
			mMap = mapFragment.getMap();
			if (mMap != null) {
				mMap.setMyLocationEnabled(true);

				mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
					@Override
					public boolean onMyLocationButtonClick() {
						onMyLocationButtonPressed();
						// Returning false lets the map run its own my-location handling, which
						// centres the camera, after the flag is set.
						return false;
					}
				});

				mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {

					@Override
					public void onMapLongClick(LatLng point) {
						// A long press converts the point to an E6 GeoPoint and opens the map
						// dialog for that spot.
						GeoPoint gp = LatLngUtils.convertLatLngToGeoPoint(
								point.latitude, point.longitude);
						Dialog dlg = DialogHelper.createMapDialog(
								TaxiOrderMap2.this, getSessionContext(), gp);
						dlg.show();
					}

				});

				mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick(Marker marker) {
						markerInfoWindowClicked(marker);
					}

				});
				mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker marker) {
						// The hook returns false, so the map keeps its default marker behaviour of
						// showing the info window.
						return markerClicked(marker);
					}

				});

				// setSatellite uses the button layouts looked up in onCreate. Both callers run
				// after those lookups.
				setSatellite(false);

				View v = mapFragment.getView();

				// Looks up the fragment's child view with id 1 and pads it 5 dp from the right and
				// 80 dp from the bottom.
				View zoomControls = v.findViewById(1);

				// The dp values become pixels for the current density and are truncated to int. At
				// a density of 2.0, 5 dp gives 10 px and 80 dp gives 160 px.
				int padR = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
								.getDisplayMetrics());

				int padB = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 80, getResources()
								.getDisplayMetrics());

				zoomControls.setPadding(0, 0, padR, padB);

				// Logs the map view hierarchy.
				traceChildren(v);

				int padT = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 180, getResources()
								.getDisplayMetrics());

				// The children with ids 2 and 3 are pushed 180 dp down and 5 dp in from the right.
				View mylView = v.findViewById(2);
				View mylView2 = v.findViewById(3);
				mylView.setPadding(0, padT, padR, 0);
				mylView2.setPadding(0, padT, padR, 0);

				// The route planner draws on this map. It exists only once the map does, and
				// checkRoute relies on it.
				routePlanner = new JsonRoutePlanner(this,
						new RoutePlanRendererV2(mMap));
			}
		}
	}

	/**
	 * Returns false, so the map's default click handling applies. Because it is protected, a
	 * subclass can override it.
	 */
	protected boolean markerClicked(Marker marker) {
		return false;
	}

	/**
	 * Opens the map dialog for a place marker. It resolves the marker through placesByName by
	 * title, and a title that is not there is only logged.
	 */
	private void showMarkerDialog(Marker marker) {
		Address address = placesByName.get(marker.getTitle());
		if (address != null) {
			boolean essential = false;
			if (address instanceof AddressWrapper) {
				AddressWrapper aw = (AddressWrapper) address;
				essential = aw.isEssential();
			}

			// Non-essential places are reverse-geocoded to fill in the locality, postal code,
			// street and admin areas. The values are written into the stored address object
			// itself, so later lookups of the same place see them. Essential places are used as
			// they are.
			if (!essential) {
				// Check if we have the missing data
				Locale loc = getSessionContext().loadLocaleFromAddress(this,
						address);

				AddressInfo revAddr = GeoCodeUtils.reverseGeocodeGeoPoint(this,
						new GeoPoint(LatLngUtils.convertLatLngToE6(address
								.getLatitude()), LatLngUtils
								.convertLatLngToE6(address.getLongitude())),
						loc, true);
				if (revAddr != null) {
					address.setAdminArea(revAddr.getAdminArea());
					address.setCountryCode(revAddr.getCountryCode());
					address.setCountryName(revAddr.getCountryName());
					address.setLocality(revAddr.getLocality());
					address.setPostalCode(revAddr.getPostalCode());
					address.setPremises(revAddr.getPremises());
					address.setSubAdminArea(revAddr.getSubAdminArea());
					address.setSubLocality(revAddr.getSubLocality());
					address.setSubThoroughfare(revAddr.getSubThoroughfare());
					address.setThoroughfare(revAddr.getThoroughfare());
				}
			}
			// The dialog treats the address as a PLACE. The info window is closed once the dialog
			// is up.
			Dialog dlg = DialogHelper.createMapDialog(this,
					getSessionContext(), address, AddressType.PLACE);
			dlg.show();

			marker.hideInfoWindow();

		} else {
			Log.i(TAG, "No address found for marker: " + marker.getTitle());
		}
	}

	protected void markerInfoWindowClicked(Marker marker) {
		showMarkerDialog(marker);
	}

	/**
	 * Logs every descendant depth-first with its id, class and content description. The view
	 * passed in must be a ViewGroup, or the cast fails.
	 */
	private void traceChildren(View v) {
		for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View nextChild = ((ViewGroup) v).getChildAt(i);
			Log.d(TAG, String.format("Child %d [%s]: %d - %s [%s]", i, v
					.getClass().getName(), nextChild.getId(), nextChild
					.getClass().getName(), nextChild.getContentDescription()));
			if (nextChild instanceof ViewGroup) {
				traceChildren(nextChild);
			}
		}
	}

	private void setUpLocationClientIfNeeded() {
		if (mLocationClient == null) {
			// Created once and reused across resumes. The activity serves as both the connection
			// callbacks and the failure listener.
			mLocationClient = new LocationClient(getApplicationContext(), this, // ConnectionCallbacks
					this); // OnConnectionFailedListener
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// True only for the first fix after mLocation was null.
		boolean firstFix = mLocation == null;
		mLocation = location;

		// Every fix, including ones that trigger nothing else, updates the current position stored
		// in the order form.
		GeoPoint pos = LatLngUtils.convertLocationToGeoPoint(location);

		// Set it to the context
		getSessionContext().getOrderForm().setCurrentPosition(pos);
		Log.i(TAG, "Current position detected via GPS: "
				+ mLocation.getLatitude() + ", " + mLocation.getLongitude());

		// Only the first fix and a fix after the my-location button do the full work. Later fixes
		// just record the position and hide the overlay.
		if (firstFix || locationChangeRequested) {

			// The start is re-geocoded only when it is unset or the user asked for it. For
			// example, if a start was picked in a dialog before the first fix arrives, that fix
			// only logs the existing start.
			if (getSessionContext().getOrderForm().getFromAddress() == null
					|| locationChangeRequested) {
				try {
					moveCameraAndZoom(pos, ClientConstants.MAP_DEFAULT_ZOOM);
					// Retrieve address by reverse geocoding
					getAddress();
				} catch (Exception ex) {
					Log.e(TAG, "Failed to detect start address", ex);
					stopAnimation();
				}

			} else {
				Log.i(TAG, String.format(
						"From address is already specified: %s",
						getSessionContext().getOrderForm().getFromAddress()));
				stopAnimation();
			}
			// Cleared so that the following fixes do not re-geocode again.
			locationChangeRequested = false;
			// Show a toast about the first received position
			if (firstFix) {
				Toast.makeText(this, getString(R.string.order_gps_recieved),
						Toast.LENGTH_LONG).show();
			}
			// Places are loaded around the fix unless the start came from a previous address. In
			// that case onResume has already loaded them around the stored start. The flag is
			// cleared first so that an earlier load does not block this one.
			if (!getSessionContext().getOrderForm().isFromPreviousAddress()) {
				enableMapPlacesTask();
				loadPlacesMarkers(pos, true);
			}
		} else {
			stopAnimation();
		}

	}

	@Override
	public void loadPlacesMarkers(GeoPoint pos, boolean changedAddress) {
		if (lastPlacesPos != null && !isLastPlacesPositionFarEnough(pos)
				|| addressChanged) {
			if (addressChanged) {
				Log.d(TAG, String.format(
						"Address changed, so not loading places markers for: %d,%d",
						pos.getLatitudeE6(), pos.getLongitudeE6()));
			} else {
				Log.d(TAG,
						String.format(
								"Position is not far enough, so not loading places markers for: %d,%d",
								pos.getLatitudeE6(), pos.getLongitudeE6()));
			}
		} else {
			Log.d(TAG, String.format("Loading places markers for: %d,%d", pos
					.getLatitudeE6(), pos.getLongitudeE6()));
			// The position is recorded when the task starts, not when it succeeds.
			lastPlacesPos = pos;
			MapPlacesTask task = new MapPlacesTask(this);
			task.execute(pos);
			// After a load with changedAddress, every further call is skipped until
			// enableMapPlacesTask clears the flag.
			if (changedAddress) {
				addressChanged = true;
			}
		}
	}

	/**
	 * Converts both E6 points to degrees and compares their haversine distance in km with the
	 * limit. A distance exactly at the limit counts as too close.
	 */
	private boolean isLastPlacesPositionFarEnough(GeoPoint pos) {
		double lastLat = LatLngUtils.convertE6ToLatLng(lastPlacesPos
				.getLatitudeE6());
		double lastLng = LatLngUtils.convertE6ToLatLng(lastPlacesPos
				.getLongitudeE6());
		double posLat = LatLngUtils
				.convertE6ToLatLng(pos.getLatitudeE6());
		double posLng = LatLngUtils
				.convertE6ToLatLng(pos.getLongitudeE6());
		double dist = LatLngUtils.distHaversineKm(lastLat, lastLng, posLat, posLng);
		return dist > ClientConstants.MAP_PLACES_MARKER_DISTANCE_DIFF_LIMIT_KM;
	}

	private void moveCameraAndZoom(GeoPoint pos, int zoom) {
		double lat = LatLngUtils.convertE6ToLatLng(pos.getLatitudeE6());
		double lng = LatLngUtils.convertE6ToLatLng(pos.getLongitudeE6());

		Log.i(TAG, String.format("Zooming to %d, centering %.6f,%.6f...", zoom,
				lat, lng));
		LatLng ll = new LatLng(lat, lng);
		// Centres on pos at the given zoom level, and moveCamera jumps there without animation.
		CameraUpdate zoomU = CameraUpdateFactory.newLatLngZoom(ll, zoom);

		mMap.moveCamera(zoomU);
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Updates start only after the client has connected. Each fix is then delivered to
		// onLocationChanged.
		mLocationClient.requestLocationUpdates(REQUEST, this); // which is
																// LocationListener
	}

	/**
	 * Nothing is done on disconnect. Updates stop until the next onResume connects again.
	 */
	@Override
	public void onDisconnected() {
	}

	/**
	 * A failed connection is ignored, so no fixes arrive and the start is not detected.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	/**
	 * Get the address of the current position.
	 */
	public void getAddress() {
		// In Gingerbread and later, use Geocoder.isPresent() to see if a
		// geocoder is available.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
				&& Geocoder.isPresent()) {
			// The task runs only when the SDK check passes and a geocoder is present. Otherwise
			// nothing here hides the progress overlay.
			if (sessionContext == null) {
				// Reload the session if it is missing
				sessionContext = (SessionContext) ActivityHelper
						.loadSession(this);
			}
			(new GetAddressTask(this)).execute(mLocation);
		}
	}

	protected void setTitleBarColor() {
		// The same value, 0x0b, is used for each of the three colour channels.
		MenuHelper.setTitleBarColor(this, 0x0b, 0x0b, 0x0b);
	}

	// ------------------------ Menu ------------------------

	/**
	 * Create menu items. See {@link Menu}.
	 * 
	 * @param menu
	 *            Menu
	 * @return True to create menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuHelper.createOptionsMenu(TaxiOrderMap2.this, menu);

		return true;
	}

	/**
	 * Called after the menu is clicked.
	 * 
	 * @param item
	 *            Menu item
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// MenuHelper gets the first chance at the item. The superclass handles it only if
		// MenuHelper did not.
		boolean result = MenuHelper.onOptionsItemSelected(this, item);

		if (!result) {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is refreshed from the session every time it is about to be shown.
		MenuHelper.refresh(sessionContext, menu);
		return true;
	}

	@Override
	public void logout() {
		// The current authentication is cleared before the login screen is opened with the
		// session.
		sessionContext.clearCurrentAuthentication(this);
		ActivityHelper.startActivity(TaxiOrderMap2.this, LoginActivity.class,
				getSessionContext());
	}

	// ------------------------- Menu -----------------------------

	// --------------------- own methods ------------------------------------

	/**
	 * @param satellite
	 *            true to show the hybrid satellite map, false for the normal
	 *            map
	 */
	private void setSatellite(boolean satellite) {
		// Only the button that switches to the other mode is visible. In hybrid mode the map
		// button shows, and in normal mode the satellite button shows.
		mapButtonLayout.setVisibility(satellite ? View.VISIBLE : View.GONE);
		satelliteButtonLayout
				.setVisibility(satellite ? View.GONE : View.VISIBLE);
		mMap.setMapType(satellite ? GoogleMap.MAP_TYPE_HYBRID
				: GoogleMap.MAP_TYPE_NORMAL);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The place index and both flags start empty or false for each new activity instance.
		placesByName = new Hashtable<String, AddressWrapper>();

		addressChanged = false;

		locationChangeRequested = false;

		// The logged duration ends at the timestamp taken before the session is loaded. It
		// therefore excludes session loading and icon setup.
		long start = SystemClock.uptimeMillis();

		setContentView(R.layout.map_full2);

		setTitleBarColor();

		try {
			// The maps library must be initialised before BitmapDescriptorFactory is used below. A
			// failure is logged and setup carries on.
			MapsInitializer.initialize(getApplicationContext());
		} catch (GooglePlayServicesNotAvailableException ex) {
			Log.e(TAG, "Failed to initialize map", ex);
		}

		addressDetector = new AddressDetector(this);
		voiceRecognizer = new VoiceRecognition(this);
		// The check has to run before isVoiceRecognitionEnabled is read. When recognition is off,
		// the microphone button is hidden and gets no listener.
		voiceRecognizer.checkVoiceRecognition();

		microphoneButton = (ImageButton) findViewById(R.id.map_microphone);

		if (!voiceRecognizer.isVoiceRecognitionEnabled()) {

			microphoneButton.setVisibility(View.GONE);
			Log.d(TAG, "Voice recognition is disabled or unavailable");
		} else {
			microphoneButton.setVisibility(View.VISIBLE);
			microphoneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					voiceRecognitionClicked();
				}
			});
			Log.d(TAG, "Voice recognition is available");
		}

		fromText = (EditText) TaxiOrderMap2.this.findViewById(R.id.input_from);
		// Tapping the start field opens the street-address dialog for the start, prefilled with
		// its current text. The destination field does the same with from set to false.
		fromText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressDialogHelper.showAddressDialog(TaxiOrderMap2.this,
						getSessionContext(), fromText.getText().toString(),
						true, AddressType.STREET_ADDRESS);
			}
		});
		toText = (EditText) TaxiOrderMap2.this.findViewById(R.id.input_to);
		toText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressDialogHelper.showAddressDialog(TaxiOrderMap2.this,
						getSessionContext(), toText.getText().toString(),
						false, AddressType.STREET_ADDRESS);
			}
		});

		// Icons for the start marker, the destination marker and the default place marker.
		iconFrom = BitmapDescriptorFactory.fromResource(R.drawable.icona);
		iconTo = BitmapDescriptorFactory.fromResource(R.drawable.iconb);
		iconInfo = BitmapDescriptorFactory.fromResource(R.drawable.gp_info);

		mapButtonLayout = (LinearLayout) TaxiOrderMap2.this
				.findViewById(R.id.map_button_layout);
		mapButton = (ImageButton) TaxiOrderMap2.this
				.findViewById(R.id.map_button);
		mapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSatellite(false);
			}
		});

		satelliteButtonLayout = (LinearLayout) TaxiOrderMap2.this
				.findViewById(R.id.satellite_button_layout);
		satelliteButton = (ImageButton) TaxiOrderMap2.this
				.findViewById(R.id.satellite_button);
		satelliteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSatellite(true);
			}
		});

		nextButton = (ImageButton) TaxiOrderMap2.this
				.findViewById(R.id.next_button);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order: a missing start address or a blank start text, then an
				// order form that is not complete. Only when both pass are the companies loaded.
				if (getSessionContext().getOrderForm().getFromAddress() == null
						|| getSessionContext().getOrderForm().getFromText() == null
						|| getSessionContext().getOrderForm().getFromText()
								.trim().length() == 0) {
					Toast.makeText(TaxiOrderMap2.this,
							getString(R.string.order_no_from_address),
							Toast.LENGTH_SHORT).show();
				} else if (!getSessionContext().getOrderForm().isComplete()) {
					Toast.makeText(TaxiOrderMap2.this,
							getString(R.string.order_from_address_not_exact),
							Toast.LENGTH_SHORT).show();
				} else {
					showCompanies();
				}
			}
		});

		airportButton = (ImageButton) TaxiOrderMap2.this
				.findViewById(R.id.address_airport);
		// Each category button opens the address dialog for the start point, filtered to place
		// types. The club button passes both night_club and bar.
		airportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressDialogHelper.showAddressDialog(TaxiOrderMap2.this,
						getSessionContext(), fromText.getText().toString(),
						true, AddressType.PLACE, GooglePlaceType.airport);
			}
		});

		railButton = (ImageButton) TaxiOrderMap2.this
				.findViewById(R.id.address_rail);
		railButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressDialogHelper.showAddressDialog(TaxiOrderMap2.this,
						getSessionContext(), fromText.getText().toString(),
						true, AddressType.PLACE, GooglePlaceType.train_station);
			}
		});

		clubButton = (ImageButton) TaxiOrderMap2.this
				.findViewById(R.id.address_club);
		clubButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressDialogHelper.showAddressDialog(TaxiOrderMap2.this,
						getSessionContext(), fromText.getText().toString(),
						true, AddressType.PLACE, GooglePlaceType.night_club,
						GooglePlaceType.bar);
			}
		});

		restaurantButton = (ImageButton) TaxiOrderMap2.this
				.findViewById(R.id.address_restaurant);
		restaurantButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressDialogHelper.showAddressDialog(TaxiOrderMap2.this,
						getSessionContext(), fromText.getText().toString(),
						true, AddressType.PLACE, GooglePlaceType.restaurant);
			}
		});

		hotelButton = (ImageButton) TaxiOrderMap2.this
				.findViewById(R.id.address_hotel);
		hotelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressDialogHelper.showAddressDialog(TaxiOrderMap2.this,
						getSessionContext(), fromText.getText().toString(),
						true, AddressType.PLACE, GooglePlaceType.lodging);
			}
		});

		shopButton = (ImageButton) TaxiOrderMap2.this
				.findViewById(R.id.address_shop);
		shopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressDialogHelper.showAddressDialog(TaxiOrderMap2.this,
						getSessionContext(), fromText.getText().toString(),
						true, AddressType.PLACE, GooglePlaceType.shopping_mall);
			}
		});

		hospButton = (ImageButton) TaxiOrderMap2.this
				.findViewById(R.id.address_hospital);
		hospButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressDialogHelper.showAddressDialog(TaxiOrderMap2.this,
						getSessionContext(), fromText.getText().toString(),
						true, AddressType.PLACE, GooglePlaceType.hospital);
			}
		});

		cornerButton = (ImageButton) TaxiOrderMap2.this
				.findViewById(R.id.address_corners);
		// The corner and favourites buttons also set the start, using the CORNER and USER address
		// types.
		cornerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressDialogHelper.showAddressDialog(TaxiOrderMap2.this,
						getSessionContext(), fromText.getText().toString(),
						true, AddressType.CORNER);
			}
		});

		favButton = (ImageButton) TaxiOrderMap2.this
				.findViewById(R.id.address_fav);
		favButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressDialogHelper.showAddressDialog(TaxiOrderMap2.this,
						getSessionContext(), fromText.getText().toString(),
						true, AddressType.USER);
			}
		});

		progressLayout = (LinearLayout) findViewById(R.id.mapProgressLayout);

		if (progressLayout != null) {
			// Tapping the progress overlay dismisses it.
			progressLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					progressLayout.setVisibility(View.GONE);
				}

			});
		}
		progressLayout = (LinearLayout) findViewById(R.id.mapProgressLayout);
		progressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressLayout.setVisibility(View.GONE);
			}
		});

		progressBar = (ProgressBar) findViewById(R.id.mapProgressBar);
		progressText = (TextView) findViewById(R.id.mapProgressText);
		fromProgressBar = (ProgressBar) findViewById(R.id.input_from_progress);
		// The main progress bar may be missing from the layout. The small bar next to the start
		// field is required, and it starts hidden.
		if (progressBar != null) {
			ProgressHelper.init(progressBar);
		}
		ProgressHelper.init(fromProgressBar);
		fromProgressBar.setVisibility(View.GONE);
		long end = SystemClock.uptimeMillis();
		// A stored session replaces the empty one. Null is never stored, so getSessionContext
		// keeps returning a session.
		SessionContext stored = (SessionContext) ActivityHelper
				.loadSession(TaxiOrderMap2.this);
		// With no stored session, the empty session created with the activity stays.
		if (stored != null) {
			sessionContext = stored;
		}
		if (sessionContext != null) {
			fromText.setText(sessionContext.getOrderForm().getFromText());
			if (sessionContext.getOrderForm().getToText() != null) {
				toText.setText(sessionContext.getOrderForm().getToText());
			}
			// With a known start text, the map is set up now and the start marker drawn. Otherwise
			// both wait for onResume and the first fix.
			if (sessionContext.getOrderForm().getFromText() != null) {
				setUpMapIfNeeded();
				refreshStartPoints();
			}

		}

		// Bus and subway stations share one icon, and so do bar, night club and cafe.
		placesIcons = new Hashtable<GooglePlaceType, BitmapDescriptor>();

		placesIcons.put(GooglePlaceType.airport,
				BitmapDescriptorFactory.fromResource(R.drawable.gp_airport));
		placesIcons.put(GooglePlaceType.bar,
				BitmapDescriptorFactory.fromResource(R.drawable.gp_bar));
		placesIcons.put(GooglePlaceType.bus_station,
				BitmapDescriptorFactory.fromResource(R.drawable.gp_bus));
		placesIcons.put(GooglePlaceType.subway_station,
				BitmapDescriptorFactory.fromResource(R.drawable.gp_bus));
		placesIcons.put(GooglePlaceType.train_station,
				BitmapDescriptorFactory.fromResource(R.drawable.gp_tram));
		placesIcons.put(GooglePlaceType.lodging,
				BitmapDescriptorFactory.fromResource(R.drawable.gp_hotel));
		placesIcons.put(GooglePlaceType.hospital,
				BitmapDescriptorFactory.fromResource(R.drawable.gp_hospital));
		placesIcons.put(GooglePlaceType.restaurant,
				BitmapDescriptorFactory.fromResource(R.drawable.gp_restaurant));
		placesIcons.put(GooglePlaceType.night_club,
				BitmapDescriptorFactory.fromResource(R.drawable.gp_bar));
		placesIcons.put(GooglePlaceType.cafe,
				BitmapDescriptorFactory.fromResource(R.drawable.gp_bar));
		placesIcons.put(GooglePlaceType.taxi_stand,
				BitmapDescriptorFactory.fromResource(R.drawable.gp_taxi));
		placesIcons.put(GooglePlaceType.shopping_mall, BitmapDescriptorFactory
				.fromResource(R.drawable.gp_shop));

		taxiMostIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.taximost_small);

		Log.d(TAG, String.format("onCreate took %d ms", end - start));
	}
	
	protected void voiceRecognitionClicked() {
		// Recognition starts only when it is available and not temporarily disabled. Its results
		// come back through onActivityResult and the voiceRecognition callbacks.
		if (voiceRecognizer.isVoiceRecognitionEnabled() && !voiceRecognizer.isDisabledTemporarily()) {
			voiceRecognizer.startRecognize(getString(R.string.map_voice_text), ClientConstants.MAP_VOICE_RECOGNITION_LANGUAGE, false);
		} else {
			Log.w(TAG, "Voice recognition was disabled");
		}
	}

	private void showCompanies() {
		try {
			// An indeterminate dialog with an empty title is passed to the task together with the
			// session. If creating or starting the task throws, a toast is shown instead.
			ProgressDialog progressDialog = ProgressDialog
					.show(this,
							"",
							getString(R.string.order_companies_requested),
							true);

			LoadCompaniesTask task = new LoadCompaniesTask(this,
					sessionContext, progressDialog);
			task.start();
		} catch (Exception ex) {
			Log.e(TAG, "Failed to load companies", ex);
			Toast.makeText(
					TaxiOrderMap2.this,
					getString(R.string.order_available_companies_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Every focus change, gain or loss, scrolls the category bar so that its left edge sits at
		// the right edge of the corner button's layout.
		HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.map_controls_scroll);
		LinearLayout button = (LinearLayout) findViewById(R.id.address_corners_button_layout);
		int x = button.getRight();
		int y = button.getTop();
		hsv.scrollTo(x, y);
	}

	private boolean checkRoute() {
		boolean ret = false;
		GeoPoint fromPosition = getSessionContext().getOrderForm()
				.getFromPosition();
		GeoPoint toPosition = getSessionContext().getOrderForm()
				.getToPosition();
		// A route is tried only when both positions exist and none of the four E6 coordinates is
		// 0. A point lying exactly on the equator or the prime meridian therefore counts as unset.
		if (fromPosition != null && toPosition != null
				&& fromPosition.getLatitudeE6() != 0
				&& fromPosition.getLongitudeE6() != 0
				&& toPosition.getLatitudeE6() != 0
				&& toPosition.getLongitudeE6() != 0) {

			double lat1 = LatLngUtils.convertE6ToLatLng(fromPosition
					.getLatitudeE6());
			double lng1 = LatLngUtils
					.convertE6ToLatLng(fromPosition.getLongitudeE6());
			double lat2 = LatLngUtils.convertE6ToLatLng(toPosition
					.getLatitudeE6());
			double lng2 = LatLngUtils.convertE6ToLatLng(toPosition
					.getLongitudeE6());
			INavigationDataSet ds = routePlanner.calculateRoute(lat1, lng1,
					lat2, lng2, 1);

			if (ds != null && ds.getDistanceMeters() != 0) {
				// Minutes are rounded down and then increased by one. For example, 125 s gives 2 +
				// 1 = 3, and 120 s also gives 3.
				int min = (ds.getDurationSecs() / 60) + 1;
				Toast.makeText(
						TaxiOrderMap2.this,
						String.format(
								getString(R.string.map_distance),
								ds.getDistanceMeters(), min),
						Toast.LENGTH_LONG).show();
				// The distance and the minutes are stored on the order as estimates. The path is
				// then drawn in the route colour.
				getSessionContext().getOrderForm().getOrder()
						.setEstimatedDistance((float) ds.getDistanceMeters());
				getSessionContext().getOrderForm().getOrder()
						.setEstimatedDuration((float) min);

				routePlanner.drawPath(ds, Color.parseColor(ClientConstants.MAP_ROUTE_COLOR));
			}
			// Move camera to fit the route
			LatLng ll = new LatLng(Math.min(lat1, lat2), Math.min(lng1, lng2));
			LatLng ll2 = new LatLng(Math.max(lat1, lat2), Math.max(lng1, lng2));
			LatLngBounds llb = new LatLngBounds(ll, ll2);
			CameraUpdate zoomU = CameraUpdateFactory.newLatLngBounds(llb, ClientConstants.MAP_ROUTE_PADDING);
			mMap.moveCamera(zoomU);

			// true means both points were valid, whether or not a route was returned.
			ret = true;
		}
		return ret;
	}

	@Override
	protected void onResume() {

		// For a start taken from a previous address, places are loaded around that stored start
		// and the camera is centred on it. No fix is needed for this.
		if (getSessionContext().getOrderForm().isFromPreviousAddress()) {
			// search places and draw them
			GeoPoint pos = getSessionContext().getOrderForm().getFromPosition();
			if (pos != null) {
				enableMapPlacesTask();
				loadPlacesMarkers(pos, true);
				// Show user position
				moveCameraAndZoom(pos, ClientConstants.MAP_DEFAULT_ZOOM);
			}

		}
		super.onResume();
		boolean locationEnabled = LocationSettingsHelper
				.checkLocationSettings(this);
		try {
			// The location overlay is shown only while no start text exists and location is
			// enabled.
			if (getSessionContext().getOrderForm().getFromText() == null
					&& locationEnabled) {
				ProgressHelper.startAnimation(progressBar);
				progressText.setText(R.string.map_detecting_location);
				progressLayout.setVisibility(View.VISIBLE);
			}

			setUpMapIfNeeded();

			if (locationEnabled) {
				setUpLocationClientIfNeeded();

				// Connects on every resume, matching the disconnect in onPause. With location
				// disabled, no client is created or connected.
				mLocationClient.connect();
			}
		} catch (Exception ex) {
			// Any failure during setup is logged, and the overlay is hidden so it does not spin
			// forever.
			Log.e(TAG, "Failed to startup map location detect", ex);
			stopAnimation();
		}

	}

	private void moveCamera(GeoPoint pos) {
		double lat = LatLngUtils.convertE6ToLatLng(pos.getLatitudeE6());
		double lng = LatLngUtils.convertE6ToLatLng(pos.getLongitudeE6());

		// Recentres the camera and keeps the current zoom.
		CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(lat,
				lng));
		mMap.moveCamera(center);
	}

	public void refreshStartPoints() {

		// Draws or moves the start marker, then hides the overlay.
		setMarker(true);

		if (progressBar != null) {
			ProgressHelper.stopAnimation(progressBar);
		}
		if (progressLayout != null) {
			progressLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Keeps at most one marker per role. The first call creates it. Later calls move it, retitle
	 * it and open its info window. With no stored position, the marker is left as it is.
	 */
	private void setMarker(boolean from) {
		GeoPoint pos = null;
		if (from) {
			pos = getSessionContext().getOrderForm().getFromPosition();
		} else {
			pos = getSessionContext().getOrderForm().getToPosition();
		}

		if (pos != null) {
			double lat = LatLngUtils.convertE6ToLatLng(pos.getLatitudeE6());
			double lng = LatLngUtils.convertE6ToLatLng(pos.getLongitudeE6());

			String text = null;
			if (from) {
				text = getSessionContext().getOrderForm().getFromText();
			} else {
				text = getSessionContext().getOrderForm().getToText();
			}
			BitmapDescriptor icon;
			if (from) {
				icon = iconFrom;
			} else {
				icon = iconTo;
			}
			Marker existing = from ? fromMarker : toMarker;

			if (existing == null) {
				Log.i(TAG, String.format("Creating new %s marker with: %s",
						from ? "from" : "to", text));
				Marker marker = mMap
						.addMarker(new MarkerOptions()
								.position(new LatLng(lat, lng)).title(text)
								.icon(icon));
				if (from) {
					fromMarker = marker;
				} else {
					toMarker = marker;
				}
			} else {
				Log.i(TAG, String.format(
						"Updating existing %s marker with: %s",
						from ? "from" : "to", text));
				existing.setTitle(text);
				existing.setPosition(new LatLng(lat, lng));
				existing.showInfoWindow();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View v = getCurrentFocus();
		// The super call runs first and can move focus. The check uses the view that was focused
		// before dispatch and the view that is focused after it.
		boolean ret = super.dispatchTouchEvent(ev);

		if (v instanceof AutoCompleteTextView) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Converts the screen touch point into the focused view's parent coordinates. For a
			// view with left 20 drawn at screen x 50, a touch at raw x 40 gives x = 10, which is
			// left of 20, so on ACTION_UP the keyboard is hidden.
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];

			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom())) {
				InputUtils.hideSoftInput(this);
			}
		}
		return ret;
	}

	@Override
	public SessionContext getSessionContext() {
		return sessionContext;
	}

	@Override
	public void refreshFromOrderForm(boolean from) {
		GeoLocation loc;
		if (from) {
			loc = getSessionContext().getOrderForm().getFromLocation();
			Log.i(TAG, "From position set to position: " + loc.getLatE6()
					+ ", " + loc.getLngE6());
			fromText.setText(getSessionContext().getOrderForm().getFromText());
		} else {
			loc = getSessionContext().getOrderForm().getToLocation();
			Log.i(TAG, "To position set to position: " + loc.getLatE6() + ", "
					+ loc.getLngE6());
			toText.setText(getSessionContext().getOrderForm().getToText());
		}
		if (from) {
			refreshStartPoints();
		} else {
			setMarker(false);
			stopAnimation();
		}

		// When no route can be drawn, the camera follows a new start. A new destination without a
		// route leaves the camera where it is.
		if (!checkRoute()) {
			if (from) {
				moveCamera(loc.toGeoPoint());
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Finishes the activity directly.
		finish();
	}

	@Override
	public void setRouteElement(Address address, boolean from, AddressType type) {

		boolean toOnlyCity = false;

		// The start field shows the address without its postal code. Clearing the previous-address
		// flag stops onResume from loading places around the stored start again.
		if (from) {
			Log.i(TAG, "Route element set (from): " + address.toString());
			// Set field text
			fromText.setText(new AddressInfo(address, false)
					.getGeneratedAddressWithNoPostalCode());
			if (sessionContext != null) {
				sessionContext.getOrderForm().setFromPreviousAddress(false);
			} else {
				Log.w(TAG, "SessionContext was null");
			}

		} else {
			Log.i(TAG, "Route element set (to): " + address.toString());
			toText.setText(new AddressInfo(address, false)
					.getGeneratedAddressWithNoPostalCode());
			if (sessionContext != null && getSessionContext().getOrderForm().getFromAddress() != null) {
				String city = getSessionContext().getOrderForm().getFromAddress().getLocality() + ", ";
				String toValue = toText.getText().toString();
				// A destination text equal to the start locality, alone or followed by ", ",
				// counts as city only. Given a start locality X, both "X" and "X, " skip route
				// planning, and the position is not stored. Without a start there is no such city.
				if (city.equals(toValue) || toValue.equals(getSessionContext().getOrderForm().getFromAddress().getLocality())) {
					Log.d(TAG, "To address is only the city, no route planning...");
					toOnlyCity = true;
				}
			} else {
				Log.w(TAG, "SessionContext or start address was null");
			}

		}
		// For a city-only destination, the text is shown but the position, marker and route are
		// left unchanged.
		if (!toOnlyCity) {
			routeElementSelected(address, from, type);
		}
	}

	private void routeElementSelected(Address address, boolean from,
			AddressType type) {
		// A null address only hides the overlay.
		if (address != null) {
			GeoPoint gp = LatLngUtils.convertLatLngToGeoPoint(
					address.getLatitude(), address.getLongitude());
		AddressInfo ai = new AddressInfo(address, false);
		if (from) {
			// The start text is stored without the postal code. The destination text below is
			// stored as the full generated address.
			getSessionContext().getOrderForm().setFromPosition(gp, ai,
					ai.getGeneratedAddressWithNoPostalCode(), type);
			refreshStartPoints();
		} else {
			getSessionContext().getOrderForm().setToPosition(gp, ai,
					ai.getGeneratedAddress(), type);

			setMarker(false);
			stopAnimation();
		}

		// The camera jumps to the start only when no route could be fitted.
		if (!checkRoute()) {
			if (from) {
				moveCamera(gp);
			}
		}
	} else {
		stopAnimation();
	}
	}

	@Override
	public void register() {
		// Clears the authentication before opening the registration screen with the session.
		sessionContext.clearCurrentAuthentication(this);
		ActivityHelper.startActivity(TaxiOrderMap2.this,
				RegisterActivity.class, getSessionContext());
	}

	/**
	 * Hides only the main overlay. The bar next to the start field is handled by hideFromProgress.
	 */
	public void stopAnimation() {
		if (progressBar != null) {
			ProgressHelper.stopAnimation(progressBar);
		}

		if (progressLayout != null) {
			progressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void toOfflineMode() {
		ActivityHelper.startActivity(TaxiOrderMap2.this, OfflineCompanies.class,
				sessionContext);
	}

	@Override
	public TaxiApplication getApplicationBaseImpl() {
		return (TaxiApplication) getApplication();
	}

	@Override
	public void googleAuthFailed(IAuthResult res) {
		// Opens the login screen, passes the result to the error handler, and then hides the
		// overlay.
		ActivityHelper.startActivity(TaxiOrderMap2.this, LoginActivity.class,
				sessionContext, true);
		errorHandler.handleGoogleError(this, res);
		stopAnimation();
	}

	@Override
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressTextId(int id) {
		if (progressText != null) {
			progressText.setText(id);
		}
	}

	/**
	 * The small bar beside the start field runs from a my-location press until GetAddressTask
	 * finishes.
	 */
	private void showFromProgress() {
		ProgressHelper.startAnimation(fromProgressBar);
		fromProgressBar.setVisibility(View.VISIBLE);
	}

	private void hideFromProgress() {
		ProgressHelper.stopAnimation(fromProgressBar);
		fromProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void setProgressText(String text) {
		if (progressText != null) {
			progressText.setText(text);
		}

	}

	@Override
	public Activity asActivity() {
		return TaxiOrderMap2.this;
	}

	@Override
	public Context asContext() {
		return TaxiOrderMap2.this;
	}

	@Override
	public String getNoInternetText() {
		return I18n.getNoInternetText(TaxiOrderMap2.this);
	}

	@Override
	public String getSigningInText() {
		return I18n.getSigningInText(TaxiOrderMap2.this);
	}

	@Override
	public String getSigningInTextFb(String displayName) {
		return I18n.getSigningInTextFb(this, displayName);
	}

	@Override
	public String getSigningInGoogleText(String googleId) {
		return I18n.getSigningInTextGoogle(this, googleId);
	}

	@Override
	public String getFacebookUpdatingText() {
		return I18n.getFacebookUpdatingText(this);
	}

	@Override
	public String getEnableGoogleLoginText() {
		return I18n.getEnableGoogleLoginText(this);
	}

	@Override
	public String getBaseUri() {
		return I18n.getBaseUri(TaxiOrderMap2.this);
	}

	@Override
	public String getInvalidGoogleLoginText() {
		return I18n.getInvalidGoogleLoginText(TaxiOrderMap2.this);
	}

	@Override
	public AbstractGoogleAuthenticatedRequestTask createGoogleAuthenticatedRequestTask(
			DefaultHttpClient httpClient, String url) {
		// Any caller gets UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	@Override
	public AbstractAuthenticationHelper getAuthenticationHelper() {
		return authenticationHelper;
	}

	@Override
	public void noInternet() {
		// Ignore
	}

	@Override
	public void show(final String message) {
		// The toast is posted to the UI thread, so this can be called from background work.
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (firstTime) {
					Toast.makeText(TaxiOrderMap2.this, message,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void showErrorDialog(final int code) {
		// The error dialog is built and shown on the UI thread.
		this.runOnUiThread(new Runnable() {
			public void run() {
				Dialog d = GooglePlayServicesUtil.getErrorDialog(code,
						TaxiOrderMap2.this, REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
				d.show();
			}
		});
	}

	/**
	 * Allows the places markers to be loaded again.
	 */
	@Override
	public void enableMapPlacesTask() {
		// Clearing the flag lets the next loadPlacesMarkers call search again, subject to the
		// distance check.
		addressChanged = false;
		
	}

	@Override
	public void voiceRecognitionMultipleResults(List<String> textMatchList) {
		Log.i(TAG, "Voice recognition multiple results: " + textMatchList);
		// Only the first match is used, so the list must not be empty. The start city, which may
		// be null, narrows the address detection.
		String locality = getSessionContext().getOrderForm().getFromCity();
		addressDetector.detectVoiceAddress(locality, textMatchList.get(0));
	}

	@Override
	public void voiceRecognitionSingleResult(String match) {
		Log.i(TAG, "Voice recognition single result: " + match);
		String locality = getSessionContext().getOrderForm().getFromCity();
		addressDetector.detectVoiceAddress(locality, match);
	}

	@Override
	public void voiceRecognitionNoMatches() {
		Log.i(TAG, "No voice recognition matches");
		Toast.makeText(this, getString(R.string.voice_no_matches), Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void voiceRecognitionError(String msg) {
		Log.w(TAG, "Voice recognition error: " + msg);
		Toast.makeText(this, getString(R.string.voice_error_audio), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results arriving before the recognizer exists go straight to the superclass.
		if (voiceRecognizer != null) {
			// The recognizer sees every result, whatever its request code. The superclass call
			// then lets FragmentActivity pass the result on to fragments.
			voiceRecognizer.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onMyLocationButtonPressed() {
		// The next fix will re-geocode the start and show the small progress bar. The map's own
		// handling then recentres the camera.
		locationChangeRequested = true;
		showFromProgress();
	}

}
