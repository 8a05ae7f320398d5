/*
 * Static checks for profile and password input fields. Each check stops at the first failure,
 * shows a short toast naming it and returns false, so callers only test the boolean. The email is
 * checked twice: first with EmailHelper.isValidEmail on the raw text, then, after the phone check,
 * against EMAIL_ADDRESS_PATTERN on the trimmed text. A null email field skips every email check.
 */
package hu.sellavel.taximost.activity;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import hu.sellavel.taximost.R;
import hu.sellavel.taximost.util.EmailHelper;

import java.util.regex.Pattern;

public class ValidationUtils {

	public static final Pattern EMAIL_ADDRESS_PATTERN
	= Pattern.compile(
			"[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
					"\\@" +
					"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
					"(" +
					"\\." +
					"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
					")+"
			);

	/**
	 * fullName and phoneNumber are dereferenced directly; only email may be null.
	 */
	public static boolean validateMandatoryProfileFields(Context ctx, EditText fullName, EditText email,
			EditText phoneNumber) {
		if (fullName.getText().toString().trim().length() == 0) {
			Toast.makeText(ctx, R.string.profile_error_fullname_empty, Toast.LENGTH_SHORT).show();
			return false;
		}

		if (email != null && email.getText().toString().trim().length() == 0) {
			Toast.makeText(ctx, R.string.profile_error_email_empty, Toast.LENGTH_SHORT).show();
			return false;
		}

		if (email != null && !EmailHelper.isValidEmail(email.getText().toString())) {
			Toast.makeText(ctx, ctx.getString(R.string.profile_error_email_invalid), Toast.LENGTH_SHORT).show();
			return false;
		}

		if (phoneNumber.getText().toString().trim().length() == 0) {
			Toast.makeText(ctx, R.string.profile_error_phone_empty, Toast.LENGTH_SHORT).show();
			return false;
		}

		if (email != null && !checkEmail(email.getText().toString().trim())) {
			Toast.makeText(ctx, R.string.profile_error_email_invalid, Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	public static boolean checkEmail(final String email) {
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	public static boolean validatePassword(Context ctx, EditText password) {
		// Length is measured after trimming, so "  abc  " counts as 3 characters and fails the
		// minimum of 6.
		if (password.getText().toString().trim().length() == 0) {
			Toast.makeText(ctx, R.string.profile_error_password_empty, Toast.LENGTH_SHORT).show();
			return false;
		}

		if (password.getText().toString().trim().length() < 6) {
			Toast.makeText(ctx, R.string.profile_error_password_min, Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	public static boolean validatePasswords(
			Context ctx, EditText password, EditText passwordConfirm) {
		if (!validatePassword(ctx, password)) {
			return false;
		}

		// The confirmation compares untrimmed text. So "secret1 " and "secret1" count as a
		// mismatch, even though validatePassword trimmed before checking length.
		if (!passwordConfirm.getText().toString().equals(password.getText().toString())) {
			Toast.makeText(ctx, R.string.profile_error_password_mismatch, Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}
}
