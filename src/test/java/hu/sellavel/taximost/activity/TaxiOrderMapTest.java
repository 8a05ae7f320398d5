/*
 * Exercises the ordering map screens: TaxiOrderMap2 on the Google Maps v2 fragment, and
 * TaxiOrderMap on TaxiMapView when Play services are missing. Pickup and destination are set by a
 * simulated GPS fix, long presses, typed or spoken searches, and the named-place, corner and
 * favourite dialogs. Each chosen point passes through a map dialog whose start or destination
 * button writes it into input_from or input_to. A destination set while a pickup exists draws one
 * route and shows a distance toast. Next must refuse a missing or inexact pickup and otherwise
 * open TaxiOrderCompanies.
 */
package hu.sellavel.taximost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import hu.sellavel.common.android.map.AddressWrapper;
import hu.sellavel.taximost.AppTest;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.map.TaxiMapView;

/**
 * Jobs 10, 11 and 12: pickup and destination on the map (v2 and, without Play services, v1) and
 * the voice address search.
 */
public class TaxiOrderMapTest extends AppTest {

	/** The host's Geocoder has no service behind it: a lookup by name waits 15 s and fails. */
	private static void noPlatformGeocoder() {
		ShadowGeocoder.setIsPresent(false);
	}

	/**
	 * Play services availability is a static switch, so the SERVICE_MISSING and 8 values set by
	 * the v1 tests are put back to success after each test.
	 */
	@After
	public void playServicesBack() {
		GooglePlayServicesUtil.setAvailability(ConnectionResult.SUCCESS);
	}

