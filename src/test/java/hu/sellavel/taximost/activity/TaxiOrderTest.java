package hu.sellavel.taximost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.widget.ListView;

import java.util.Locale;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import hu.sellavel.common.android.map.AddressInfo;
import hu.sellavel.common.android.map.AddressType;
import hu.sellavel.common.android.map.LatLngUtils;
import hu.sellavel.taximost.AppTest;
import hu.sellavel.taximost.R;

/**
 * Jobs 13, 14, 15 and 21: choosing a company, the order details, sending the order and calling the company.
 */
public class TaxiOrderTest extends AppTest {

	/** A street address as the map's reverse geocoding hands it on. */
	private static Address address(String city, String street, String number, double lat, double lng) {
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
		SessionContext session = signedIn("je-" + UUID.randomUUID() + "@example.com");
		AddressInfo fromInfo = new AddressInfo(from, false);
		session.getOrderForm().setFromPosition(LatLngUtils.convertLatLngToGeoPoint(from.getLatitude(), from.getLongitude()),
				fromInfo, fromInfo.getGeneratedAddressWithNoPostalCode(), AddressType.STREET_ADDRESS);
		if (to != null) {
			AddressInfo toInfo = new AddressInfo(to, false);
			session.getOrderForm().setToPosition(LatLngUtils.convertLatLngToGeoPoint(to.getLatitude(), to.getLongitude()),
					toInfo, toInfo.getGeneratedAddress(), AddressType.STREET_ADDRESS);
			session.getOrderForm().getOrder().setEstimatedDistance(3200f);
			session.getOrderForm().getOrder().setEstimatedDuration(12f);
		}
		return session;
	}

	@Test
	public void chooseCompany() throws Exception {
		SessionContext session = routed(address("Budapest", "Andrássy út", "20", 47.5045, 19.0588),
				address("Budapest", "Váci utca", "12", 47.4956, 19.0512));
		TaxiOrderMap2 map = launch(TaxiOrderMap2.class, session);
		map.findViewById(R.id.next_button).performClick();
		TaxiOrderCompanies companies = follow(map, TaxiOrderCompanies.class);
		ListView list = (ListView) companies.findViewById(R.id.companiesAvailable);
		assertEquals(3, list.getAdapter().getCount());
	}
}
