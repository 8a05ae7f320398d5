/*
 * Tests registration opened from the login screen: the typed e-mail is carried over and a valid
 * form starts phone validation. Either an incoming SMS or the typed code then finishes it and
 * opens the main screen as a verified user. Form errors and a duplicate account must give their
 * messages without sending anything. SMS arrive as real SMS_RECEIVED broadcasts whose GSM PDUs are
 * built by deliverPdu and septets, so the app's receiver decodes them as it would on a phone. The
 * stored code is also read from the database to check it is not kept as typed.
 */
package hu.sellavel.taximost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hu.sellavel.taximost.AppTest;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.offline.OfflinePreferences;

public class RegisterActivityTest extends AppTest {

	/** sms_sender_number as a network may show it, with spaces. */
	private static final String SPACED_SENDER = "+36 30 111 2233";

	/** The login screen's register button, with e-mail and password typed there first. */
	private static RegisterActivity openRegister(String email) throws Exception {
		// A fresh SessionContext means nobody is signed in.
		LoginActivity login = launch(LoginActivity.class, new SessionContext());
		((EditText) login.findViewById(R.id.login_email)).setText(email);
		((EditText) login.findViewById(R.id.login_password)).setText("secret12");
		login.findViewById(R.id.loginRegisterBtn).performClick();
		return follow(login, RegisterActivity.class);
	}

	private static void save(RegisterActivity reg, String name, String email, String phone, String password,
			String confirm, boolean agree) {
		((EditText) reg.findViewById(R.id.register_fullname)).setText(name);
		((EditText) reg.findViewById(R.id.register_email)).setText(email);
		((EditText) reg.findViewById(R.id.register_phone)).setText(phone);
		((EditText) reg.findViewById(R.id.register_password)).setText(password);
		((EditText) reg.findViewById(R.id.register_confirm)).setText(confirm);
		((CheckBox) reg.findViewById(R.id.register_agree)).setChecked(agree);
		// Clearing the toasts makes each form row's showedToast check see only that click's
		// message.
		ShadowToast.reset();
		reg.findViewById(R.id.register_save).performClick();
	}

	/** Delivers an SMS as the platform does: SMS_RECEIVED with the GSM PDUs. */
	private static void receiveSms(String sender, String body) {
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// "pdus" and "format" are the extras the platform's SMS decoding reads.
		sms.putExtra("pdus", new byte[][] { deliverPdu(sender, body) });
		sms.putExtra("format", "3gpp");
		app().sendBroadcast(sms);
	}

