/*
 * Covers the order flow after the map: the company list, the confirm screen, the details screen,
 * sending with its confirmation, profile, retry and failure branches, and the call buttons.
 * Sessions are built directly with an order form already holding pickup, destination, distance and
 * duration, so the map's Next goes straight to TaxiOrderCompanies. Tapping a row opens
 * TaxiOrderConfirm, and Details and Next branch from there. A maintenance switch on the server
 * makes calls fail when it is on, and it is turned off after every test.
 */
package hu.sellavel.taximost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import hu.sellavel.common.android.map.AddressInfo;
import hu.sellavel.common.android.map.AddressType;
import hu.sellavel.common.android.map.LatLngUtils;
import hu.sellavel.taximost.AppTest;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.entities.security.ProfileRenderingObject;
import hu.sellavel.taximost.entities.taxi.CarType;
import hu.sellavel.taximost.entities.taxi.OrderStatus;
import hu.sellavel.taximost.entities.taxi.PaymentType;
import hu.sellavel.taximost.entities.taxi.SmokingPreferences;
import hu.sellavel.taximost.entities.taxi.TaxiOrder;
import hu.sellavel.taximost.entities.taxi.company.CompanyRenderingObject;
import hu.sellavel.taximost.entities.taxi.company.TaxiCompanyStatus;
import hu.sellavel.taximost.services.v2.model.AvailableCompanyModel3;

/**
 * Jobs 13, 14, 15 and 21: choosing a company, the order details, sending the order and calling the company.
 */
public class TaxiOrderTest extends AppTest {

	/** A street address as the map's reverse geocoding hands it on. */
	private static Address address(String city, String street, String number, double lat, double lng) {
		// Only the fields the order form reads are filled: country, city, street, house number and
		// coordinates.
		Address a = new Address(new Locale("hu", "HU"));
		a.setCountryCode("HU");
		a.setLocality(city);
		a.setThoroughfare(street);
		a.setSubThoroughfare(number);
		a.setLatitude(lat);
		a.setLongitude(lng);
		return a;
	}

	/** A signed-in session whose order form holds the pickup and destination as the map's route elements set them. */
	private static SessionContext routed(Address from, Address to) throws Exception {
		// A random UUID keeps each session's account unique.
		SessionContext session = signedIn("je-" + UUID.randomUUID() + "@example.com");
		AddressInfo fromInfo = new AddressInfo(from, false);
		// The pickup takes the generated address without postal code, and the destination the full
		// generated address.
		session.getOrderForm().setFromPosition(LatLngUtils.convertLatLngToGeoPoint(from.getLatitude(), from.getLongitude()),
				fromInfo, fromInfo.getGeneratedAddressWithNoPostalCode(), AddressType.STREET_ADDRESS);
		// With no destination, the order form gets neither an end point nor any estimates.
		if (to != null) {
			AddressInfo toInfo = new AddressInfo(to, false);
			session.getOrderForm().setToPosition(LatLngUtils.convertLatLngToGeoPoint(to.getLatitude(), to.getLongitude()),
					toInfo, toInfo.getGeneratedAddress(), AddressType.STREET_ADDRESS);
			// 3200 is the distance the price in chooseCompany is worked from: 3.2 km at 300 Ft per
			// km.
			session.getOrderForm().getOrder().setEstimatedDistance(3200f);
			session.getOrderForm().getOrder().setEstimatedDuration(12f);
		}
		return session;
	}

	/** Pickup and destination in Budapest, where the seed has three companies. */
	private static SessionContext budapest() throws Exception {
		return routed(address("Budapest", "Andrássy út", "20", 47.5045, 19.0588),
				address("Budapest", "Váci utca", "12", 47.4956, 19.0512));
	}

	/** Map Next with a routed session; returns the company list it opens. */
	private static TaxiOrderCompanies companies(SessionContext session) throws Exception {
		TaxiOrderMap2 map = launch(TaxiOrderMap2.class, session);
		map.findViewById(R.id.next_button).performClick();
		return follow(map, TaxiOrderCompanies.class);
	}

