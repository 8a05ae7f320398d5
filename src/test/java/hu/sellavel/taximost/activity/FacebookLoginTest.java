/*
 * Drives Facebook login on LoginActivity, with Session.setHostUser choosing the Facebook user the
 * session signs in as. A new user goes to profile review, and once the server holds a phone for
 * the account, the login goes to the main screen. With no user, or with the server in maintenance,
 * the app stays on or returns to the login screen.
 */
package hu.sellavel.taximost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.Session;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hu.sellavel.taximost.AppTest;
import hu.sellavel.taximost.R;

public class FacebookLoginTest extends AppTest {

	@After
	public void noHostUser() throws Exception {
		// Clears the chosen user and turns maintenance off so that neither carries into the next
		// test.
		Session.setHostUser(null, null, null);
		post("/stand-in/maintenance", "on", "false");
	}

	/** Facebook mode's login button, as the user presses it; returns the screen it started. */
	private static Intent loginWithFacebook() throws Exception {
		LoginActivity login = launch(LoginActivity.class, new SessionContext());
		login.findViewById(R.id.login_facebook).performClick();
		// The first click switches to Facebook mode; the second presses its login button.
		login.findViewById(R.id.do_login_fb).performClick();
		return nextStarted(login);
	}

	@Test
	public void newUserReviewsProfileThenCompleteProfileGoesToMainScreen() throws Exception {
		String fbId = "fb" + System.nanoTime();
		// A unique id per run makes the server see a new user; the app's user id is this id with a
		// "facebook-" prefix.
		Session.setHostUser(fbId, "Face Book", fbId + "@example.com");

		Intent review = loginWithFacebook();
		assertEquals(ReviewProfile.class.getName(), review.getComponent().getClassName());
		SessionContext session = sessionOf(review);
		assertEquals("facebook-" + fbId, session.getCurrentAuthentication().getUserId());
		assertEquals("Face Book", session.getCurrentAuthentication().getFullName());

		// Sets a phone on the account through its ticket, so the next login finds the profile
		// complete.
		post("/rest/reviewProfileEmail", "ticket", session.getTicket(), "phone", "36301112233");
		Intent main = loginWithFacebook();
		assertEquals(TaxiMainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("facebook-" + fbId, sessionOf(main).getCurrentAuthentication().getUserId());
	}

	@Test
	public void failedSignInOrServerDownStaysOnLogin() throws Exception {
		// No Facebook user: the session does not open, nothing goes on.
		LoginActivity login = launch(LoginActivity.class, new SessionContext());
		login.findViewById(R.id.login_facebook).performClick();
		login.findViewById(R.id.do_login_fb).performClick();
		// Waits until the session has left the opening state, so the checks below see the finished
		// attempt.
		waitUntil(() -> Session.getActiveSession().getState() != com.facebook.SessionState.OPENING);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(ShadowDialog.getLatestDialog());

		// Server down for maintenance: its message, back to the login screen.
		Session.setHostUser("fb" + System.nanoTime(), "Face Book", null);
		post("/stand-in/maintenance", "on", "true");
		assertEquals(LoginActivity.class.getName(), loginWithFacebook().getComponent().getClassName());
		assertEquals(app().getString(R.string.error_maintenance), ShadowToast.getTextOfLatestToast());
	}
}
