/*
 * Drives the app into its offline companies screen in three ways and checks the toast each one
 * shows. The three ways are: no active network at the splash, the server's maintenance flag seen
 * from the profile screen, and the same flag seen by the main screen's refresh. The screen's
 * refresh button restarts the offline screen while the cause lasts and opens the splash once it is
 * gone. The maintenance flag lives on the server and is shared by every test, so the tests that
 * need it switch it on and it is switched off after each test.
 */
package hu.sellavel.taximost.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import hu.sellavel.taximost.AppTest;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.entities.taxi.company.CompanyRenderingObject;
import hu.sellavel.taximost.entities.taxi.company.TaxiCompany;

/** Job 22: offline mode. */
public class OfflineCompaniesTest extends AppTest {

	@After
	public void maintenanceOff() throws Exception {
		// Runs after every test, passed or failed, so a flag left on cannot send later tests
		// offline.
		post("/stand-in/maintenance", "on", "false");
	}

	@Test
	public void noNetworkGoesOfflineAndRefreshWithNetworkGoesToSplash() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network can be put back later; without it the last refresh would still
		// see no connection.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		OfflineCompanies offline = follow(splash, OfflineCompanies.class);
		assertEquals(app().getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());

		// Still no network: refresh stays offline.
		offline.findViewById(R.id.offline_companies_refresh).performClick();
		// With no network the refresh starts the offline screen again instead of the splash.
		assertEquals(OfflineCompanies.class.getName(), nextStarted(offline).getComponent().getClassName());

		shadowOf(cm).setActiveNetworkInfo(network);
		offline.findViewById(R.id.offline_companies_refresh).performClick();
		assertEquals(SplashActivity.class.getName(), nextStarted(offline).getComponent().getClassName());
	}

	@Test
	public void maintenanceGoesOfflineWithTheChosenCompanyKept() throws Exception {
		// The nanosecond suffix gives each run its own account on the shared server.
		SessionContext session = signedIn("offline." + System.nanoTime() + "@example.com");
		TaxiCompany company = new TaxiCompany();
		company.setId("c1");
		company.setName("Chosen Taxi");
		CompanyRenderingObject chosen = new CompanyRenderingObject();
		chosen.setCompany(company);
		session.getOrderForm().setCompanySelected(chosen);
		post("/stand-in/maintenance", "on", "true");

		Profile profile = launch(Profile.class, session);
		OfflineCompanies offline = follow(profile, OfflineCompanies.class);
		assertEquals(app().getString(R.string.error_maintenance), ShadowToast.getTextOfLatestToast());
		// The company put on the session before launch must still be the selected one in the
		// offline screen's session.
		assertEquals("c1", offline.getSessionContext().getOrderForm().getCompanySelected().getCompanyId());
	}

	@Test
	public void maintenanceSeenByTheMainScreensRefreshGoesOfflineUntilItEnds() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(task).start()); // workers without a looper
		SessionContext session = signedIn("refresh." + System.nanoTime() + "@example.com");
		post("/stand-in/maintenance", "on", "true");

		OfflineCompanies offline = follow(launch(TaxiMainActivity.class, session), OfflineCompanies.class);
		assertEquals(app().getString(R.string.error_maintenance), ShadowToast.getTextOfLatestToast());

		post("/stand-in/maintenance", "on", "false");
		offline.findViewById(R.id.offline_companies_refresh).performClick();
		assertEquals(SplashActivity.class.getName(), nextStarted(offline).getComponent().getClassName());
	}
}
