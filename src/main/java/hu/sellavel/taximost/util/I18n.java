/*
 * Turns the app's enum values and a few identifiers into localized display strings read from the
 * app's string and array resources. These cover order statuses, smoking, car type, GPS, payment
 * and payment-note options, language names, and sign-in and notice texts. Each single-value getter
 * switches over its enum and throws IllegalArgumentException for any constant it doesn't list. The
 * array getters walk the enum's values() in declaration order and call those getters, so array
 * positions follow enum order except where options are filtered out.
 */
package hu.sellavel.taximost.util;

import android.app.Activity;
import android.content.Context;

import hu.sellavel.common.android.activity.IAuthenticatedActivity;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.entities.security.GpsSettings;
import hu.sellavel.taximost.entities.taxi.CarType;
import hu.sellavel.taximost.entities.taxi.PaymentNoteType;
import hu.sellavel.taximost.entities.taxi.PaymentType;
import hu.sellavel.taximost.entities.taxi.SmokingPreferences;
import hu.sellavel.taximost.entities.taxi.TaxiOrder;

import java.util.ArrayList;
import java.util.List;

public class I18n {

	/**
	 * Produces the localized "signing in as" label followed by ":" and the given text with a
	 * "(facebook)" suffix on the next line.
	 */
	public static String getSigningInTextFb(IAuthenticatedActivity ctx, String signingInText) {
		String suffix = "facebook";
		return String.format("%s: \n%s (" + suffix + ")", ctx.getString(R.string.signing_in_as), signingInText);
	}

	/**
	 * The user name comes from the name stored on the activity's base application, not from an
	 * argument.
	 */
	public static String getSigningInText(IAuthenticatedActivity ctx) {
		return ctx.getString(R.string.signing_in_as) + ": \n" + ctx.getApplicationBaseImpl().getUserNameStored();
	}

	public static String getLocalizedOrderStatus(Activity ctx, TaxiOrder o) {
		String s;
		// The order's status picks the string. CONFIRMED additionally looks at the contact date,
		// and both cancellation states share one string.
		switch (o.getStatus()) {
			case SAVED: s = ctx.getString(R.string.order_status_SAVED); break;
			case EDITED: s = ctx.getString(R.string.order_status_EDITED); break;
			case CONFIRMED:
				// a set contact date marks the order as in progress
				s = (o.getContactDate() == null) ?
					ctx.getString(R.string.order_status_CONFIRMED): ctx.getString(R.string.order_status_IN_PROGRESS); break;
			case EXPIRED: s = ctx.getString(R.string.order_status_EXPIRED); break;
			case TAKEN: s = ctx.getString(R.string.order_status_TAKEN); break;
			case REJECTED: s = ctx.getString(R.string.order_status_REJECTED); break;
			case CANCELLED:
			case CANCELLED_AFTER_ACCEPT: s = ctx.getString(R.string.order_status_CANCELLED); break;
			case COMPLETED: s = ctx.getString(R.string.order_status_COMPLETED); break;
			default: throw new IllegalArgumentException("Illegal OrderStatus type: " + o.getStatus().name());
		}
		return s;
	}

	/**
	 * Result has one entry per SmokingPreferences constant, in the same order, so an index chosen
	 * in a list maps back to values()[index].
	 */
	public static String[] getLocalizedSmokingPreferences(Activity ctx) {
		SmokingPreferences[] options = SmokingPreferences.values();
		String[] arr = new String[options.length];
		for (int i = 0; i < options.length; i++) {
			arr[i] = getLocalizedSmokingPreference(ctx, options[i]);
		}
		return arr;
	}

	public static String getLocalizedSmokingPreference(Activity ctx, SmokingPreferences sp) {
		String s;
		switch (sp) {
			case NON_SMOKING: s = ctx.getString(R.string.order_smoking_NON_SMOKING); break;
			case SMOKING: s = ctx.getString(R.string.order_smoking_SMOKING); break;
			case N_A: s = ctx.getString(R.string.order_smoking_N_A); break;
			default: throw new IllegalArgumentException("Illegal SmokingPreferences type: " + sp.name());
		}
		return s;
	}

