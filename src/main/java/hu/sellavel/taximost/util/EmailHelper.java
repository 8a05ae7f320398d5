/*
 * Checks an e-mail address after trimming it, so surrounding spaces do not make it fail.
 */
package hu.sellavel.taximost.util;

import hu.sellavel.taximost.activity.ValidationUtils;

/**
 * E-mail address checks.
 */
public class EmailHelper {

	/**
	 * The trimmed address must match ValidationUtils.EMAIL_ADDRESS_PATTERN. Null is not valid.
	 */
	public static boolean isValidEmail(String email) {
		return email != null && ValidationUtils.checkEmail(email.trim());
	}
}
