/*
 * Covers web login with e-mail and password. A registered user reaches the main screen, with the
 * credentials stored and auto-login on. Blank fields and a wrong password show their messages
 * without leaving the screen or storing anything, and the forgotten-password button opens the
 * site's reset page in a browser.
 */
package hu.sellavel.taximost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import hu.sellavel.taximost.AppTest;
import hu.sellavel.taximost.R;

public class LoginActivityTest extends AppTest {

	/** Types into the web-mode fields and presses the login button. */
	private static void login(LoginActivity login, String email, String password) {
		((EditText) login.findViewById(R.id.login_email)).setText(email);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.do_login_web).performClick();
	}

	@Test
	public void rememberedLoginOpensMainScreenAndStoresCredentials() throws Exception {
		String email = "web." + System.nanoTime() + "@example.com";
		// Registers the user on the server first so the login below has an account to match; the
		// returned session is not used.
		signedIn(email);

		LoginActivity login = launch(LoginActivity.class, new SessionContext());
		login(login, email, "secret12");
		Intent main = nextStarted(login);
		assertEquals(TaxiMainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(email, ((SessionContext) main.getSerializableExtra("orderForm")).getCurrentAuthentication().getUserId());
		assertEquals(email, app().getUserNameStored());
		assertEquals("secret12", app().getPasswordStored());
		assertTrue(app().isAutoLogin());
	}

	@Test
	public void emptyFieldsAndBadPasswordGiveTheirMessagesAndForgottenPasswordOpensBrowser() throws Exception {
		String email = "web." + System.nanoTime() + "@example.com";
		signedIn(email);
		LoginActivity login = launch(LoginActivity.class, new SessionContext());

		// A lone space counts as empty. These messages are asserted at once, so they appear before
		// any request is made.
		login(login, " ", "secret12");
		assertEquals(app().getString(R.string.profile_error_email_empty), ShadowToast.getTextOfLatestToast());
		login(login, email, " ");
		assertEquals(app().getString(R.string.profile_error_password_empty), ShadowToast.getTextOfLatestToast());

		login(login, email, "wrong-password");
		String invalid = app().getString(R.string.login_error_invalid_password);
		// The wrong-password message arrives after the server replies, so the test polls for it.
		waitUntil(() -> invalid.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		// A failed login leaves no stored user name.
		assertNull(app().getUserNameStored());

		login.findViewById(R.id.loginForgottenBtn).performClick();
		Intent browser = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The browser URL is the base_uri string with the reset path added.
		assertEquals(app().getString(R.string.base_uri) + "/password/forgot", browser.getDataString());
	}
}
