/*
 * Checks where the splash screen's automatic sign-in leads for each kind of stored login: a saved
 * e-mail and password, a wrong password, nothing stored, a profile without a phone, a Facebook or
 * Google user name, and AutoAuthenticationTask run directly with a progress dialog. Every case
 * builds a fresh SplashActivity, lets it finish setup and reads the screen it starts. It compares
 * the class name and, where a session comes with the intent, the signed-in user.
 */
package hu.sellavel.taximost.activity;

import static org.junit.Assert.assertEquals;

import android.app.ProgressDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import hu.sellavel.common.android.async.auth.AutoAuthenticationTask;
import hu.sellavel.taximost.AppTest;

/** Job 2: the automatic sign-in at the splash screen. */
public class SplashActivityTest extends AppTest {

	/** The splash screen as VersionActivity starts it; returns the screen it goes on to. */
	private static Intent splash() throws Exception {
		// setup runs the activity through its start-up calls, so the first intent it starts is the
		// screen the sign-in chose.
		return nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
	}

	private static void assertStarted(Class<?> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void storedCredentialsSignInToMainScreen() throws Exception {
		String email = "splash." + System.nanoTime() + "@example.com";
		signedIn(email);
		app().storeCredentials(email, "secret12", true);

		Intent main = splash();
		assertStarted(TaxiMainActivity.class, main);
		assertEquals(email, sessionOf(main).getCurrentAuthentication().getEmail());
	}

	@Test
	public void incompleteProfileWrongPasswordOrNothingStored() throws Exception {
		// Nothing stored: the login screen.
		assertStarted(LoginActivity.class, splash());

		// Stored credentials that the server refuses: the login screen.
		String email = "splash." + System.nanoTime() + "@example.com";
		signedIn(email);
		app().storeCredentials(email, "wrong-password", true);
		// Each splash() call builds a new activity, so this one reads the wrong password stored
		// just before it.
		assertStarted(LoginActivity.class, splash());

		// A profile without phone number: ReviewProfile.
		String noPhone = "splash.nophone." + System.nanoTime() + "@example.com";
		// The account is registered through the REST call with no phone number, so the stored
		// sign-in succeeds but lands on ReviewProfile.
		post("/rest/register", "username", noPhone, "password", "secret12", "fullname", "No Phone", "language", "hu");
		app().storeCredentials(noPhone, "secret12", true);
		Intent review = splash();
		assertStarted(ReviewProfile.class, review);
		assertEquals(noPhone, sessionOf(review).getCurrentAuthentication().getEmail());
	}

	@Test
	public void storedFacebookOrGoogleUserSignsInWithTheirToken() throws Exception {
		String fbId = "fb" + System.nanoTime();
		app().storeAutoLogin(true);
		app().storeFacebookUserName("facebook-" + fbId);
		assertEquals("facebook-" + fbId, sessionOf(splash()).getCurrentAuthentication().getUserId());

		// Clears the Facebook sign-in stored above before the Google one is stored, so the second
		// splash reads only the Google user name.
		app().removeStoredCredentials();
		String email = "g.splash." + System.nanoTime() + "@gmail.com";
		addGoogleAccount(email);
		app().storeAutoLogin(true);
		app().storeGoogleUserName(email);
		assertEquals(email, sessionOf(splash()).getCurrentAuthentication().getEmail());
	}

	@Test
	public void autoSignInTaskWithProgressDialogSignsIn() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// With nothing stored, this screen first went to login. That intent is read off here so
		// the later check sees the one the task starts.
		assertStarted(LoginActivity.class, nextStarted(splash));
		String email = "splash.dialog." + System.nanoTime() + "@example.com";
		signedIn(email);
		app().storeCredentials(email, "secret12", true);

		new AutoAuthenticationTask(splash, splash.getSessionContext(), new ProgressDialog(splash), LoginActivity.class).start();
		assertStarted(TaxiMainActivity.class, nextStarted(splash));
	}
}