	public static String[] getLocalizedCarTypes(Activity ctx, boolean includeDriverService) {
		CarType[] options = CarType.values();
		String [] arr = new String[includeDriverService ? options.length : (options.length - 1)];
		for (int i = 0; i < options.length; i++) {
			if (includeDriverService || options[i] != CarType.DRIVER_SERVICE) {
				arr[i] = getLocalizedCarType(ctx, options[i]);
			}
		}
		return arr;
	}

	/**
	 * Same shape as the smoking list: one entry per GpsSettings constant in declaration order.
	 */
	public static String[] getLocalizedGpsSettings(Activity ctx) {
		GpsSettings[] options = GpsSettings.values();
		String [] arr = new String[options.length];
		for (int i = 0; i < options.length; i++) {
			arr[i] = getLocalizedGpsSetting(ctx, options[i]);
		}
		return arr;
	}

	public static String getLocalizedCarType(Activity ctx, CarType ct) {
		String s;
		switch (ct) {
			case NORMAL: s = ctx.getString(R.string.order_cartype_NORMAL); break;
			case COMBI: s = ctx.getString(R.string.order_cartype_COMBI); break;
			case LIMO: s = ctx.getString(R.string.order_cartype_LIMO); break;
			case MINIBUS: s = ctx.getString(R.string.order_cartype_MINIBUS); break;
			case VAN: s = ctx.getString(R.string.order_cartype_VAN); break;
			case DRIVER_SERVICE: s = ctx.getString(R.string.order_cartype_DRIVER_SERVICE); break;
			default: throw new IllegalArgumentException("Illegal CarType type: " + ct.name());
		}
		return s;
	}

	public static String getLocalizedGpsSetting(Activity ctx, GpsSettings gs) {
		String s;
		switch (gs) {
			case ACCURACY_COARSE: s = ctx.getString(R.string.gps_ACCURACY_COARSE); break;
			case ACCURACY_FINE: s = ctx.getString(R.string.gps_ACCURACY_FINE); break;
			default: throw new IllegalArgumentException("Illegal GpsSettings type: " + gs.name());
		}
		return s;
	}