	/** A GSM SMS-DELIVER PDU (3GPP TS 23.040): no SMSC, alphanumeric sender, 7-bit text. */
	private static byte[] deliverPdu(String sender, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00); // no SMSC address
		pdu.write(0x04); // SMS-DELIVER, no more messages
		// The sender length counts the 4-bit halves of its packed septets. The 15 characters of
		// SPACED_SENDER are 105 bits, and (105 + 3) / 4 = 27 semi-octets, which matches the 14
		// bytes septets returns.
		pdu.write((sender.length() * 7 + 3) / 4); // sender length in semi-octets
		pdu.write(0xD0); // alphanumeric sender
		pdu.writeBytes(septets(sender));
		pdu.write(0x00); // protocol identifier
		pdu.write(0x00); // GSM 7-bit default alphabet
		pdu.writeBytes(new byte[] { 0x62, 0x21, 0x51, 0x40, 0x00, 0x00, 0x00 }); // 26-12-15 04:00:00
		// For 7-bit text the length counts characters, not bytes. write keeps only the low 8 bits,
		// so a body must stay under 256 characters.
		pdu.write(body.length());
		pdu.writeBytes(septets(body));
		return pdu.toByteArray();
	}

	/** Packs letters, digits, space, ':' and '+' (the same codes in the GSM 7-bit alphabet). */
	private static byte[] septets(String s) {
		// Space for n 7-bit characters, rounded up to whole bytes: 3 characters take 21 bits, so
		// (21 + 7) / 8 = 3 bytes.
		byte[] out = new byte[(s.length() * 7 + 7) / 8];
		for (int i = 0; i < s.length(); i++) {
			int bit = i * 7, c = s.charAt(i);
			// Puts the character at its bit offset; bits past the byte are dropped by the
			// narrowing |=.
			out[bit / 8] |= c << (bit % 8);
			// At an offset above 1 the 7 bits no longer fit in what is left of the byte, so the
			// high bits go to the next byte. At i = 2 the offset is 14 % 8 = 6, so 2 bits stay and
			// the other 5 move on.
			if (bit % 8 > 1) {
				out[bit / 8 + 1] |= c >> (8 - bit % 8);
			}
		}
		return out;
	}

	@Test
	public void registerThenValidationSmsOpensMainScreen() throws Exception {
		String email = "reg." + System.nanoTime() + "@example.com";
		RegisterActivity reg = openRegister(email);
		assertEquals(email, ((EditText) reg.findViewById(R.id.register_email)).getText().toString());
		save(reg, "Reg User", email, "36301234567", "secret12", "secret12", true);

		String code = awaitedCode("RegisterPhoneValidationTask");
		// The sender arrives with spaces and the code follows other text, so the test passes only
		// if the receiver accepts both.
		receiveSms(SPACED_SENDER, "text: " + code);
		Intent main = nextStarted(reg);
		assertEquals(TaxiMainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(email, sessionOf(main).getCurrentAuthentication().getUserId());
		assertTrue(sessionOf(main).getCurrentAuthentication().isPhoneVerified());

		// The code is kept encrypted.
		assertEquals(code, app().getValidationCodeStored());
		// Opens the app's own database file read-only; the try block closes the cursor and the
		// database.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath(app().getString(R.string.db_name)).getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
				Cursor c = db.rawQuery("select pref_value from OfflinePreferences where pref_key = ?",
						new String[] { OfflinePreferences.KEY_PREF_VALIDATION_CODE })) {
			assertTrue(c.moveToNext());
			// The stored value differs from the code the app returns, so the table never holds the
			// code as typed.
			assertNotEquals(code, c.getString(0));
		}
	}

	@Test
	public void formChecksAndDuplicateUserGiveTheirMessages() throws Exception {
		String email = "reg." + System.nanoTime() + "@example.com";
		// After signedIn an account with this e-mail exists, which is what the final save below
		// runs into.
		signedIn(email);
		RegisterActivity reg = openRegister(email);
		// The screen's texts take the app's font.
		assertNotEquals(new TextView(reg).getTypeface(), ((TextView) reg.findViewById(R.id.register_email)).getTypeface());
		// Each row holds the expected message, then name, e-mail, phone, password, confirmation
		// and the agree box, with one wrong value per row.
		Object[][] refused = {
				{ R.string.profile_error_fullname_empty, " ", email, "36301234567", "secret12", "secret12", true },
				{ R.string.profile_error_email_empty, "Reg User", " ", "36301234567", "secret12", "secret12", true },
				{ R.string.profile_error_email_invalid, "Reg User", "reg.example.com", "36301234567", "secret12", "secret12", true },
				{ R.string.profile_error_phone_empty, "Reg User", email, " ", "secret12", "secret12", true },
				{ R.string.profile_error_password_empty, "Reg User", email, "36301234567", " ", " ", true },
				{ R.string.profile_error_password_min, "Reg User", email, "36301234567", "abc12", "abc12", true },
				{ R.string.profile_error_password_mismatch, "Reg User", email, "36301234567", "secret12", "secret13", true },
				{ R.string.register_please_agree, "Reg User", email, "36301234567", "secret12", "secret12", false },
				{ R.string.profile_error_phone_short, "Reg User", email, "36301", "secret12", "secret12", true } };
		for (Object[] r : refused) {
			save(reg, (String) r[1], (String) r[2], (String) r[3], (String) r[4], (String) r[5], (Boolean) r[6]);
			assertTrue(app().getString((Integer) r[0]), ShadowToast.showedToast(app().getString((Integer) r[0])));
		}
		// No check passed, so no validation dialog was ever shown.
		assertNull(ShadowDialog.getLatestDialog()); // nothing was sent

		save(reg, "Reg User", email, "36301234567", "secret12", "secret12", true);
		String exists = app().getString(R.string.register_error_username_exists);
		// The duplicate is only known after the server answers, so the test waits for its toast.
		waitUntil(() -> exists.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void withoutSmsTheCodeDialogRefusesAWrongCodeAndTakesTheRightOne() throws Exception {
		String email = "reg." + System.nanoTime() + "@example.com";
		RegisterActivity reg = openRegister(email);
		save(reg, "Reg User", email, "36301234567", "secret12", "secret12", true);
		Dialog dialog = codeDialogWithAwaitedCode("RegisterPhoneValidationTask");
		// The dialog arrives with the right code in its field, which is read before it is
		// overwritten.
		String code = ((EditText) dialog.findViewById(R.id.validation_shortcode)).getText().toString();

		((EditText) dialog.findViewById(R.id.validation_shortcode)).setText("0000".equals(code) ? "1111" : "0000");
		dialog.findViewById(R.id.validation_button).performClick();
		assertEquals(app().getString(R.string.register_error_validationcode), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(reg).getNextStartedActivity());

		((EditText) dialog.findViewById(R.id.validation_shortcode)).setText(code);
		dialog.findViewById(R.id.validation_button).performClick();
		Intent main = nextStarted(reg);
		assertEquals(TaxiMainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(sessionOf(main).getCurrentAuthentication().isPhoneVerified());
	}
}
