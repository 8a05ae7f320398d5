package hu.sellavel.taximost.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;

import hu.sellavel.taximost.AppTest;
import hu.sellavel.taximost.R;

public class GoogleLoginTest extends AppTest {

	private static void addGoogleAccount(String name) {
		shadowOf(AccountManager.get(app())).addAccount(new Account(name, "com.google"));
	}

	/** Google mode, the account chosen in the spinner, the login button; returns the screen it started. */
	private static Intent loginWithGoogle(int accountPosition) throws Exception {
		LoginActivity login = launch(LoginActivity.class, new SessionContext());
		login.findViewById(R.id.login_google).performClick();
		((Spinner) login.findViewById(R.id.login_google_spinner)).setSelection(accountPosition);
		login.findViewById(R.id.do_login_google).performClick();
		return nextStarted(login);
	}

	private static SessionContext sessionOf(Intent intent) {
		return (SessionContext) intent.getSerializableExtra("orderForm");
	}

	@Test
	public void newUserReviewsProfileThenCompleteProfileGoesToMainScreen() throws Exception {
		String email = "g.user." + System.nanoTime() + "@gmail.com";
		addGoogleAccount("other." + System.nanoTime() + "@gmail.com");
		addGoogleAccount(email);

		Intent review = loginWithGoogle(1);
		assertEquals(ReviewProfile.class.getName(), review.getComponent().getClassName());
		SessionContext session = sessionOf(review);
		assertEquals(email, session.getCurrentAuthentication().getEmail());
		assertEquals(email, app().getGoogleUserNameStored());

		post("/rest/reviewProfileEmail", "ticket", session.getTicket(), "phone", "36301112233");
		Intent main = loginWithGoogle(1);
		assertEquals(TaxiMainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(email, sessionOf(main).getCurrentAuthentication().getEmail());
	}
}
