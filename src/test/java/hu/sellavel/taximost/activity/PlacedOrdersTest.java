/*
 * Tests what a signed-in user can do with orders already placed: follow their status and timers,
 * cancel, rate, page through the order list, and order again from addresses collected from past
 * orders. placeOrder sends orders straight through the service classes, and the company's answer
 * is posted to the server, so each test sets an order's status without driving the ordering
 * screens. The screens poll on a ScheduledThreadPoolExecutor read by reflection. queue, pending
 * and runQueuedRefresh inspect that executor and run its next refresh at once rather than waiting
 * on the real clock. Every test signs in a new account, so orders from other tests never show up.
 */
package hu.sellavel.taximost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import hu.sellavel.common.android.map.AddressInfo;
import hu.sellavel.common.android.map.AddressType;
import hu.sellavel.taximost.AppTest;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.entities.taxi.OrderStatus;
import hu.sellavel.taximost.entities.taxi.TaxiOrder;
import hu.sellavel.taximost.services.TaxiOrderService;
import hu.sellavel.taximost.services.v2.TaxiOrderService2;
import hu.sellavel.taximost.services.v2.model.TaxiOrderSaved;

/**
 * Jobs 16-20: orders the user has placed (follow, cancel, rate, list) and the addresses derived from them.
 */
public class PlacedOrdersTest extends AppTest {

	@Test
	public void followOrder() throws Exception {
		SessionContext s = signedIn("follow16-" + System.nanoTime() + "@example.com");
		TaxiOrder o = placeOrder(s, "Budapest, Andrássy út 10");
		TaxiMainActivity main = launch(TaxiMainActivity.class, s);
		// The last-order panel is filled by a background load, so the test polls until it is
		// shown.
		waitUntil(() -> main.findViewById(R.id.lastOrderLayout).getVisibility() == View.VISIBLE);
		assertEquals("Duna Taxi", text(main, R.id.lastOrderName));
		assertEquals("Awaiting confirmation", text(main, R.id.lastOrderStatus));
		main.findViewById(R.id.lastOrderTable).performClick();
		TaxiOrderView view = follow(main, TaxiOrderView.class);
		assertEquals("Awaiting confirmation", text(view, R.id.order_status));
		assertEquals("Duna Taxi", text(view, R.id.companyName));
		assertEquals("Time elapsed", text(view, R.id.confirmElapsedTimeLabel));

		// the chronometers tick while their windows are shown (the host leaves them hidden)
		main.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		view.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		int mainBefore = seconds(text(main, R.id.lastOrderElapsedTime));
		int viewBefore = seconds(text(view, R.id.confirmElapsedTime));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		// The int values go to the delta overload of assertEquals, so a chronometer one second off
		// still passes, as when it sat mid-second at the first reading. For example, 00:07 before
		// must read 00:21 to 00:23 after.
		assertEquals(mainBefore + 15, seconds(text(main, R.id.lastOrderElapsedTime)), 1);
		assertEquals(viewBefore + 15, seconds(text(view, R.id.confirmElapsedTime)), 1);

		// the company takes it; both screens see it at their next 15 s refresh, then stop polling
		post("/stand-in/company/order", "orderId", String.valueOf(o.getId()), "status", "TAKEN", "waitMin", "5", "waitMax", "10");
		// Runs the order view's pending refresh now, after TAKEN was posted, instead of waiting up
		// to 15 s.
		runQueuedRefresh(view);
		waitUntil(() -> "Accepted 5-10m".equals(text(view, R.id.order_status)));
		assertEquals("Accepted for", text(view, R.id.confirmElapsedTimeLabel));
		// The timer restarts at acceptance, so it now counts from zero rather than from placing.
		assertTrue(seconds(text(view, R.id.confirmElapsedTime)) < 5);
		runQueuedRefresh(main);
		waitUntil(() -> "Accepted 5-10m".equals(text(main, R.id.lastOrderStatus)));
		// Once both screens show the accepted status, neither executor has a refresh queued, so
		// polling has stopped.
		assertTrue(queue(view).isEmpty());
		assertTrue(queue(main).isEmpty());

		// an order with an estimated price but no fare shows the price as an estimate
		TaxiOrder noFare = placeOrder(s, "Budapest, Andrássy út 10");
		// The changes are made on the object placeOrder gave to form.setOrder; the view launched
		// next from the session must show the estimate label for it.
		noFare.setFareId(null);
		noFare.setEstimatedPrice(1500f);
		TaxiOrderView priced = launch(TaxiOrderView.class, s);
		assertEquals(app().getString(R.string.order_estpricelabel), text(priced, R.id.viewEstPriceLabel));
	}