	/** Taps the company row at index and returns the confirm screen it opens. */
	private static TaxiOrderConfirm confirm(int index) throws Exception {
		TaxiOrderCompanies companies = companies(budapest());
		ListView list = (ListView) companies.findViewById(R.id.companiesAvailable);
		// The row view is built by the adapter itself so the click carries a real row, and the
		// index serves as both position and id.
		list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
		return follow(companies, TaxiOrderConfirm.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean toasted(int stringId) {
		return ShadowToast.showedToast(app().getString(stringId));
	}

	@After
	public void maintenanceOff() throws Exception {
		// Several tests turn maintenance on to make server calls fail. Turning it off after each
		// test keeps later tests on a working server.
		post("/stand-in/maintenance", "on", "false");
	}

	/** Job 13: the list shows logos, fares and ratings; a tap estimates the price and goes on. */
	@Test
	public void chooseCompany() throws Exception {
		TaxiOrderCompanies companies = companies(budapest());
		ListView list = (ListView) companies.findViewById(R.id.companiesAvailable);
		// The seed has three companies for Budapest, and row 0 is Duna Taxi with a 700 fare.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Duna Taxi", ((TextView) row.findViewById(R.id.companyName)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.companyFare)).getText().toString().contains("700"));
		// The expected rating is 172 / 40 = 4.3, allowing 0.5 either way, and the count text
		// starts with the 40 ratings.
		assertEquals(172f / 40, ((RatingBar) row.findViewById(R.id.companyRatingBar)).getRating(), 0.5f);
		assertTrue(((TextView) row.findViewById(R.id.companyRatingCnt)).getText().toString().startsWith("40 "));
		assertNotNull(((ImageView) row.findViewById(R.id.avatar)).getDrawable());

		list.performItemClick(row, 0, 0);
		TaxiOrderConfirm confirm = follow(companies, TaxiOrderConfirm.class);
		// 700 Ft + 3.2 km * 300 Ft
		assertEquals(1660f, confirm.getSessionContext().getOrderForm().getOrder().getEstimatedPrice(), 0.01f);
		assertEquals("budapest-duna", confirm.getSessionContext().getOrderForm().getOrder().getTaxiCompanyId());
		// Only 660 is looked for, which the price text holds whether or not 1660 is written with a
		// digit group separator.
		assertTrue(text(confirm, R.id.confirmEstPrice).contains("660"));

		// a row recycled from an inactive company with fare remarks keeps neither for an active one without a fare
		((CompanyRenderingObject) list.getAdapter().getItem(0)).getCompany().setStatus(TaxiCompanyStatus.SUSPENDED);
		((CompanyRenderingObject) list.getAdapter().getItem(1)).setFare(null);
		// Row 0 is built after its company is suspended and then passed as the convert view for
		// row 1. Row 1 must still come out on black, with an empty fare and hidden fare remarks,
		// whatever row 0 had set.
		View recycled = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals(Color.BLACK, ((ColorDrawable) recycled.getBackground()).getColor());
		assertEquals("", ((TextView) recycled.findViewById(R.id.companyFare)).getText().toString());
		assertEquals(View.GONE, recycled.findViewById(R.id.companyFareRemarks).getVisibility());
	}

	/** Job 13: a pickup where the seed has no company gives its message and opens nothing. */
	@Test
	public void noCompanyAvailable() throws Exception {
		TaxiOrderMap2 map = launch(TaxiOrderMap2.class, routed(address("Szeged", "Kárász utca", "5", 46.2530, 20.1482),
				address("Szeged", "Tisza Lajos körút", "40", 46.2515, 20.1460)));
		map.findViewById(R.id.next_button).performClick();
		// The company query is awaited through its toast, and no screen may open for Szeged.
		waitUntil(() -> toasted(R.string.order_no_available_companies));
		assertNull(shadowOf(map).getNextStartedActivity());
	}

	/** Job 14: each detail chosen is saved to the order form; animals need remarks, a past start is refused. */
	@Test
	public void orderDetails() throws Exception {
		TaxiOrderConfirm confirm = confirm(1);
		confirm.findViewById(R.id.order_confirm_details).performClick();
		TaxiOrderDetails details = follow(confirm, TaxiOrderDetails.class);
		// Passenger and phone "not same" options are switched on before their fields are filled.
		details.findViewById(R.id.passengerNotSameOption).performClick();
		((EditText) details.findViewById(R.id.passengerOtherName)).setText("Kiss Anna");
		details.findViewById(R.id.phoneNotSameOption).performClick();
		((EditText) details.findViewById(R.id.passengerOtherPhone)).setText("36209876543");
		((Spinner) details.findViewById(R.id.carType)).setSelection(CarType.COMBI.ordinal());
		((Spinner) details.findViewById(R.id.carCount)).setSelection(1);
		((Spinner) details.findViewById(R.id.peopleCount)).setSelection(2);
		((Spinner) details.findViewById(R.id.paymentType)).setSelection(PaymentType.CREDIT_CARD.ordinal());
		((Spinner) details.findViewById(R.id.smokingPreferences)).setSelection(SmokingPreferences.NON_SMOKING.ordinal());
		// The spinner positions above are zero-based counts: carCount position 1 is saved as 2
		// cars and peopleCount position 2 as 3 people.
		details.findViewById(R.id.airConditioning).performClick();
		details.findViewById(R.id.packageDelivery).performClick();
		((EditText) details.findViewById(R.id.remarks)).setText("Csomagtartó kell");

		// Animals ticked without remarks make Next refuse with order_animals_error and stay on the
		// screen.
		details.findViewById(R.id.animals).performClick();
		details.findViewById(R.id.order_details_next).performClick();
		assertTrue(toasted(R.string.order_animals_error));
		((EditText) details.findViewById(R.id.animalsRemarks)).setText("kis kutya");

		details.findViewById(R.id.startDateNotSameOption).performClick();
		// A start one hour in the past is refused. Moving it a day ahead makes a pre-order that
		// passes.
		Calendar start = Calendar.getInstance();
		start.add(Calendar.HOUR_OF_DAY, -1);
		details.initTime(start);
		details.findViewById(R.id.order_details_next).performClick();
		assertTrue(toasted(R.string.order_start_date_early));
		start.add(Calendar.DATE, 1);
		details.initTime(start);
		post("/stand-in/maintenance", "on", "true"); // no server time: the device clock stands in
		details.findViewById(R.id.order_details_next).performClick();
		post("/stand-in/maintenance", "on", "false");

		TaxiOrderConfirm confirmed = follow(details, TaxiOrderConfirm.class);
		TaxiOrder order = confirmed.getSessionContext().getOrderForm().getOrder();
		assertEquals("Kiss Anna", order.getPassengerName());
		assertEquals("36209876543", order.getContactPhone());
		assertEquals(CarType.COMBI, order.getCarType());
		assertEquals(2, order.getCarCount());
		assertEquals(3, order.getPeopleCount());
		assertEquals(PaymentType.CREDIT_CARD, order.getPaymentType());
		assertEquals(SmokingPreferences.NON_SMOKING, order.getSmokingPreferences());
		assertTrue(order.isAirConditioningRequested() && order.isPackageDelivery() && order.isAnimals());
		assertEquals("kis kutya", order.getAnimalsRemarks());
		assertEquals("Csomagtartó kell", order.getRemarks());
		assertTrue(order.isPreOrder());
		assertEquals(start.get(Calendar.HOUR_OF_DAY), order.getStartDate().getHours());
		// With maintenance on, Next on the confirm screen ends at OfflineCompanies instead of
		// sending.
		post("/stand-in/maintenance", "on", "true");
		confirmed.findViewById(R.id.order_confirm_next).performClick();
		assertEquals(OfflineCompanies.class.getName(), nextStarted(confirmed).getComponent().getClassName());
	}

	/**
	 * Job 14: with a company that has only some car types and takes no cards (no seed company has
	 * such, so the chosen one is narrowed here), the chosen car type and payment are saved and shown again.
	 */
	@Test
	public void orderDetailsOfNarrowCompany() throws Exception {
		TaxiOrderConfirm confirm = confirm(1);
		SessionContext session = confirm.getSessionContext();
		// The selected company is narrowed in place: no card is accepted and only NORMAL and VAN
		// are registered as its car types in the session.
		CompanyRenderingObject company = (CompanyRenderingObject) session.getOrderForm().getCompanySelected();
		company.getCompany().setMasterCardAccepted(false);
		company.getCompany().setVisaCardAccepted(false);
		company.getCompany().setAmericanExpressCardAccepted(false);
		AvailableCompanyModel3 types = new AvailableCompanyModel3();
		types.setCompanyId(company.getCompanyId());
		types.setCarTypes(Arrays.asList("NORMAL", "VAN"));
		session.putCompanyCarTypes(types);

		confirm.findViewById(R.id.order_confirm_details).performClick();
		TaxiOrderDetails details = follow(confirm, TaxiOrderDetails.class);
		((Spinner) details.findViewById(R.id.carType)).setSelection(1);
		((Spinner) details.findViewById(R.id.paymentType)).setSelection(1);
		// Position 1 in the narrowed car list is VAN, and with no card accepted, position 1 of the
		// payment list is CHEQUE.
		details.findViewById(R.id.order_details_next).performClick();
		confirm = follow(details, TaxiOrderConfirm.class);
		assertEquals(CarType.VAN, confirm.getSessionContext().getOrderForm().getOrder().getCarType());
		assertEquals(PaymentType.CHEQUE, confirm.getSessionContext().getOrderForm().getOrder().getPaymentType());

		// Reopening the details screen must select the saved car type and payment again at
		// position 1.
		confirm.findViewById(R.id.order_confirm_details).performClick();
		details = follow(confirm, TaxiOrderDetails.class);
		assertEquals(1, ((Spinner) details.findViewById(R.id.carType)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) details.findViewById(R.id.paymentType)).getSelectedItemPosition());
	}

	private static AlertDialog dialogAfterNext(TaxiOrderConfirm confirm) throws Exception {
		// Clearing the shadow's dialog record first means the wait below stops only for a dialog
		// shown after this Next.
		ShadowAlertDialog.reset();
		confirm.findViewById(R.id.order_confirm_next).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Job 15: Next checks the ticket, asks for confirmation, sends the order and shows it. */
	@Test
	public void sendOrder() throws Exception {
		TaxiOrderConfirm confirm = confirm(0);
		AlertDialog dialog = dialogAfterNext(confirm);
		assertEquals(app().getString(R.string.order_confirm_message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TaxiOrderView view = follow(confirm, TaxiOrderView.class);
		TaxiOrder order = view.getSessionContext().getOrderForm().getOrder();
		// A sent order comes back with an id and CONFIRMED status, and the server's last order for
		// this ticket names the chosen company.
		assertNotNull(order.getId());
		assertEquals(OrderStatus.CONFIRMED, order.getStatus());
		assertTrue(post("/rest/taxi/v3/lastorder", "ticket", view.getSessionContext().getTicket()).contains("budapest-duna"));
	}

	/** Job 15: a past start, an incomplete profile (-> Profile) and a failed send stop the order. */
	@Test
	public void sendOrderRefused() throws Exception {
		TaxiOrderConfirm confirm = confirm(0);
		TaxiOrder order = confirm.getSessionContext().getOrderForm().getOrder();
		// 3600000 ms puts the start one hour in the past. Setting it to null afterwards keeps it
		// from blocking the later steps.
		order.setStartDate(new Date(System.currentTimeMillis() - 3600000));
		confirm.findViewById(R.id.order_confirm_next).performClick();
		assertTrue(toasted(R.string.order_start_date_early));
		order.setStartDate(null);

		String phone = confirm.getSessionContext().getCurrentAuthentication().getPhoneNumber();
		((ProfileRenderingObject) confirm.getSessionContext().getCurrentAuthentication()).setPhoneNumber(" ");
		// A blank phone counts as an incomplete profile. The dialog says so, its Yes opens
		// Profile, and the phone is then restored.
		AlertDialog dialog = dialogAfterNext(confirm);
		assertEquals(app().getString(R.string.order_profile_not_specified), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Profile.class.getName(), nextStarted(confirm).getComponent().getClassName());
		((ProfileRenderingObject) confirm.getSessionContext().getCurrentAuthentication()).setPhoneNumber(phone);

		dialog = dialogAfterNext(confirm);
		// Maintenance goes on after the dialog has appeared but before Yes. Only the send itself
		// fails, giving the send-failed and maintenance toasts and then OfflineCompanies.
		post("/stand-in/maintenance", "on", "true");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> toasted(R.string.order_send_failed));
		assertTrue(toasted(R.string.error_maintenance));
		assertEquals(OfflineCompanies.class.getName(), nextStarted(confirm).getComponent().getClassName());
	}

	/** Job 15: a Google user's send that comes back empty (the ticket renewed in the background) offers the retry dialog, whose Yes sends again. */
	@Test
	public void emptySendOffersRetry() throws Exception {
		String email = "g15-" + System.nanoTime() + "@gmail.com";
		addGoogleAccount(email);
		// A Google sign-in whose user and ticket are moved into the confirm screen's session. The
		// phone is set so the profile check passes.
		SessionContext google = sessionOf(loginWithGoogle(0));
		((ProfileRenderingObject) google.getCurrentAuthentication()).setPhoneNumber("36301112233");

		TaxiOrderConfirm confirm = confirm(0);
		confirm.getSessionContext().setCurrentAuthentication(google.getCurrentAuthentication());
		confirm.getSessionContext().setTicket(google.getTicket());
		AlertDialog dialog = dialogAfterNext(confirm);
		// The ticket is broken only after the confirm dialog is up, so it is the send itself that
		// comes back empty.
		confirm.getSessionContext().setTicket("expired");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String retryMessage = app().getString(R.string.order_send_retry_message);
		// String.valueOf turns a missing message into the text null instead of throwing, so the
		// wait simply keeps polling.
		waitUntil(() -> retryMessage.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		// The progress dialog must already be closed when the retry question is asked.
		assertFalse(confirm.getProgressDialog().isShowing());
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TaxiOrderView view = follow(confirm, TaxiOrderView.class);
		assertEquals(OrderStatus.CONFIRMED, view.getSessionContext().getOrderForm().getOrder().getStatus());
	}

	private static void assertCalls(Activity from, int button) throws Exception {
		from.findViewById(button).performClick();
		Intent call = nextStarted(from);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Every call button must dial the chosen company's first number.
		assertEquals("tel:+3615550101", call.getDataString());
	}

	/** Job 21: the call buttons of the confirm, order and company screens call the chosen company. */
	@Test
	public void callCompany() throws Exception {
		TaxiOrderConfirm confirm = confirm(0);
		assertCalls(confirm, R.id.order_confirm_call);
		TaxiCompanyView company = launch(TaxiCompanyView.class, confirm.getSessionContext());
		// The company screen lists both numbers, one per line, and the call uses the first.
		assertEquals("+3615550101\n+36305550101", text(company, R.id.cviewPhone));
		assertCalls(company, R.id.company_view_call);
		// Sending the order opens TaxiOrderView, whose call button is checked last.
		dialogAfterNext(confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertCalls(follow(confirm, TaxiOrderView.class), R.id.order_view_call);
	}
}
