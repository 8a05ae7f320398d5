/*
 * Drives Google login on LoginActivity with accounts added to the shadow AccountManager. A new
 * account goes to profile review, and once the server holds a phone for it, the login goes to the
 * main screen. A server in maintenance, or missing Play services, keeps the user on the login
 * screen.
 */
package hu.sellavel.taximost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import hu.sellavel.taximost.AppTest;
import hu.sellavel.taximost.R;

public class GoogleLoginTest extends AppTest {

	@After
	public void serverUp() throws Exception {
		// Restores the server and Play services so that later tests log in normally.
		post("/stand-in/maintenance", "on", "false");
		GooglePlayServicesUtil.setAvailability(ConnectionResult.SUCCESS);
	}

	@Test
	public void newUserReviewsProfileThenCompleteProfileGoesToMainScreen() throws Exception {
		String email = "g.user." + System.nanoTime() + "@gmail.com";
		addGoogleAccount("other." + System.nanoTime() + "@gmail.com");
		// Added second, so spinner position 1 selects this account and not the other one.
		addGoogleAccount(email);

		Intent review = loginWithGoogle(1);
		assertEquals(ReviewProfile.class.getName(), review.getComponent().getClassName());
		SessionContext session = sessionOf(review);
		assertEquals(email, session.getCurrentAuthentication().getEmail());
		// The chosen account name is also stored in the app.
		assertEquals(email, app().getGoogleUserNameStored());

		post("/rest/reviewProfileEmail", "ticket", session.getTicket(), "phone", "36301112233");
		Intent main = loginWithGoogle(1);
		assertEquals(TaxiMainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(email, sessionOf(main).getCurrentAuthentication().getEmail());
	}

	@Test
	public void failedLoginGoesBackToLoginWithItsMessage() throws Exception {
		addGoogleAccount("g.down." + System.nanoTime() + "@gmail.com");

		// Server down for maintenance: the login screen again, with the maintenance message.
		ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(task).start()); // workers without a looper
		post("/stand-in/maintenance", "on", "true");
		Intent again = loginWithGoogle(0);
		assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
		String maintenance = app().getString(R.string.error_maintenance);
		// The toast comes from background work, so the test waits for it instead of reading it at
		// once.
		waitUntil(() -> maintenance.equals(ShadowToast.getTextOfLatestToast()));

		// No token without Play services: their error dialog over the login screen.
		GooglePlayServicesUtil.setAvailability(ConnectionResult.SERVICE_MISSING);
		LoginActivity login = launch(LoginActivity.class, new SessionContext());
		login.findViewById(R.id.login_google).performClick();
		// No account is chosen in the spinner here; the Play services check is what must stop the
		// login.
		login.findViewById(R.id.do_login_google).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