	@Test
	public void pausedScreensKeepOnePollingChainAndStopItsThreadsWhenDestroyed() throws Exception {
		SessionContext s = signedIn("pause16-" + System.nanoTime() + "@example.com");
		placeOrder(s, "Budapest, Andrássy út 10");
		Intent intent = new Intent(app(), TaxiMainActivity.class).putExtra("orderForm", s);
		ActivityController<TaxiMainActivity> main = Robolectric.buildActivity(TaxiMainActivity.class, intent).setup();
		waitUntil(() -> pending(main.get()) == 1);
		main.pause().resume();
		waitUntil(() -> queue(main.get()).size() == 2); // the refresh queued before the pause and the one after
		// Of the two queued refreshes one is cancelled, which pending leaves out, so a resume
		// never doubles the polling.
		assertEquals(1, pending(main.get()));
		ActivityController<TaxiOrderView> view = Robolectric.buildActivity(TaxiOrderView.class,
				new Intent(app(), TaxiOrderView.class).putExtra("orderForm", s)).setup();
		view.pause().resume();
		assertEquals(1, pending(view.get()));
		main.pause().stop().destroy();
		view.pause().stop().destroy();
		assertTrue(executor(main.get()).isShutdown());
		assertTrue(executor(view.get()).isShutdown());
	}

	/** Refreshes still queued on the activity's executor (a cancelled one no longer counts). */
	static long pending(android.app.Activity a) {
		// The cast holds because ScheduledThreadPoolExecutor keeps its tasks as ScheduledFuture
		// objects. By default a cancelled task stays in the queue until its time comes, which is
		// why the filter is needed.
		return queue(a).stream().filter(r -> !((ScheduledFuture<?>) r).isCancelled()).count();
	}

	@Test
	public void cancelOrder() throws Exception {
		SessionContext s = signedIn("cancel17-" + System.nanoTime() + "@example.com");
		placeOrder(s, "Budapest, Andrássy út 10");
		TaxiOrderView view = launch(TaxiOrderView.class, s);
		view.findViewById(R.id.order_view_cancel).performClick();
		// The negative answer must leave the order as it was.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Awaiting confirmation", text(view, R.id.order_status));
		view.findViewById(R.id.order_view_cancel).performClick();
		// The positive answer cancels at once: toast, status, label and the hidden cancel row are
		// all checked without waiting.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Order cancelled.", ShadowToast.getTextOfLatestToast());
		assertEquals("Cancelled", text(view, R.id.order_status));
		assertEquals("Cancelled for", text(view, R.id.confirmElapsedTimeLabel));
		assertEquals(View.GONE, view.findViewById(R.id.order_view_cancel_layout).getVisibility());

		// an order the company has taken is cancelled after acceptance
		TaxiOrder taken = placeOrder(s, "Budapest, Andrássy út 10");
		// Taking the order first makes the later cancel one after acceptance; the status enum
		// records this apart, though the screen still shows plain Cancelled.
		post("/stand-in/company/order", "orderId", String.valueOf(taken.getId()), "status", "TAKEN", "waitMin", "5", "waitMax", "10");
		TaxiMainActivity main = launch(TaxiMainActivity.class, s);
		waitUntil(() -> "Accepted 5-10m".equals(text(main, R.id.lastOrderStatus)));
		main.findViewById(R.id.lastOrderTable).performClick();
		TaxiOrderView view2 = follow(main, TaxiOrderView.class);
		view2.findViewById(R.id.order_view_cancel).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(OrderStatus.CANCELLED_AFTER_ACCEPT, view2.getSessionContext().getOrderForm().getOrder().getStatus());
		assertEquals("Cancelled", text(view2, R.id.order_status));
		assertEquals(View.GONE, view2.findViewById(R.id.order_view_cancel_layout).getVisibility());
	}

