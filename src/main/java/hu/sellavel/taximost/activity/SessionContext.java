package hu.sellavel.taximost.activity;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;

import hu.sellavel.common.android.activity.AbstractOAuthSessionContext;
import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.activity.IAuthenticatedActivity;
import hu.sellavel.common.android.auth.AbstractAuthenticationHelper;
import hu.sellavel.common.android.entities.geo.Place;
import hu.sellavel.common.android.entities.geo.PlaceList;
import hu.sellavel.common.android.entities.geo.PlaceType;
import hu.sellavel.common.android.map.LatLngUtils;
import hu.sellavel.taximost.ClientConstants;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.auth.AuthenticationHelper;
import hu.sellavel.taximost.entities.security.UserProfile;
import hu.sellavel.taximost.entities.taxi.TaxiOrder;
import hu.sellavel.taximost.entities.taxi.UserAddress;
import hu.sellavel.taximost.services.SecurityService;
import hu.sellavel.taximost.services.TaxiOrderService;
import hu.sellavel.taximost.services.v2.TaxiOrderService3;
import hu.sellavel.taximost.services.v2.model.AvailableCompanyModel3;
import hu.sellavel.taximost.util.ChronometerHelper;
import hu.sellavel.taximost.util.GeocodeHelper;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Session state for one user: the order being built, cached server lookups and flags for the
 * running session. Lists and maps start empty and are filled lazily by the load and put methods.
 */
public class SessionContext extends AbstractOAuthSessionContext {

	private static final String TAG = SessionContext.class.getSimpleName();
	private static final long serialVersionUID = 3264325774399139471L;

	private OrderForm orderForm = new OrderForm();
	private List<UserAddress> userAddresses;
	private Class<? extends Activity> helpTopic = null;
	private boolean gpsAlertShown = false;
	private Hashtable<String, CompanyAverage> companyAverages;
	private Map<String, List<String>> companyCarTypes;
	private Locale localeFromLocation;
	private OrderChronometerMap orderTimes = new OrderChronometerMap();
	private String requestedEmail;
	private String requestedPassword;
	private String facebookEmail;
	private String facebookFullName;

	/**
	 * Returns stored or loaded user addresses. Result can be null.
	 * 
	 * @param ctx
	 * @param createLooper
	 * @return
	 */
	public List<UserAddress> getUserAddresses(Activity ctx, boolean createLooper) {
		// Without a ticket nothing is loaded and the cache is left untouched, so a later call
		// after login still loads.
		if (this.ticket == null) {
			return null;
		}

		// The first list loaded is reused by every later call; the server is queried only while
		// the field is null.
		if (this.userAddresses == null) {
			TaxiOrderService srv = new TaxiOrderService();
			this.userAddresses = srv.getAddresses(ctx, this.ticket)
					.getAddresses();
			Log.i(TAG,
					String.format("Loaded %d addresses.",
							this.userAddresses.size()));
		}

		return this.userAddresses;
	}

	/**
	 * Returns the class of activity, which handles the last onResume screen.
	 * 
	 * @return
	 */
	public Class<? extends Activity> getHelpTopic() {
		return this.helpTopic;
	}

	/**
	 * Sets the class of activity to remember last onResume'n Help Topic, that is an Activity class.
	 * 
	 * @param helpTopic
	 */
	public void setHelpTopic(Class<? extends Activity> helpTopic) {
		this.helpTopic = helpTopic;
	}