	/**
	 * A list is used so a skipped CREDIT_CARD leaves no gap. When bankCardsAvailable is false, the
	 * result is one entry shorter and every entry after CREDIT_CARD's position sits one index
	 * below its ordinal.
	 */
	public static String[] getLocalizedPaymentTypes(Activity ctx, boolean bankCardsAvailable) {

		// the credit card option is only listed when bank cards are available
		PaymentType[] options = PaymentType.values();
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < options.length; i++) {
			if (bankCardsAvailable || (options[i] != PaymentType.CREDIT_CARD)) {
				list.add(getLocalizedPaymentType(ctx, options[i]));
			}
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * One entry per PaymentNoteType constant in declaration order.
	 */
	public static String[] getLocalizedPaymentNoteTypes(Activity ctx) {
		PaymentNoteType[] options = PaymentNoteType.values();
		String[] arr = new String[options.length];
		int i;
		for (i = 0; i < options.length; i++) {
			arr[i] = getLocalizedPaymentNoteType(ctx, options[i]);
		}
		return arr;
	}

	public static String getLocalizedPaymentType(Activity ctx, PaymentType ct) {
		String s;
		switch (ct) {
			case CASH: s = ctx.getString(R.string.order_paymenttype_CASH); break;
			case CHEQUE: s = ctx.getString(R.string.order_paymenttype_CHEQUE); break;
			case CREDIT_CARD: s = ctx.getString(R.string.order_paymenttype_CREDIT_CARD); break;
			default: throw new IllegalArgumentException("Illegal CarType type: " + ct.name());
		}
		return s;
	}

	public static String getLocalizedPaymentNoteType(Activity ctx, PaymentNoteType ct) {
		String s;
		switch (ct) {
			case HUF_NOT_SPECIFIED: s = ctx.getString(R.string.order_paymentnotetype_HUF_NOT_SPECIFIED); break;
			case EUR_NOT_SPECIFIED: s = ctx.getString(R.string.order_paymentnotetype_EUR_NOT_SPECIFIED); break;
			case HUF_10000: s = ctx.getString(R.string.order_paymentnotetype_HUF_10000); break;
			case HUF_5000: s = ctx.getString(R.string.order_paymentnotetype_HUF_5000); break;
			case HUF_20000: s = ctx.getString(R.string.order_paymentnotetype_HUF_20000); break;
			case EUR_20: s = ctx.getString(R.string.order_paymentnotetype_EUR_20); break;
			case EUR_50: s = ctx.getString(R.string.order_paymentnotetype_EUR_50); break;
			case EUR_100: s = ctx.getString(R.string.order_paymentnotetype_EUR_100); break;
			case EUR_500: s = ctx.getString(R.string.order_paymentnotetype_EUR_500); break;
			default: throw new IllegalArgumentException("Illegal CarType type: " + ct.name());
		}
		return s;
	}

	/**
	 * Returns null for a null value or a code not found in extraLanguages. Otherwise the index
	 * from getLocalizedLanguageIndex, already shifted by one, is used directly on
	 * extraLangOptions.
	 */
	public static String getLocalizedLanguage(Activity ctx, String value) {
		if (value != null) {
			int res = getLocalizedLanguageIndex(ctx, value);
			if (res != -1) {
				CharSequence[] ret = ctx.getResources().getTextArray(R.array.extraLangOptions);
				return ret[res].toString();
			}
		}

		return null;
	}

	/**
	 * Scans the whole extraLanguages array for an exact, case-sensitive match and returns its
	 * position plus one. A match at index 0 gives 1, and no match gives -1. If the code appears
	 * more than once, the last match wins because the loop does not stop early.
	 */
	public static int getLocalizedLanguageIndex(Activity ctx, String value) {
		int res = -1;
		CharSequence[] values = ctx.getResources().getTextArray(R.array.extraLanguages);
		for (int i = 0; i < values.length; i++) {
			if (values[i].toString().equals(value)) {
				res = i + 1;
			}
		}
		return res;
	}

	/**
	 * Same layout as the other sign-in texts, with the Google id followed by "(google)".
	 */
	public static String getSigningInTextGoogle(Activity ctx, String googleId) {
		return ctx.getString(R.string.signing_in_as) + ": \n" + googleId + " (google)";
	}

	public static String getNoInternetText(Activity ctx) {
		return ctx.getString(R.string.no_internet);
	}
	
	public static String getEnableGoogleLoginText(Activity ctx) {
		return ctx.getString(R.string.login_enable_google_account);
	}
	
	public static String getFacebookUpdatingText(Activity ctx) {
		return ctx.getString(R.string.facebook_updating);
	}

	public static String getInvalidGoogleLoginText(Activity ctx) {
		return ctx.getString(R.string.login_google_invalid);
	}

	public static String getBaseUri(Activity ctx) {
		return ctx.getString(R.string.base_uri);
	}

	public static String getCornerText(Context ctx) {
		return ctx.getString(R.string.corner);
	}

	/**
	 * Keeps only car types whose enum name appears in availableCarTypes, by exact name such as
	 * "VAN". Output follows CarType declaration order, not the list's order. Duplicate names in
	 * the list do not duplicate output, names matching no CarType are ignored, and a null list
	 * throws NullPointerException.
	 */
	public static String[] getLocalizedCarTypes(Activity ctx, List<String> availableCarTypes) {

		CarType[] options = CarType.values();
		List<String> locList = new ArrayList<String>();
		for (int i = 0; i < options.length; i++) {
			if (availableCarTypes.contains(options[i].name())) {
				String loc = getLocalizedCarType(ctx, options[i]);
				locList.add(loc);
			}
		}
		return locList.toArray(new String[locList.size()]);
	}
}