	@Test
	public void rateOrder() throws Exception {
		SessionContext s = signedIn("rate18-" + System.nanoTime() + "@example.com");
		// complete moves the order through TAKEN to COMPLETED, which the main screen must show
		// before the rate button is used.
		complete(placeOrder(s, "Budapest, Andrássy út 10"));
		TaxiMainActivity main = launch(TaxiMainActivity.class, s);
		waitUntil(() -> "Completed".equals(text(main, R.id.lastOrderStatus)));
		main.findViewById(R.id.lastOrderTable).performClick();
		TaxiOrderView view = follow(main, TaxiOrderView.class);
		view.findViewById(R.id.orderRate).performClick();
		rate(4);
		// The rating is sent in the background, so the test waits for the rating form to hide
		// before checking the shown stars.
		waitUntil(() -> view.findViewById(R.id.orderRatingLayout).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, view.findViewById(R.id.orderRatingDisplayLayout).getVisibility());
		assertEquals(4f, ((RatingBar) view.findViewById(R.id.ratingDisplayBar)).getRating(), 0f);

		// from a row of My orders
		complete(placeOrder(s, "Budapest, Andrássy út 10"));
		MyOrders list = launch(MyOrders.class, s);
		waitUntil(() -> rows(list).getChildCount() == 2);
		// Row 0 is the newest order, here the second one completed and still unrated, so its
		// rating bar is hidden.
		View row = rows(list).getChildAt(0);
		assertEquals(View.GONE, row.findViewById(R.id.orderRatingBar).getVisibility());
		row.findViewById(R.id.orderRate).performClick();
		rate(5);
		waitUntil(() -> rows(list).getChildAt(0).findViewById(R.id.orderRatingLayout).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, rows(list).getChildAt(0).findViewById(R.id.orderRatingBar).getVisibility());
		assertEquals(5f, ((RatingBar) rows(list).getChildAt(0).findViewById(R.id.orderRatingBar)).getRating(), 0f);
	}

	@Test
	public void listMyOrders() throws Exception {
		SessionContext s = signedIn("list19-" + System.nanoTime() + "@example.com");
		// Each order gets its own numbered pickup and destination, so rows can be told apart by
		// number, and order 11 is the newest.
		for (int i = 1; i <= 11; i++) {
			placeOrder(s, "Budapest, Andrássy út " + i, "Budapest, Deák tér " + i);
		}
		TaxiMainActivity main = launch(TaxiMainActivity.class, s);
		main.findViewById(R.id.mainMyOrdersBtn).performClick();
		MyOrders list = follow(main, MyOrders.class);
		// page 0 holds the 10 newest; the next page is asked for as the list nears its end (10 rows ahead)
		waitUntil(() -> rows(list).getCount() == 11);
		assertEquals("Budapest, Andrássy út 11", rowText(rows(list).getChildAt(0), R.id.order_item_from));
		// scrolled to the end (every page loaded redraws the list from its top, so until the end stays in view)
		waitUntil(() -> {
			rows(list).setSelection(10);
			return rows(list).getLastVisiblePosition() == 10;
		});
		// The last child shown is position 10, the oldest order, number 1.
		View last = rows(list).getChildAt(rows(list).getChildCount() - 1);
		assertEquals("Budapest, Andrássy út 1", rowText(last, R.id.order_item_from));
		last.findViewById(R.id.layout_middle).performClick();
		TaxiOrderView view = follow(list, TaxiOrderView.class);
		assertEquals("Budapest, Andrássy út 1", text(view, R.id.viewFrom));
		assertEquals("Budapest, Deák tér 1", text(view, R.id.viewTo)); // not the destination last typed
	}

