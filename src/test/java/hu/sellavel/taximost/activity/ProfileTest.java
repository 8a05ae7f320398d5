/*
 * Checks the profile screen against a profile stored on the server. Opened from the main screen,
 * it shows the stored user; saving a changed phone starts phone validation, and the confirmed code
 * returns to the main screen with the new, verified data. A second test covers asking for a code
 * with no phone on file, refusing a wrong typed code, and verifying with a fresh one. withPhone
 * writes the profile on the server first and puts the saved user in the session. userOf reads the
 * user back from the next screen's "orderForm" extra, which holds a SessionContext.
 */
package hu.sellavel.taximost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hu.sellavel.taximost.AppTest;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.entities.security.ProfileRenderingObject;
import hu.sellavel.taximost.entities.security.RegisterResult;

public class ProfileTest extends AppTest {

	private static String text(Profile profile, int id) {
		return ((EditText) profile.findViewById(id)).getText().toString();
	}

	private static ProfileRenderingObject userOf(Intent intent) {
		return (ProfileRenderingObject) ((SessionContext) intent.getSerializableExtra("orderForm"))
				.getCurrentAuthentication();
	}

	/** A signed-in user whose profile on the server was saved with this phone (unverified; null: none). */
	private static SessionContext withPhone(String email, String phone) throws Exception {
		SessionContext session = signedIn(email);
		// The JSON is built by hand: a null phone becomes JSON null and any other is quoted, so
		// "123" gives {"phoneNumber":"123"}. The reply is read with the Jackson 1 ObjectMapper.
		RegisterResult saved = new ObjectMapper().readValue(post("/rest/saveProfile", "ticket", session.getTicket(),
				"profile", "{\"phoneNumber\":" + (phone == null ? "null" : "\"" + phone + "\"") + "}"), RegisterResult.class);
		// The session takes the user as the server saved it, so the profile screen opens with that
		// phone.
		session.setCurrentAuthentication(saved.getUser());
		return session;
	}

	@Test
	public void profileButtonLoadsProfileAndChangedPhoneIsValidated() throws Exception {
		String email = "prof." + System.nanoTime() + "@example.com";
		TaxiMainActivity main = launch(TaxiMainActivity.class, signedIn(email));
		main.findViewById(R.id.mainProfileBtn).performClick();
		Profile profile = follow(main, Profile.class);
		assertEquals("Test User", text(profile, R.id.profile_fullname));
		assertEquals(email, text(profile, R.id.profile_email));
		assertEquals("36301234567", text(profile, R.id.profile_phone));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_valid).getVisibility());

		((EditText) profile.findViewById(R.id.profile_fullname)).setText("New Name");
		((EditText) profile.findViewById(R.id.profile_phone)).setText("36309998877");
		profile.findViewById(R.id.profile_save).performClick();
		// Changing the phone is what starts validation, and confirming the dialog's code completes
		// the save.
		codeDialogWithAwaitedCode("ProfilePhoneValidationTask")
				.findViewById(R.id.validation_button).performClick();

		Intent next = nextStarted(profile);
		assertEquals(TaxiMainActivity.class.getName(), next.getComponent().getClassName());
		ProfileRenderingObject user = userOf(next);
		assertEquals("New Name", user.getFullName());
		assertEquals("36309998877", user.getPhoneNumber());
		assertTrue(user.isPhoneVerified());
	}

	@Test
	public void requestedCodeIsTypedAndWrongOrUnavailableCodesAreRefused() throws Exception {
		// No phone on the server: the code-100 message with its text.
		Profile noPhone = launch(Profile.class, withPhone("prof." + System.nanoTime() + "@example.com", null));
		noPhone.findViewById(R.id.profile_request).performClick();
		// The resource is a format whose one placeholder takes the server's reason text.
		assertEquals(String.format(app().getString(R.string.request_verification_code_unavailable),
				"no phone number in the profile"), ShadowToast.getTextOfLatestToast());

		// An unverified phone: a typed wrong code is refused by the server, the dialog stays.
		Profile profile = launch(Profile.class, withPhone("prof." + System.nanoTime() + "@example.com", "36305556677"));
		// The validate row shows because the saved phone is unverified.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_validate_layout).getVisibility());
		profile.findViewById(R.id.profile_validate).performClick();
		Dialog typed = ShadowDialog.getLatestDialog();
		((EditText) typed.findViewById(R.id.validation_shortcode)).setText("12345");
		typed.findViewById(R.id.validation_button).performClick();
		assertEquals(app().getString(R.string.register_error_validationcode), ShadowToast.getTextOfLatestToast());
		assertTrue(typed.isShowing());
		// The refused dialog stays open until closed here, before a new code is asked for.
		typed.dismiss();

		// A new code requested, then typed: the main screen with the phone verified.
		profile.findViewById(R.id.profile_request).performClick();
		codeDialogWithAwaitedCode("ReviewPhoneValidationTask")
				.findViewById(R.id.validation_button).performClick();
		Intent next = nextStarted(profile);
		assertEquals(TaxiMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(userOf(next).isPhoneVerified());
	}
}
