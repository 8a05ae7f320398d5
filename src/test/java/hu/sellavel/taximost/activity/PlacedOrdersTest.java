package hu.sellavel.taximost.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import hu.sellavel.common.android.map.AddressInfo;
import hu.sellavel.common.android.map.AddressType;
import hu.sellavel.taximost.AppTest;
import hu.sellavel.taximost.R;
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
		SessionContext s = signedIn("follow16@example.com");
		TaxiOrder o = placeOrder(s, "Budapest, Andrássy út 10");
		TaxiMainActivity main = launch(TaxiMainActivity.class, s);
		waitUntil(() -> main.findViewById(R.id.lastOrderLayout).getVisibility() == View.VISIBLE);
		assertEquals("Duna Taxi", text(main, R.id.lastOrderName));
		assertEquals("Awaiting confirmation", text(main, R.id.lastOrderStatus));
		main.findViewById(R.id.lastOrderTable).performClick();
		TaxiOrderView view = follow(main, TaxiOrderView.class);
		assertEquals("Awaiting confirmation", text(view, R.id.order_status));
	}

	/** Places an order as TaxiOrderConfirm's send path does: the order form's final order, sent by the service class. */
	static TaxiOrder placeOrder(SessionContext s, String from) throws Exception {
		OrderForm form = s.getOrderForm();
		form.clearOrder();
		Address a = new Address(new Locale("hu", "HU"));
		a.setLocality("Budapest");
		a.setCountryCode("HU");
		a.setThoroughfare("Andrássy út");
		a.setSubThoroughfare("10");
		a.setAddressLine(0, from);
		form.setFromPosition(new GeoPoint(47502000, 19060000), new AddressInfo(a, false), from, AddressType.STREET_ADDRESS);
		form.setCompanySelected(new TaxiOrderService().findTaxiCompanyFare(app(), "budapest-duna", 101L));
		TaxiOrder order = form.getOrderFinal(app());
		TaxiOrderSaved saved = new TaxiOrderService2().newOrder(app(), order, s.getTicket());
		order.setId(saved.getOrderId());
		order.setConfirmDate(saved.getConfirmDate());
		order.setStartDate(saved.getStartDate());
		order.setStatus(saved.getOrderStatus());
		form.setOrder(order, null);
		return order;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