	@Test
	public void savedAddresses() throws Exception {
		SessionContext s = signedIn("addr20-" + System.nanoTime() + "@example.com");
		placeOrder(s, "Budapest, Andrássy út 10");
		placeOrder(s, "Budapest, Váci utca 5");
		placeOrder(s, "Budapest, Andrássy út 10");
		TaxiMainActivity main = launch(TaxiMainActivity.class, s);
		main.findViewById(R.id.mainAddressesBtn).performClick();
		UserAddresses addresses = follow(main, UserAddresses.class);
		// Three orders over two distinct pickup addresses give two rows, and the repeated address
		// carries a count of 2.
		waitUntil(() -> rows(addresses).getChildCount() == 2);
		View first = rows(addresses).getChildAt(0);
		assertEquals("Budapest, Andrássy út 10", rowText(first, R.id.addressText));
		assertEquals("2 orders", rowText(first, R.id.addressCount));
		assertEquals("1 orders", rowText(rows(addresses).getChildAt(1), R.id.addressCount));
		first.findViewById(R.id.address_order).performClick();
		// Ordering from a saved address opens TaxiOrderMap2 with the session in the "orderForm"
		// extra, its pickup filled in and marked as taken from a past address.
		Intent next = nextStarted(addresses);
		assertEquals(TaxiOrderMap2.class.getName(), next.getComponent().getClassName());
		OrderForm form = ((SessionContext) next.getSerializableExtra("orderForm")).getOrderForm();
		assertEquals("Budapest, Andrássy út 10", form.getFromText());
		assertTrue(form.isFromPreviousAddress());
	}

	@Test
	public void emptyOrFailedLists() throws Exception {
		SessionContext s = signedIn("empty19-" + System.nanoTime() + "@example.com");
		MyOrders list = launch(MyOrders.class, s);
		waitUntil(() -> !list.isLoading());
		// A new account has neither orders nor addresses, and each screen says so in a toast once
		// its load ends.
		assertEquals("You have no orders yet.", ShadowToast.getTextOfLatestToast());
		UserAddresses addresses = launch(UserAddresses.class, s);
		waitUntil(() -> !addresses.isLoading());
		assertEquals("You have no saved addresses yet.", ShadowToast.getTextOfLatestToast());

		// a ticket the server does not know: both loads fail, and both screens stop loading
		SessionContext expired = signedIn("expired19-" + System.nanoTime() + "@example.com");
		expired.setTicket("expired");
		MyOrders failed = launch(MyOrders.class, expired);
		// Waiting on the progress dialog too means a dialog left open after the failed load keeps
		// this condition false.
		waitUntil(() -> !failed.isLoading() && !failed.getProgressDialog().isShowing());
		UserAddresses failedAddresses = launch(UserAddresses.class, expired);
		waitUntil(() -> !failedAddresses.isLoading() && !failedAddresses.getProgressDialog().isShowing());
	}

	/**
	 * Same as the three-argument form with no destination.
	 */
	static TaxiOrder placeOrder(SessionContext s, String from) throws Exception {
		return placeOrder(s, from, null);
	}

	/**
	 * Places an order as TaxiOrderConfirm's send path does: the order form's final order, sent by the service class.
	 * The addresses are "Budapest, street number"; to may be null.
	 */
	static TaxiOrder placeOrder(SessionContext s, String from, String to) throws Exception {
		OrderForm form = s.getOrderForm();
		// Clearing first keeps an earlier order of this session out of the new one, since tests
		// place several orders on one session.
		form.clearOrder();
		// GeoPoint takes microdegrees; the points are fixed and only the address texts vary.
		form.setFromPosition(new GeoPoint(47502000, 19060000), addressInfo(from), from, AddressType.STREET_ADDRESS);
		if (to != null) {
			form.setToPosition(new GeoPoint(47497000, 19054000), addressInfo(to), to, AddressType.STREET_ADDRESS);
		}
		// The company and fare come from TaxiOrderService by the ids given, the same for every
		// order placed here.
		form.setCompanySelected(new TaxiOrderService().findTaxiCompanyFare(app(), "budapest-duna", 101L));
		TaxiOrder order = form.getOrderFinal(app());
		// The server's answer carries the id, dates and status, which are copied onto the local
		// order so it matches what the server holds.
		TaxiOrderSaved saved = new TaxiOrderService2().newOrder(app(), order, s.getTicket());
		order.setId(saved.getOrderId());
		order.setConfirmDate(saved.getConfirmDate());
		order.setStartDate(saved.getStartDate());
		order.setStatus(saved.getOrderStatus());
		// Storing the order on the form makes it the current order for any screen launched with
		// this session.
		form.setOrder(order, null);
		return order;
	}