	/** A fix the host's location service gives. */
	private static void fix(double lat, double lng) {
		// Time, elapsed realtime and accuracy are all set, since Android treats these fields as
		// required before a Location counts as a complete fix.
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(5);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		// simulateLocation hands the fix to the listeners registered with the system
		// LocationManager.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	/** The main screen's Order button, then the pickup from a GPS fix on Andrássy út. */
	private static <T extends Activity> T orderWithGpsPickup(Class<T> map) throws Exception {
		// A fresh user id per call keeps tests from sharing an account and its past orders.
		TaxiMainActivity main = launch(TaxiMainActivity.class, signedIn("jd-" + System.nanoTime() + "@example.com"));
		main.findViewById(R.id.mainOrderBtn).performClick();
		// Only the v1 path runs with Play services unavailable, so only it shows the dialog first.
		// Cancelling it lets the order go on to the map.
		if (map == TaxiOrderMap.class) {
			ShadowDialog.getLatestDialog().cancel(); // Play services dialog
		}
		T activity = follow(main, map);
		waitUntil(() -> true);
		fix(47.5050, 19.0590);
		EditText from = (EditText) activity.findViewById(R.id.input_from);
		// The pickup field fills once the fix has been reverse-geocoded, and 47.5050, 19.0590 must
		// come back as Andrássy út 25.
		waitUntil(() -> from.getText().length() > 0);
		assertEquals("Budapest, Andrássy út 25", from.getText().toString());
		// The platform Geocoder is switched off only after the pickup has arrived, so that the
		// calling test's lookups by name do not wait on it.
		noPlatformGeocoder();
		return activity;
	}

	private static GoogleMap googleMap(TaxiOrderMap2 map) {
		return ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	private static void assertToast(int id) {
		assertEquals(app().getString(id), ShadowToast.getTextOfLatestToast());
	}

	/** Opens the address dialog from the pickup field and searches for the typed text. */
	private static void search(Activity map, String text) {
		map.findViewById(R.id.input_from).performClick();
		EditText field = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.address_text);
		field.setText(text);
		// The keyboard's Done action starts the search, because no button is clicked in the
		// dialog.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	/** Sets the point shown by the latest map dialog as start or destination. */
	private static void mapDialog(boolean start) {
		ShadowDialog.getLatestDialog().findViewById(start ? R.id.map_start : R.id.map_destination).performClick();
	}

	@Test
	public void pickupByGpsDestinationByLongPress() throws Exception {
		TaxiOrderMap2 map = orderWithGpsPickup(TaxiOrderMap2.class);
		// The long press opens a map dialog for that point. Choosing destination fills input_to
		// with its reverse-geocoded address.
		googleMap(map).performLongClick(new LatLng(47.4938, 19.0527)); // on Váci utca
		mapDialog(false);
		assertEquals("Budapest, Váci utca 34", text(map, R.id.input_to));
		// With both ends set, the route gives the distance toast and exactly one polyline on the
		// map.
		assertEquals(String.format(app().getString(R.string.map_distance), 1313, 3), ShadowToast.getTextOfLatestToast());
		assertEquals(1, googleMap(map).getPolylines().size());

		// A complete pickup and destination let Next open the company list.
		map.findViewById(R.id.next_button).performClick();
		follow(map, TaxiOrderCompanies.class);
	}

	@Test
	public void destinationBeforePickupAndMapsWithoutSession() throws Exception {
		// no stored session: both maps open on an empty order form
		launch(TaxiOrderMap.class, null);
		launch(TaxiOrderMap2.class, null);

		TaxiOrderMap2 map = launch(TaxiOrderMap2.class, signedIn("jd-" + System.nanoTime() + "@example.com"));
		// Without the platform Geocoder the typed destination still lands in input_to as written,
		// and input_from stays empty, so a destination needs no pickup first.
		noPlatformGeocoder();
		map.findViewById(R.id.input_to).performClick();
		EditText field = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.address_text);
		field.setText("Budapest, Váci utca 12");
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Budapest, Váci utca 12", text(map, R.id.input_to));
		assertEquals("", text(map, R.id.input_from));
	}

	/** Picks the place of that name, from Google (not essential) or the server, in the latest places list. */
	private static void choosePlace(String name, boolean essential) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.address_list);
		for (int i = 0; i < list.getCount(); i++) {
			AddressWrapper place = (AddressWrapper) list.getItemAtPosition(i);
			// Both the name and the essential flag must match, because the same name can be listed
			// once from Google and once from the server.
			if (name.equals(place.getFeatureName()) && place.isEssential() == essential) {
				list.performItemClick(null, i, 0);
				return;
			}
		}
		// Reaching this point means no row matched, which fails the test with the missing name.
		fail(name + " not listed");
	}

	@Test
	public void namedPlacesAsDestinationAndPickup() throws Exception {
		TaxiOrderMap2 map = orderWithGpsPickup(TaxiOrderMap2.class);
		map.findViewById(R.id.address_airport).performClick();
		// The airport row is the server's essential place. The route to it gives one polyline and
		// the distance toast.
		choosePlace("Liszt Ferenc Nemzetközi Repülőtér", true);
		mapDialog(false);
		assertEquals("Budapest, Liszt Ferenc Nemzetközi Repülőtér", text(map, R.id.input_to));
		assertEquals(String.format(app().getString(R.string.map_distance), 16573, 34), ShadowToast.getTextOfLatestToast());
		assertEquals(1, googleMap(map).getPolylines().size());

		map.findViewById(R.id.address_hotel).performClick();
		// The hotel row is Google's and is set as the pickup, and only its locality is checked on
		// the order form.
		choosePlace("Oktogon Szálló", false);
		mapDialog(true);
		assertEquals("Budapest", map.getSessionContext().getOrderForm().getFromAddress().getLocality());
	}

	@Test
	public void addressDialogBranches() throws Exception {
		SessionContext session = signedIn("jd-" + System.nanoTime() + "@example.com");
		// An order posted through the REST API before the map opens gives this user a past pickup,
		// Üllői út 100, which the favourites step below offers.
		post("/rest/taxi/v2/newOrder", "ticket", session.getTicket(), "order", "{\"taxiCompanyId\":\"budapest-duna\","
				+ "\"fromLocationString\":\"Budapest, Üllői út 100\",\"fromLocationLat\":47.479,\"fromLocationLng\":19.083,"
				+ "\"fromCity\":\"Budapest\",\"fromRoute\":\"Üllői út\",\"fromStreetNumber\":\"100\",\"fromCountry\":\"HU\"}");
		noPlatformGeocoder();
		TaxiOrderMap2 map = launch(TaxiOrderMap2.class, session);
		// With no pickup yet, Next only shows order_no_from_address and stays on the map.
		map.findViewById(R.id.next_button).performClick();
		assertToast(R.string.order_no_from_address);

		// a point in town but off every street: no house number
		googleMap(map).performLongClick(new LatLng(47.55, 19.10));
		mapDialog(true);
		assertEquals("Budapest", text(map, R.id.input_from));
		// The locality alone carries no street number, so Next refuses it as not exact.
		map.findViewById(R.id.next_button).performClick();
		assertToast(R.string.order_from_address_not_exact);

		// Two letters are refused as too short, an unknown name gives no results, and a full
		// street address fills the pickup.
		search(map, "Bu");
		assertToast(R.string.address_too_short);
		search(map, "Xyzzy utca 1");
		assertToast(R.string.map_search_noresults);
		search(map, "Budapest, Andrássy út 48");
		assertEquals("Budapest, Andrássy út 48", text(map, R.id.input_from));

		// stations: Google's and the server's essential places
		map.findViewById(R.id.address_rail).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dlg.findViewById(R.id.address_list);
		// The six rows mix Google's stations with the server's essential places, and row 1 becomes
		// the destination Kerepesi út 2.
		assertEquals(6, list.getCount());
		list.performItemClick(null, 1, 0);
		mapDialog(false);
		assertEquals("Budapest, Kerepesi út 2", text(map, R.id.input_to));

		// corner: nothing is searched until both streets are given
		map.findViewById(R.id.address_corners).performClick();
		dlg = ShadowDialog.getLatestDialog();
		EditText street1 = (EditText) dlg.findViewById(R.id.address_text);
		EditText street2 = (EditText) dlg.findViewById(R.id.address_text2);
		street1.setText("Teréz körút");
		// The toast record is cleared first, so the null check proves that Done with the second
		// street empty shows no toast at all.
		ShadowToast.reset();
		street2.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertNull(ShadowToast.getTextOfLatestToast());
		street2.setText("Andrássy út");
		street2.onEditorAction(EditorInfo.IME_ACTION_DONE);
		mapDialog(true);
		// The corner address joins both streets with an ampersand and ends with the localized
		// corner word.
		assertEquals("Budapest, Teréz körút & Andrássy út " + app().getString(R.string.corner), text(map, R.id.input_from));

		// favourites: the pickup of the user's past order
		map.findViewById(R.id.address_fav).performClick();
		Dialog fav = ShadowDialog.getLatestDialog();
		// The favourites dialog is replaced by the map dialog for the past pickup. Waiting for
		// that change makes mapDialog click the right dialog.
		waitUntil(() -> ShadowDialog.getLatestDialog() != fav);
		mapDialog(true);
		assertEquals("Budapest, Üllői út 100", text(map, R.id.input_from));
		map.findViewById(R.id.next_button).performClick();
		follow(map, TaxiOrderCompanies.class);
	}

	@Test
	public void v1MapWithoutPlayServices() throws Exception {
		// SERVICE_MISSING sends the order to the v1 TaxiOrderMap instead of TaxiOrderMap2.
		GooglePlayServicesUtil.setAvailability(ConnectionResult.SERVICE_MISSING);
		TaxiOrderMap map = orderWithGpsPickup(TaxiOrderMap.class);
		TaxiMapView view = (TaxiMapView) map.findViewById(R.id.map_view);
		// The overlay count is kept from before the destination, so the route shows as exactly one
		// new overlay.
		int overlays = view.getOverlays().size();
		Dialog before = ShadowDialog.getLatestDialog();
		// The press starts 150 px left of the centre, and the reused event is moved to the centre
		// before the long press fires.
		float x = view.getWidth() / 2f - 150, y = view.getHeight() / 2f;
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		view.dispatchTouchEvent(down);
		down.setLocation(x + 150, y); // the framework recycles the event and reuses it for the next one
		// Waiting for a dialog other than the earlier one lets the long press fire while the
		// finger is still down.
		waitUntil(() -> ShadowDialog.getLatestDialog() != before);
		// The up event at 600 ms ends the gesture back at the press's first point.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, x, y, 0));
		mapDialog(false);
		assertTrue(text(map, R.id.input_to), text(map, R.id.input_to).startsWith("Budapest, Nagymező utca"));
		assertEquals(overlays + 1, view.getOverlays().size()); // the route
		// The v1 route also writes an estimated distance into the order.
		assertTrue(map.getSessionContext().getOrderForm().getOrder().getEstimatedDistance() > 0);

		map.findViewById(R.id.next_button).performClick();
		follow(map, TaxiOrderCompanies.class);
	}

	@Test
	public void v1MapOpenedOnceWhenPlayServicesCannotBeMended() throws Exception {
		GooglePlayServicesUtil.setAvailability(8); // internal error: no dialog
		TaxiMainActivity main = launch(TaxiMainActivity.class, signedIn("jd-" + System.nanoTime() + "@example.com"));
		main.findViewById(R.id.mainOrderBtn).performClick();
		// Exactly one screen is started, TaxiOrderMap, and nothing else is queued behind it.
		assertEquals(TaxiOrderMap.class.getName(), nextStarted(main).getComponent().getClassName());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	private static void giveRecognizer() {
		// Registering one activity for ACTION_RECOGNIZE_SPEECH makes the package manager resolve a
		// recognizer. The map needs one to show its microphone.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.speech";
		info.activityInfo.name = "com.example.speech.Recognizer";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), info);
	}

	/** Speaks into the microphone of the map: the recognizer's answer. */
	private static void speak(TaxiOrderMap2 map, int resultCode, String... heard) {
		map.findViewById(R.id.map_microphone).performClick();
		// The microphone click starts the recognizer for a result. That request is taken from the
		// shadow and answered with the heard phrases under EXTRA_RESULTS.
		ShadowActivity.IntentForResult asked = shadowOf(map).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
		Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(heard)));
		shadowOf(map).receiveResult(asked.intent, resultCode, data);
	}

	@Test
	public void voiceAddressSearch() throws Exception {
		giveRecognizer();
		TaxiOrderMap2 map = orderWithGpsPickup(TaxiOrderMap2.class);
		// Of the two phrases heard, the first is the one that ends up as the destination below.
		speak(map, Activity.RESULT_OK, "Váci utca 30", "Vác utca harminc");
		mapDialog(false);
		assertEquals("Budapest, Váci utca 30", text(map, R.id.input_to));
		assertEquals(1, googleMap(map).getPolylines().size());
	}

	@Test
	public void voiceErrors() throws Exception {
		SessionContext session = signedIn("jd-" + System.nanoTime() + "@example.com");
		TaxiOrderMap2 map = launch(TaxiOrderMap2.class, session);
		// With no recognizer registered, the microphone is hidden and voice_not_present is toasted
		// when the screen opens.
		assertEquals(View.GONE, map.findViewById(R.id.map_microphone).getVisibility());
		assertToast(R.string.voice_not_present);

		giveRecognizer();
		// A fresh launch is needed after giveRecognizer because the first screen already hid its
		// microphone. RESULT_NO_MATCH with no phrases gives voice_no_matches.
		speak(launch(TaxiOrderMap2.class, session), RecognizerIntent.RESULT_NO_MATCH);
		assertToast(R.string.voice_no_matches);
	}
}
