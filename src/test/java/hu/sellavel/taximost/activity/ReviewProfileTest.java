/*
 * Drives a new Facebook user from the login screen to ReviewProfile and checks what that screen
 * does with the profile. A valid phone is saved, confirmed through the code dialog and leads to
 * TaxiMainActivity with the stored user in the session carried by the intent. A short phone, or an
 * e-mail another account already holds, is refused without leaving the screen. A confirmed skip
 * goes to the main screen. Ids are built from System.nanoTime so that accounts from earlier runs
 * on the same server never collide.
 */
package hu.sellavel.taximost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.Session;


import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hu.sellavel.taximost.AppTest;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.entities.security.ProfileRenderingObject;

public class ReviewProfileTest extends AppTest {

	/**
	 * Runs after every test so the Facebook host user set by reviewAfterFacebookLogin does not
	 * reach the next test's login.
	 */
	@After
	public void noHostUser() {
		Session.setHostUser(null, null, null);
	}

	/** A new user's Facebook login, which hands its session on to ReviewProfile. */
	private static ReviewProfile reviewAfterFacebookLogin(String fbId) throws Exception {
		Session.setHostUser(fbId, "Face Book", fbId + "@example.com");
		// The e-mail is built from the id so the tests can rebuild it later. Both Facebook buttons
		// are clicked in this order before ReviewProfile is followed.
		LoginActivity login = launch(LoginActivity.class, new SessionContext());
		login.findViewById(R.id.login_facebook).performClick();
		login.findViewById(R.id.do_login_fb).performClick();
		return follow(login, ReviewProfile.class);
	}

	private static String text(ReviewProfile review, int id) {
		return ((TextView) review.findViewById(id)).getText().toString();
	}

	@Test
	public void savedProfileIsValidatedByCodeThenMainScreen() throws Exception {
		String fbId = "fb" + System.nanoTime();
		ReviewProfile review = reviewAfterFacebookLogin(fbId);
		assertEquals(fbId + "@example.com", text(review, R.id.review_email)); // not the placeholder
		assertEquals("Face Book", text(review, R.id.review_fullname));

		((EditText) review.findViewById(R.id.review_phone)).setText("36301112233");
		// An 11-digit phone gets past the local check, and the code dialog that
		// ReviewPhoneValidationTask opens is clicked through with its awaited code.
		review.findViewById(R.id.review_save).performClick();
		codeDialogWithAwaitedCode("ReviewPhoneValidationTask").findViewById(R.id.validation_button).performClick();

		Intent main = nextStarted(review);
		assertEquals(TaxiMainActivity.class.getName(), main.getComponent().getClassName());
		// The signed-in user travels in the started intent's orderForm extra as a SessionContext.
		// The Facebook id comes back with a facebook- prefix as the user id, and the phone is
		// marked verified.
		ProfileRenderingObject user = (ProfileRenderingObject) ((SessionContext) main
				.getSerializableExtra("orderForm")).getCurrentAuthentication();
		assertEquals("facebook-" + fbId, user.getUserId());
		assertEquals(fbId + "@example.com", user.getEmail());
		assertEquals("36301112233", user.getPhoneNumber());
		assertTrue(user.isPhoneVerified());
	}

	@Test
	public void refusedFormsAndSkipConfirmed() throws Exception {
		String taken = "taken." + System.nanoTime() + "@example.com";
		// signedIn gives the taken address to another account first, so the server must refuse it
		// as this user's e-mail.
		signedIn(taken);
		ReviewProfile review = reviewAfterFacebookLogin("fb" + System.nanoTime());

		// A short phone is refused here; an e-mail another user holds by the server.
		((EditText) review.findViewById(R.id.review_phone)).setText("36301");
		review.findViewById(R.id.review_save).performClick();
		// The short-phone toast is read at once, while the taken e-mail's toast is awaited below,
		// because that answer comes from the server.
		assertEquals(app().getString(R.string.profile_error_phone_short), ShadowToast.getTextOfLatestToast());
		((EditText) review.findViewById(R.id.review_phone)).setText("36301112233");
		((EditText) review.findViewById(R.id.review_email)).setText(taken);
		review.findViewById(R.id.review_save).performClick();
		String exists = app().getString(R.string.register_error_username_exists);
		waitUntil(() -> exists.equals(ShadowToast.getTextOfLatestToast()));
		// Neither refusal may start another screen.
		assertNull(shadowOf(review).getNextStartedActivity());

		// Skip, confirmed: the main screen.
		review.findViewById(R.id.review_skip).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(TaxiMainActivity.class.getName(), nextStarted(review).getComponent().getClassName());
	}
}