	private static AddressInfo addressInfo(String text) {
		Address a = new Address(new Locale("hu", "HU"));
		a.setLocality("Budapest");
		a.setCountryCode("HU");
		// Takes the text between the first ", " and the last space as the street and the rest as
		// the number; "a, b c 9" gives "b c" and "9". A text with no space after its ", " makes
		// the end index smaller than the start, and substring throws.
		a.setThoroughfare(text.substring(text.indexOf(", ") + 2, text.lastIndexOf(' ')));
		a.setSubThoroughfare(text.substring(text.lastIndexOf(' ') + 1));
		a.setAddressLine(0, text);
		return new AddressInfo(a, false);
	}

	static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Idling the main looper runs the work the click posted, so the caller can assert right
		// after.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The company side takes the order and completes the ride. */
	static void complete(TaxiOrder o) throws Exception {
		post("/stand-in/company/order", "orderId", String.valueOf(o.getId()), "status", "TAKEN", "waitMin", "5", "waitMax", "10");
		post("/stand-in/company/order", "orderId", String.valueOf(o.getId()), "status", "COMPLETED");
	}

	/** In the open rating dialog: sending without stars is refused, then the stars are sent. */
	static void rate(int stars) throws Exception {
		Dialog dlg = ShadowDialog.getLatestDialog();
		dlg.findViewById(R.id.rating_send).performClick();
		assertEquals("Please give at least one star.", ShadowToast.getTextOfLatestToast());
		assertTrue(dlg.isShowing());
		((RatingBar) dlg.findViewById(R.id.ratingBar)).setRating(stars);
		dlg.findViewById(R.id.rating_send).performClick();
		// The dialog closes only on a send that has stars.
		assertFalse(dlg.isShowing());
	}

	/** The activity's pending refresh, checked to be due within 15 s and run now (its executor runs on the real clock). */
	static void runQueuedRefresh(android.app.Activity a) throws Exception {
		// The refresh is queued by a background load, so the helper first waits for it.
		waitUntil(() -> !queue(a).isEmpty());
		ScheduledFuture<?> next = (ScheduledFuture<?>) queue(a).peek();
		long delay = next.getDelay(TimeUnit.MILLISECONDS);
		// A delay above 0 shows the executor has not run it yet, and at most 15000 ms matches the
		// 15 s polling period.
		assertTrue("delay " + delay, delay > 0 && delay <= 15000);
		// Removing it from the queue first keeps the executor's own thread from running the same
		// refresh again when its time comes.
		queue(a).remove(next);
		((Runnable) next).run();
	}

	static BlockingQueue<Runnable> queue(android.app.Activity a) {
		return executor(a).getQueue();
	}

	static ScheduledThreadPoolExecutor executor(android.app.Activity a) {
		// The field is read by name, so renaming it in the activity breaks these helpers only when
		// a test runs.
		return ReflectionHelpers.getField(a, "scheduleTaskExecutor");
	}

	static ListView rows(AbstractListActivity<?> a) {
		return (ListView) a.findViewById(a.getListViewId());
	}

	static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** "mm:ss" in seconds. */
	static int seconds(String mmss) {
		// Reads two-digit minutes and seconds by fixed positions: "02:05" gives 2 * 60 + 5 = 125.
		// Three-digit minutes or a missing leading zero would be misread or throw.
		return Integer.parseInt(mmss.substring(0, 2)) * 60 + Integer.parseInt(mmss.substring(3, 5));
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
