/*
 * Checks the options menu on a signed-in main screen and a signed-out login screen, and checks the
 * main screen's logout button. Menu items start their screens, logout hands an unauthenticated
 * session to LoginActivity, and the button also clears stored credentials.
 */
package hu.sellavel.taximost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import hu.sellavel.taximost.AppTest;
import hu.sellavel.taximost.R;

/** Job 24: the options menu and the main screen's logout. */
public class MenuAndLogoutTest extends AppTest {

	@Test
	public void menuOffersHomeNewUserHelpAndLogout() throws Exception {
		TaxiMainActivity main = launch(TaxiMainActivity.class, signedIn("menu" + System.nanoTime() + "@example.com"));
		// Signed in, so logout is shown and new user is hidden.
		Menu menu = preparedMenu(main);
		assertTrue(menu.findItem(R.id.options_logout).isVisible());
		assertFalse(menu.findItem(R.id.options_newuser).isVisible());
		shadowOf(main).clickMenuItem(R.id.options_help);
		assertStarted(Tutorial.class, main);
		shadowOf(main).clickMenuItem(R.id.options_home);
		assertStarted(TaxiMainActivity.class, main);
		shadowOf(main).clickMenuItem(R.id.options_logout);
		// Each click is checked before the next one, because nextStarted takes one started intent
		// at a time.
		assertFalse(sessionOf(assertStarted(LoginActivity.class, main)).isAuthenticated());

		LoginActivity login = launch(LoginActivity.class, new SessionContext());
		menu = preparedMenu(login);
		assertFalse(menu.findItem(R.id.options_logout).isVisible());
		assertTrue(menu.findItem(R.id.options_newuser).isVisible());
		shadowOf(login).clickMenuItem(R.id.options_newuser);
		assertStarted(RegisterActivity.class, login);
	}

	@Test
	public void logoutButtonClearsStoredCredentials() throws Exception {
		String email = "logout" + System.nanoTime() + "@example.com";
		TaxiMainActivity main = launch(TaxiMainActivity.class, signedIn(email));
		// Credentials are stored first so that clearing them can be seen.
		app().storeCredentials(email, "secret12", true);
		assertTrue(app().isUserCredentialsStored() && app().isAutoLogin());
		ViewGroup loggedIn = (ViewGroup) main.findViewById(R.id.main_logged_in_layout);
		// The logout button is taken as the last child of the logged-in layout, so this step
		// depends on that layout's order.
		loggedIn.getChildAt(loggedIn.getChildCount() - 1).performClick();

		Intent next = assertStarted(LoginActivity.class, main);
		assertFalse(sessionOf(next).isAuthenticated());
		assertTrue(main.isFinishing());
		assertFalse(app().isUserCredentialsStored());
		assertNull(app().getPasswordStored());
		assertFalse(app().isAutoLogin());
	}

	private static Menu preparedMenu(Activity a) {
		Menu menu = new RoboMenu(a);
		// Both menu callbacks are called as the framework would: create inflates the items, and
		// prepare is where the visibility checked by the tests must be set.
		a.onCreateOptionsMenu(menu);
		a.onPrepareOptionsMenu(menu);
		return menu;
	}

	private static Intent assertStarted(Class<?> cls, Activity from) throws Exception {
		Intent next = nextStarted(from);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

}