	/**
	 * Starts the review activity or goes to reviewing order. Logic depends on current authentication.
	 * 
	 * @param ctx
	 */
	@Override
	public void startOrReview(IAuthenticatedActivity ctx) {
		if (isProfileComplete()) {
			if (!getCurrentAuthentication().isPhoneVerified()) {
				// A toast needs a looper on the calling thread, and Looper.prepare throws if the
				// thread already has one. The catch only logs this, so navigation below always
				// runs.
				try {
					Looper.prepare();
					Toast.makeText(ctx.asContext(), ctx.asContext().getString(R.string.review_phone_not_validated), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Log.e(TAG, "Failed to create looper for toast");
				}
			}

			// An unverified phone does not block the main screen; it only shows the toast above.
			ActivityHelper.startActivity((Activity)ctx, TaxiMainActivity.class, this, true);
		} else {
			ActivityHelper.startActivity((Activity)ctx, ReviewProfile.class, this, true);
		}
	}

	/**
	 * Returns the reference of OrderForm. Never null.
	 * 
	 * @return
	 */
	public OrderForm getOrderForm() {
		// Recreated when null so callers always get a form.
		if (this.orderForm == null) {
			this.orderForm = new OrderForm();
		}
		return this.orderForm;
	}

	/**
	 * Checks if all non-null properties are filled.
	 * 
	 * @return
	 */
	private boolean isProfileComplete() {
		// Whitespace-only values count as missing, e.g. a phone number of "  " makes the profile
		// incomplete.
		return getCurrentAuthentication() != null
				&& getCurrentAuthentication().getEmail() != null
				&& getCurrentAuthentication().getEmail().trim().length() > 0
				&& getCurrentAuthentication().getFullName() != null
				&& getCurrentAuthentication().getFullName().trim().length() > 0
				&& getCurrentAuthentication().getPhoneNumber() != null
				&& getCurrentAuthentication().getPhoneNumber().trim().length() > 0;
	}

	/**
	 * Returns places specified by type from the server, or null if the server returned none.
	 */
	public List<Place> getEssentialPlacesByCity(Context ctx, String city, PlaceType type, Double maxDistKm, GeoPoint location) {
		Log.i(TAG,
				String.format("Querying essential places from server in %s: %s",
						city, type));

		// Without an explicit point the order form's current location is used. GeoPoint values are
		// microdegrees, e.g. 47500000 is 47.5 degrees.
		int latE6 = location != null ? location.getLatitudeE6() : orderForm.getCurrentLocation().getLatE6();
		int lngE6 = location != null ? location.getLongitudeE6() : orderForm.getCurrentLocation().getLngE6();

		TaxiOrderService3 srv = new TaxiOrderService3();
		PlaceList lst = srv.getEssentialPlaces(ctx, ticket, city, LatLngUtils
				.convertE6ToLatLng(latE6), LatLngUtils.convertE6ToLatLng(lngE6),
				type, maxDistKm);

		if (lst != null && lst.getPlaces() != null) {
			Log.i(TAG,
					String.format(
							"Essential places returned %d results for %s",
							lst.getPlaces().size(), type));
			// The server's list is returned as is; an empty list is returned, not turned into
			// null.
			return lst.getPlaces();
		}
		Log.w(TAG,
				String.format("Essential places returned null for %s", type));
		return null;
	}

	@Override
	protected AbstractAuthenticationHelper createAuthenticationHelper() {
		return new AuthenticationHelper();
	}

	/**
	 * Returns a user profile generated from current authentication or null if not logged in.
	 * 
	 * @return
	 */
	public UserProfile getCurrentUserProfile() {
		if (!isAuthenticated()) {
			return null;
		}
		// A new object on every call; changing it does not change the authentication.
		UserProfile p = new UserProfile();
		p.setUserName(getCurrentAuthentication().getUserId());
		p.setFullName(getCurrentAuthentication().getFullName());
		p.setEmail(getCurrentAuthentication().getEmail());
		p.setPhoneNumber(getCurrentAuthentication().getPhoneNumber());

		return p;
	}

	/**
	 * Returns if the gps alert has been shown
	 * 
	 * @return
	 */
	public boolean isGpsAlertShown() {
		return this.gpsAlertShown;
	}

	/**
	 * Sets internal flag that the gps alert has been shown
	 */
	public void gpsAlertShown() {
		// One-way flag: nothing here resets it for the rest of the session.
		this.gpsAlertShown = true;
	}

	/**
	 * Adds the company averages into session.
	 * 
	 * @param cm
	 *            Company model to retrieve values.
	 */
	public void putCompanyAverages(AvailableCompanyModel3 cm) {
		// A null model is ignored.
		if (cm != null) {
			CompanyAverage ca = new CompanyAverage();
			ca.setAvgAcceptSecs(cm.getAvgAcceptSecs());
			ca.setAvgArrivalSecs(cm.getAvgArrivalSecs());
			ca.setCompanyId(cm.getCompanyId());
			ca.setFailureRate(cm.getFailureRate());

			// save the company averages
			if (this.companyAverages == null) {
				this.companyAverages = new Hashtable<String, CompanyAverage>();
			}

			// Keyed by company id, so a later model for the same company replaces the earlier
			// averages. Hashtable rejects a null id.
			this.companyAverages.put(cm.getCompanyId(), ca);
		}
	}

	public CompanyAverage getCompanyAverageById(String coId) {
		return this.companyAverages == null ? null : this.companyAverages
				.get(coId);
	}

	/**
	 * Returns the car types of a company by the ID.
	 * 
	 * @param coId
	 *            Company Id.
	 * @return Car types or null if there are unknown.
	 */
	public List<String> getCompanyCarTypes(String coId) {
		return this.companyCarTypes == null ? null : this.companyCarTypes
				.get(coId);
	}

	/**
	 * Returns the locale from location search, or null.
	 * 
	 * @return
	 */
	public Locale getLocaleFromLocation() {
		return this.localeFromLocation;
	}

	/**
	 * Loads the locale from coordinates into the session. Returns the locale. Method is redundant if the locale is already in the session. Never
	 * returns null.
	 * 
	 * @param ctx
	 * @param loc
	 * @return
	 */
	public Locale loadLocaleFromLocation(Context ctx, Location loc) {
		Locale locale = getLocaleFromLocation();

		if (locale == null) {
			Log.d(TAG, "Null locale, detecting country...");
			try {
				Address currWithDefaultLocale = GeocodeHelper.reverseGeocode(ctx, null, loc);

				// The first available locale whose country matches wins, e.g. country code "HU"
				// picks the first locale with country "HU". With no match, no address or a thrown
				// exception, the default locale is used.
				if (currWithDefaultLocale != null && currWithDefaultLocale.getCountryCode() != null) {
					Log.i(TAG, "Country: " + currWithDefaultLocale.getCountryCode());
					Locale locales[] = Locale.getAvailableLocales();
					for (Locale l : locales) {
						if (l.getCountry().equals(currWithDefaultLocale.getCountryCode())) {
							locale = l;
							break;
						}
					}

					if (locale == null) {
						locale = ClientConstants.DEFAULT_LOCALE;
					}
				} else {
					// default locale for no results
					locale = ClientConstants.DEFAULT_LOCALE;
					Log.i(TAG, "Null address or country, using phone locale");
				}
			} catch (Exception e) {
				Log.e(TAG,
						"Detecting locale failed, falling back to hu");
				locale = ClientConstants.DEFAULT_LOCALE;
			}

			// Cached even when it is only the default, so later calls skip geocoding.
			setLocaleFromLocation(locale);
		} else {
			Log.i(TAG, "Locale in location: " + locale);
		}

		return locale;
	}

	/**
	 * Loads the locale from an address into the session. Returns the locale. Method is redundant if the locale is already in the session. Never
	 * returns null.
	 * 
	 * @param ctx
	 * @param addr
	 * @return
	 */
	public Locale loadLocaleFromAddress(Context ctx, Address addr) {
		Locale locale = getLocaleFromLocation();

		if (locale == null) {
			Log.d(TAG, "Null locale, detecting country...");
			// An address without a locale falls back to the default, which is then cached like a
			// found one.
			if (addr.getLocale() == null) {
				locale = ClientConstants.DEFAULT_LOCALE;
			} else {
				locale = addr.getLocale();
			}

			setLocaleFromLocation(locale);
		} else {
			Log.i(TAG, "Locale in location: " + locale);
		}

		return locale;
	}

	/**
	 * Loads the locale from coordinates into the session. Returns the locale. Method is redundant if the locale is already in the session. Never
	 * returns null.
	 * 
	 * @param ctx
	 * @param p
	 * @return
	 */
	public Locale loadLocaleFromGeoPoint(Context ctx, GeoPoint p) {
		Locale locale = getLocaleFromLocation();

		if (locale == null) {
			Log.d(TAG, "Null locale, detecting country...");
			List<Address> addrLst = GeocodeHelper.reverseGeocode(ctx, p, null);

			// When the lookup returns no address the default is returned but not cached, so the
			// next call geocodes again.
			if (addrLst != null && addrLst.size() > 0) {
				Address currWithDefaultLocale = addrLst.get(0);

				if (currWithDefaultLocale != null && currWithDefaultLocale.getCountryCode() != null) {
					Log.i(TAG, "Country: " + currWithDefaultLocale.getCountryCode());
					Locale locales[] = Locale.getAvailableLocales();
					for (Locale l : locales) {
						if (l.getCountry().equals(currWithDefaultLocale.getCountryCode())) {
							locale = l;
							break;
						}
					}

					if (locale == null) {
						locale = ClientConstants.DEFAULT_LOCALE;
					}
				} else {
					// default locale for no results
					locale = ClientConstants.DEFAULT_LOCALE;
					Log.i(TAG, "Null address or country, using phone locale");
				}

				setLocaleFromLocation(locale);
			} else {
				locale = ClientConstants.DEFAULT_LOCALE;
			}
		} else {
			Log.i(TAG, "Locale in location: " + locale);
		}

		return locale;
	}

	public void setLocaleFromLocation(Locale localeFromLocation) {
		// The argument must not be null: the log line below calls toString on it.
		this.localeFromLocation = localeFromLocation;
		Log.i(TAG, String.format("Locale from location: %s",
				localeFromLocation.toString()));
	}

	/**
	 * Reverse geocodes the "from" location.
	 * 
	 * @param gp
	 */
	public void reverseGeocodeFromPosition(Context ctx, GeoPoint gp) {
		// update "from" location
		this.orderForm.getFromLocation().setLatE6(gp.getLatitudeE6());
		// The coordinates are stored before geocoding, so if geocoding fails the form keeps the
		// new point with the previous text.
		this.orderForm.getFromLocation().setLngE6(gp.getLongitudeE6());

		try {
			// Caches the locale on first use, so the text language follows the first point
			// geocoded in this session.
			Locale loc = this.loadLocaleFromGeoPoint(ctx, gp);
			this.orderForm
					.setFromText(GeocodeHelper.reverseGeocodeLocation(
							ctx,
							this.orderForm.getFromLocation(),
							loc,
							false));

			Log.i(TAG, "Reverse geocode from position -> "
					+ this.orderForm.getFromText());
		} catch (Exception e) {
			Log.e(TAG, "Reverse geocode error", e);
		}
	}

	public String loadLocaleFromCurrentGeoPoint() {
		return null;
	}

	public String getRequestedEmail() {
		return requestedEmail;
	}

	public void setRequestedEmail(String requestedEmail) {
		this.requestedEmail = requestedEmail;
	}

	public String getRequestedPassword() {
		return requestedPassword;
	}

	public void setRequestedPassword(String requestedPassword) {
		this.requestedPassword = requestedPassword;
	}

	public void putCompanyCarTypes(AvailableCompanyModel3 cm) {
		if (cm != null) {
			if (this.companyCarTypes == null) {
				this.companyCarTypes = new Hashtable<String, List<String>>();
			}

			// A null or empty list is not stored and leaves any earlier entry for the company in
			// place.
			if (cm.getCarTypes() != null && cm.getCarTypes().size() > 0) {
				this.companyCarTypes.put(cm.getCompanyId(), cm.getCarTypes());
			}
		}
	}

	/**
	 * Stores the tentative email for facebook for proxy account to be created.
	 * 
	 * @param email
	 */
	public void setFacebookEmail(String email) {
		this.facebookEmail = email;
	}

	public String getFacebookEmail() {
		return this.facebookEmail;
	}

	/**
	 * Stores the tentative fullname for facebook for proxy account to be created.
	 * 
	 * @param name
	 */
	public void setFacebookFullName(String name) {
		this.facebookFullName = name;
	}

	public String getFacebookFullName() {
		return this.facebookFullName;
	}

	/**
	 * Adds or replaces map entry for a chromometer base for an order.
	 * 
	 * @param id
	 *            Order Id
	 * @param time
	 *            Base millisecs
	 */
	public void addOrderChronometerBase(long id, long time) {
		this.orderTimes.addOrderTime(id, time);
	}

	/**
	 * Checks if chronometer base already set.
	 * 
	 * @param id
	 * @return
	 */
	public boolean containsOrderChronometerBase(long id) {
		return this.orderTimes.containsOrderId(id);
	}

	/**
	 * Gets the chronometer base already set, or calculates it by looking up the given order.
	 * 
	 * @param order
	 *            Order
	 * @param date
	 *            Server date. If we know it, we should only ask it once if necessary.
	 * @return Base millisecs that compensates the device drift and time zone. Base millisecs.
	 */
	public long getOrderChronometerBase(Context ctx, TaxiOrder order, Date date) {
		// A stored base always wins; a computed one is not stored here, so callers must add it
		// with addOrderChronometerBase to reuse it.
		if (this.orderTimes.containsOrderId(order.getId())) {
			return this.orderTimes.getOrderTime(order.getId());
		} else {
			// The server timestamp is requested only when the caller has no date; passing a known
			// one avoids a request per order.
			if (date == null) {
				try {
					date = new SecurityService().getTimestamp(ctx);
				} catch (Exception ex) {
					Log.e(TAG, "Failed to get server date", ex);
				}
			}

			if (date != null) {
				return ChronometerHelper.getServerDateDiff(ChronometerHelper
						.getOrderActualDate(order), date);
			} else {
				Log
						.w(TAG,
								"Returning 0 for chronometer base for order: " + order.getId());
			}

			// Without a server date the base is 0 and is not stored, so the next call tries again.
			return 0;
		}
	}

}
