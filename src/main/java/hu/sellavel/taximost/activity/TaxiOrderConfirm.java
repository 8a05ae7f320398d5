/*
 * Shows the assembled taxi order for a last review and then submits it. onCreate looks up the
 * views once and wires the call, details, map and companies buttons. onResume reloads the session
 * and refills every label and row from the order form and the selected company each time the
 * screen shows, so edits made in the details or companies screens appear on return. next first
 * checks the start date against server time and checks the auth ticket. It then either asks the
 * user to complete the profile or opens the confirmation dialog, and finish also closes a parent
 * that is not the main tab activity.
 */
package hu.sellavel.taximost.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.map.AddressInfo;
import hu.sellavel.common.android.util.DateUtils;
import hu.sellavel.common.android.util.TelephonyUtils;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.entities.taxi.PaymentNoteType;
import hu.sellavel.taximost.entities.taxi.PaymentType;
import hu.sellavel.taximost.entities.taxi.SmokingPreferences;
import hu.sellavel.taximost.entities.taxi.TaxiOrder;
import hu.sellavel.taximost.entities.taxi.company.Fare;
import hu.sellavel.taximost.services.SecurityService;
import hu.sellavel.taximost.util.CompanyImageHelper;
import hu.sellavel.taximost.util.GooglePlayHelper;
import hu.sellavel.taximost.util.I18n;
import hu.sellavel.taximost.util.ScreenUtils;

import java.text.NumberFormat;
import java.util.Date;

/**
 * Displays taxi order data to confirm before sending it to the server.
 */
public class TaxiOrderConfirm extends AbstractTaxiOrderActivity {

	/**
	 * Log tag for onResume and next; the "start" log lines use getClass().getSimpleName() instead.
	 */
	private static final String TAG = TaxiOrderConfirm.class.getSimpleName();

	private ImageButton callButton;
	private View companiesButton;
	private ImageButton detailsButton;
	private ImageButton mapButton;

	/** From label. */
	private TextView fromText;
	/** To label. */
	private TextView toText;
	/** Est. distance label. */
	private TextView estDistText;
	/** Est. duration label. */
	private TextView estDurText;
	/** Est. price label. */
	private TextView estPriceText;
	/** Company label. */
	private TextView companyText;
	/** Fare label. */
	private TextView fareText;
	/** Fare remarks label. */
	private TextView fareRemarks;
	/** Company ISO information label. */
	private TextView companyIsoInfo;
	/** Passenger name label. */
	private TextView passengerText;
	/** Passenger phone number label. */
	private TextView phoneText;
	/** Number of people label. */
	private TextView peopleCountText;
	/** Number of cars label. */
	private TextView carCountText;
	/** Car type label. */
	private TextView carTypeText;
	/** Start date label. */
	private TextView startDateText;
	/** Payment type (Cash/Credit card) label. */
	private TextView paymentText;
	/** Payment note type (with tip) label. */
	private TextView paymentNoteText;
	/** Smoking preference label. */
	private TextView smokingText;
	/** A/C requested label. */
	private TextView airCondText;
	/** Animals transport requested label. */
	private TextView animalsText;
	/** Package delivery label. */
	private TextView packageText;
	/** Extra language label. */
	private TextView extraLanguageText;
	/** Remarks label. */
	private TextView remarksText;

	/** Destination caption row. */
	private TableRow toRow;
	/** Destination value row. */
	private TableRow toValueRow;
	/** Est. distance row. */
	private TableRow estDistRow;
	/** Est. duration row. */
	private TableRow estDurRow;
	/** Est. price row. */
	private TableRow estPriceRow;
	/** A/C requested row. */
	private TableRow airCondRow;
	/** Animals transport requested row. */
	private TableRow animalsRow;
	/** Extra language row. */
	private TableRow extraLangRow;
	/** Package delivery row. */
	private TableRow packageRow;
	/** Remarks row. */
	private TableRow remarksRow;
	/** Smoking preference row. */
	private TableRow smokingRow;
	/** Start date row. */
	private TableRow startDateRow;
	/** Payment note type (with tip) row. */
	private TableRow paymentNoteRow;

	/** Estimated price label. */
	private TextView estPriceLabel;

	/** Card image: American Express accepted. */
	private ImageView imageAmex;
	/** Card image: Visa accepted. */
	private ImageView imageVisa;
	/** Card image: MasterCard accepted. */
	private ImageView imageMasterCard;
	/** Card image: dress code. */
	private ImageView imageDresscode;
	/** Card image: Wi-Fi. */
	private ImageView imageWifi;

	/**
	 * Layout resource for this screen, handed to the base class.
	 */
	@Override
	protected int getViewId() {
		return R.layout.order_confirm;
	}

	/**
	 * Id of this layout's next button, handed to the base class.
	 */
	@Override
	protected int getNextButtonId() {
		return R.id.order_confirm_next;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(getClass().getSimpleName(), "onCreate start");

		// Runs before the view lookups below, because findViewById returns null until the
		// activity's content view is set.
		super.onCreate(savedInstanceState);

		fromText = (TextView) findViewById(R.id.confirmFrom);
		toText = (TextView) findViewById(R.id.confirmTo);
		estDistText = (TextView) findViewById(R.id.confirmEstDist);
		estDurText = (TextView) findViewById(R.id.confirmEstDur);
		estPriceText = (TextView) findViewById(R.id.confirmEstPrice);
		// The company name, fare, remarks, ISO and card image views are searched only inside this
		// included company block, not the whole activity.
		View companyView = findViewById(R.id.confirmCompany);
		companyText = (TextView) companyView.findViewById(R.id.companyName);
		fareText = (TextView) companyView.findViewById(R.id.companyFare);
		fareRemarks = (TextView) companyView.findViewById(R.id.companyFareRemarks);
		companyIsoInfo = (TextView) companyView.findViewById(R.id.companyIsoInfo);
		passengerText = (TextView) findViewById(R.id.confirmPassengerName);
		phoneText = (TextView) findViewById(R.id.confirmPhoneNumber);
		peopleCountText = (TextView) findViewById(R.id.confirmPeopleCount);
		carCountText = (TextView) findViewById(R.id.confirmCarCount);
		carTypeText = (TextView) findViewById(R.id.confirmCarType);
		startDateRow = (TableRow) findViewById(R.id.confirmStartDateRow);
		startDateText = (TextView) findViewById(R.id.confirmStartDate);
		paymentText = (TextView) findViewById(R.id.confirmPaymentType);
		paymentNoteRow = (TableRow) findViewById(R.id.confirmPaymentNoteTypeRow);
		paymentNoteText = (TextView) findViewById(R.id.confirmPaymentNoteType);
		smokingText = (TextView) findViewById(R.id.confirmSmoking);
		airCondText = (TextView) findViewById(R.id.confirmAirConditioning);
		animalsText = (TextView) findViewById(R.id.confirmAnimals);
		packageText = (TextView) findViewById(R.id.confirmPackageDelivery);
		extraLanguageText = (TextView) findViewById(R.id.confirmExtraLanguage);
		remarksText = (TextView) findViewById(R.id.confirmRemarks);

		toRow = (TableRow) findViewById(R.id.confirmToRow);
		toValueRow = (TableRow) findViewById(R.id.confirmToValueRow);
		estDistRow = (TableRow) findViewById(R.id.confirmEstDistRow);
		estDurRow = (TableRow) findViewById(R.id.confirmEstDurRow);
		estPriceRow = (TableRow) findViewById(R.id.confirmEstPriceRow);
		airCondRow = (TableRow) findViewById(R.id.confirmAirConditioningRow);
		animalsRow = (TableRow) findViewById(R.id.confirmAnimalsRow);
		extraLangRow = (TableRow) findViewById(R.id.confirmExtraLangRow);
		packageRow = (TableRow) findViewById(R.id.confirmPackageRow);
		remarksRow = (TableRow) findViewById(R.id.confirmRemarksRow);
		smokingRow = (TableRow) findViewById(R.id.confirmSmokingRow);

		estPriceLabel = (TextView) findViewById(R.id.confirmEstPriceLabel);

		callButton = (ImageButton) findViewById(R.id.order_confirm_call);
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// call a suitable phone number of the selected company
				if (getSessionContext().getOrderForm().getCompanySelected() == null) {
					// With no company selected the press is only logged and no call is placed.
					Log.w(this.getClass().getSimpleName(), "Company was null");
				} else {
					// The number is picked by findSuitablePhoneNumber from the company's public
					// phones, with the signed-in user's phone number passed in as a hint.
					TelephonyUtils.call(TaxiOrderConfirm.this,
							TelephonyUtils.findSuitablePhoneNumber(
									getSessionContext().getOrderForm().getCompanySelected()
											.getCompanyPublicPhones(), sessionContext
											.getCurrentAuthentication().getPhoneNumber()));
				}
			}
		});
		detailsButton = (ImageButton) findViewById(R.id.order_confirm_details);
		detailsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opened for result; any change it makes to the session shows up when onResume
				// reloads the session on return.
				ActivityHelper.startActivityForResult(TaxiOrderConfirm.this,
						TaxiOrderDetails.class, sessionContext);
			}
		});
		mapButton = (ImageButton) findViewById(R.id.order_confirm_map);
		mapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the map screen with the current session.
				GooglePlayHelper.startMapActivity(TaxiOrderConfirm.this, sessionContext);
			}
		});
		companiesButton = findViewById(R.id.order_confirm_companies);
		companiesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opened for result like the details screen, so a newly chosen company is rendered
				// by the next onResume.
				ActivityHelper.startActivityForResult(TaxiOrderConfirm.this,
						TaxiOrderCompanies.class, sessionContext);
			}
		});

		// These card and feature images may not exist in the company block; onResume null-checks
		// each one before toggling it.
		imageAmex = (ImageView) companyView.findViewById(R.id.companyAmericanExpress);
		imageVisa = (ImageView) companyView.findViewById(R.id.companyVisa);
		imageMasterCard = (ImageView) companyView.findViewById(R.id.companyMasterCard);
		imageDresscode = (ImageView) companyView.findViewById(R.id.companyDressCode);
		imageWifi = (ImageView) companyView.findViewById(R.id.companyWifi);

	}

	@Override
	protected void onResume() {
		Log.v(getClass().getSimpleName(), "onResume start");

		// Reloaded on every resume, so values changed by the activities launched from this screen
		// replace the old ones before the views are filled.
		loadSession();

		// "Avatar"
		ImageView image = (ImageView) findViewById(R.id.avatar);
		// The selected company supplies the logo, name, fare, ISO text and card icons filled in
		// below.
		IDisplayedCompany companySelected = sessionContext.getOrderForm().getCompanySelected();
		// A logo is loaded and scaled only when a 75-pixel URL exists; otherwise the avatar view
		// is left as it was.
		if (companySelected.getLogoUrl75() != null) {
			Bitmap bitmap = CompanyImageHelper
					.loadCompanyLogoAndStore(this, companySelected.getCompanyId(), companySelected
							.getLogoUrl75(), 75);
			ScreenUtils.setImageBitmapScaled(this, image, bitmap);
		}

		final AddressInfo fromAddr = sessionContext.getOrderForm().getFromAddress();
		// True only when a from address exists, its formatted flag is not set and it did not come
		// from a previous address. In that case the address's formatted text is shown; in every
		// other case the form's free from text is shown.
		final boolean useAddressInfo = (fromAddr != null && !fromAddr.isFormattedSpecified()) && !sessionContext.getOrderForm().isFromPreviousAddress();
		fromText.setText(useAddressInfo ? fromAddr.getFormattedAddress() :
				sessionContext.getOrderForm().getFromText());
		if (useAddressInfo) {
			Log.d(TAG, "From text set from AddressInfo in session: " + fromText.getText());
		}
		// Both destination rows, caption and value, are hidden when no destination text was
		// entered.
		if (sessionContext.getOrderForm().getToText() != null) {
			toRow.setVisibility(View.VISIBLE);
			toValueRow.setVisibility(View.VISIBLE);
			toText.setText(sessionContext.getOrderForm().getToText());
		} else {
			toRow.setVisibility(View.GONE);
			toValueRow.setVisibility(View.GONE);
		}
		// Formatter in the default locale with no fraction digits. For example, 1234.6 becomes
		// "1,235" in an English locale, giving "1,235 m" for distance.
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(0);
		Float estimatedDistance = sessionContext.getOrderForm().getOrder().getEstimatedDistance();
		// A null or zero distance hides the row; the comparison unboxes the Float only after the
		// null check.
		if (estimatedDistance != null && estimatedDistance != 0f) {
			estDistText.setText(nf.format(estimatedDistance) + " m");
			estDistRow.setVisibility(View.VISIBLE);
		} else {
			estDistRow.setVisibility(View.GONE);
		}
		Float estimatedDuration = sessionContext.getOrderForm().getOrder().getEstimatedDuration();
		// Same rule as distance: a null or zero duration hides the row, and otherwise whole
		// minutes are shown.
		if (estimatedDuration != null && estimatedDuration != 0f) {
			estDurText.setText(nf.format(estimatedDuration) + " " + getString(R.string.minutes));
			estDurRow.setVisibility(View.VISIBLE);
		} else {
			estDurRow.setVisibility(View.GONE);
		}
		companyText.setText(companySelected.getCompanyName());
		String huf = getString(R.string.forint_short);
		String min = getString(R.string.minutes_short);
		Fare fare = companySelected.getFare();
		// The company's own fare text wins; without it the text is built from the fare's prices
		// using the short forint and minute strings.
		if (fare.getFareText() != null) {
			fareText.setText(fare.getFareText());
		} else {
			fareText.setText(fare.getPriceFormatted(huf, min));
		}
		if (fare.getRemarksText() != null) {
			fareRemarks.setText(fare.getRemarksText());
			fareRemarks.setVisibility(View.VISIBLE);
		} else {
			fareRemarks.setVisibility(View.GONE);
		}
		// Null or whitespace-only ISO text hides the view and clears it, so text from a previously
		// selected company is not left behind.
		if (companySelected.getIsoInformation() != null && companySelected.getIsoInformation().trim().length() > 0) {
			companyIsoInfo.setVisibility(View.VISIBLE);
			companyIsoInfo.setText(companySelected.getIsoInformation());
		} else {
			companyIsoInfo.setVisibility(View.GONE);
			companyIsoInfo.setText("");
		}
		// The price is rounded like distance. The label becomes the fixed-price caption when the
		// fare has no per-kilometre price (0), and the estimated-price caption otherwise.
		if (sessionContext.getOrderForm().getOrder().getEstimatedPrice() != null) {
			estPriceText.setText(nf.format(sessionContext.getOrderForm().getOrder()
					.getEstimatedPrice())
					+ " " + getString(R.string.forint_short));
			if (fare.getPricePerKm() == 0f) {
				estPriceLabel.setText(getString(R.string.order_fixpricelabel));
			} else {
				estPriceLabel.setText(getString(R.string.order_estpricelabel));
			}
			estPriceRow.setVisibility(View.VISIBLE);
		} else {
			estPriceRow.setVisibility(View.GONE);
		}
		// Name and phone come from PassengerHelper rather than straight from the order form.
		passengerText.setText(PassengerHelper.getPassengerName(sessionContext));
		phoneText.setText(PassengerHelper.getPhoneNumber(sessionContext));
		peopleCountText.setText(String.valueOf(sessionContext.getOrderForm().getOrder()
				.getPeopleCount()));
		carCountText.setText(String.valueOf(sessionContext.getOrderForm().getOrder().getCarCount()));
		carTypeText.setText(I18n.getLocalizedCarType(this, sessionContext.getOrderForm().getOrder()
				.getCarType()));

		if (sessionContext.getOrderForm().getOrder().getStartDate() != null) {
			startDateRow.setVisibility(View.VISIBLE);
			startDateText.setText(DateUtils.DATE_FORMAT_MINUTE.format(sessionContext
					.getOrderForm().getOrder().getStartDate()));
		} else {
			startDateRow.setVisibility(View.GONE);
		}
		// A missing payment type is defaulted to CASH in the session's order itself, so the order
		// built later in next carries CASH too.
		if (sessionContext.getOrderForm().getOrder().getPaymentType() == null) {
			sessionContext.getOrderForm().getOrder().setPaymentType(PaymentType.CASH);
		}
		paymentText.setText(I18n.getLocalizedPaymentType(this, sessionContext.getOrderForm()
						.getOrder().getPaymentType()));
		// The note row appears only when a note type is set and it is not HUF_NOT_SPECIFIED.
		if (sessionContext.getOrderForm().getOrder().getPaymentType() != null
				&& sessionContext.getOrderForm().getOrder().getPaymentNoteType() != null
				&& sessionContext.getOrderForm().getOrder().getPaymentNoteType() != PaymentNoteType.HUF_NOT_SPECIFIED) {
			paymentNoteText
					.setText(I18n.getLocalizedPaymentNoteType(this, sessionContext.getOrderForm()
							.getOrder().getPaymentNoteType()));
			paymentNoteRow.setVisibility(View.VISIBLE);
		} else {
			paymentNoteRow.setVisibility(View.GONE);
		}
		// A null or N_A smoking preference hides the row.
		if (sessionContext.getOrderForm().getOrder().getSmokingPreferences() != null && sessionContext.getOrderForm().getOrder().getSmokingPreferences() != SmokingPreferences.N_A) {
			smokingRow.setVisibility(View.VISIBLE);
			smokingText.setText(I18n.getLocalizedSmokingPreference(this, sessionContext
					.getOrderForm().getOrder().getSmokingPreferences()));
		} else {
			smokingRow.setVisibility(View.GONE);
		}
		// Air conditioning and package delivery are shown as "yes" when requested and hidden
		// otherwise; for animals, the remarks text is shown instead.
		if (sessionContext.getOrderForm().getOrder().isAirConditioningRequested()) {
			airCondRow.setVisibility(View.VISIBLE);
			airCondText.setText(getString(R.string.yes));
		} else {
			airCondRow.setVisibility(View.GONE);
		}
		if (sessionContext.getOrderForm().getOrder().isAnimals()) {
			animalsRow.setVisibility(View.VISIBLE);
			animalsText.setText(sessionContext.getOrderForm().getOrder().getAnimalsRemarks());
		} else {
			animalsRow.setVisibility(View.GONE);
		}
		if (sessionContext.getOrderForm().getOrder().isPackageDelivery()) {
			packageRow.setVisibility(View.VISIBLE);
			packageText.setText(getString(R.string.yes));
		} else {
			packageRow.setVisibility(View.GONE);
		}
		// When the language has no localized name, the row is still shown but its text keeps
		// whatever it held before.
		if (!isEmpty(sessionContext.getOrderForm().getOrder().getExtraLanguage())) {
			extraLangRow.setVisibility(View.VISIBLE);
			final String lang = I18n.getLocalizedLanguage(this, sessionContext.getOrderForm()
					.getOrder().getExtraLanguage());
			if (lang != null) {
				extraLanguageText.setText(lang);
			}
		} else {
			extraLangRow.setVisibility(View.GONE);
		}
		// Remarks appear only when isEmpty reports text present.
		if (!isEmpty(sessionContext.getOrderForm().getOrder().getRemarks())) {
			remarksRow.setVisibility(View.VISIBLE);
			remarksText.setText(sessionContext.getOrderForm().getOrder().getRemarks());
		} else {
			remarksRow.setVisibility(View.GONE);
		}

		// toggle visibility of card images
		if (imageAmex != null) {
			imageAmex.setVisibility(companySelected.isAmericanExpressCardAccepted() ? View.VISIBLE : View.GONE);
		}
		if (imageVisa != null) {
			imageVisa.setVisibility(companySelected.isVisaCardAccepted() ? View.VISIBLE : View.GONE);
		}
		if (imageMasterCard != null) {
			imageMasterCard.setVisibility(companySelected.isMasterCardAccepted() ? View.VISIBLE : View.GONE);
		}
		if (imageDresscode != null) {
			imageDresscode.setVisibility(companySelected.isDressCode() ? View.VISIBLE : View.GONE);
		}
		if (imageWifi != null) {
			imageWifi.setVisibility(companySelected.isWiFiAvailable() ? View.VISIBLE : View.GONE);
		}

		// Called after the views are filled; Android throws if an onResume override does not call
		// through to super.
		super.onResume();
	}

	@Override
	protected void next() {
		// The order to submit is built by the order form from the session's current data.
		TaxiOrder order = sessionContext.getOrderForm().getOrderFinal(this);

		// Only scheduled orders are time-checked; an order without a start date goes straight to
		// the auth check.
		if (order.getStartDate() != null) {
			// order start date
			// compare to server time
			SecurityService ss = new SecurityService();
			Date serverDate = ss.getTimestamp(this);
			if (serverDate == null) {
				// without server time the device clock stands in
				serverDate = new Date();
			}
			// The check is strict, so a start date equal to the reference time passes. Any earlier
			// start date shows a toast and leaves the user on this screen without sending.
			if (serverDate.after(order.getStartDate())) {
				Toast.makeText(this, getString(R.string.order_start_date_early), Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}

		// create the confirmation dialog
		if (sessionContext.getCurrentUserProfile() == null) {
			// A missing user profile ends the submit with an unchecked exception instead of a
			// dialog.
			throw new IllegalStateException("Not signed in");
		}

		Log.i(TAG, "Checking auth before confirm...");
		boolean authenticated;
		SecurityService ss = new SecurityService();
		try {
			// Any exception from the ticket check goes to the error handler with a false flag, and
			// the submit stops with no dialog shown.
			authenticated = ss.checkAuth2(this, sessionContext.getTicket());
		} catch (Exception e) {
			// A server that can't be reached or is down for maintenance goes to the error handler.
			Log.e(TAG, "Failed to check auth", e);
			errorHandler.onError(this, sessionContext, e, false);
			return;
		}
		if (!authenticated) {
			Log.i(TAG, "Authentication expired, reauthenticating...");
			// An expired ticket triggers reauthentication, then control falls through to the
			// profile check in this same call.
			ss.reauthenticate(this);
		} else {
			Log.i(TAG, "Authentication valid, proceeding...");
		}

		// A full name, email or phone number that is null or only whitespace blocks the order. The
		// user gets a yes/no prompt; "no" just closes it, and neither choice sends the order.
		if (sessionContext.getCurrentUserProfile().getFullName() == null ||
				sessionContext.getCurrentUserProfile().getFullName().trim().length() == 0 ||
				sessionContext.getCurrentUserProfile().getEmail() == null ||
				sessionContext.getCurrentUserProfile().getEmail().trim().length() == 0 ||
				sessionContext.getCurrentUserProfile().getPhoneNumber() == null ||
				sessionContext.getCurrentUserProfile().getPhoneNumber().trim().length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(R.string.order_profile_not_specified_title);
			builder.setMessage(R.string.order_profile_not_specified);
			builder.setNegativeButton(R.string.no, null);
			builder.setPositiveButton(R.string.yes, new ProfileBeforeOrderListener());
			builder.show();
		} else {
			// With a complete profile, the confirmation dialog gets the final order and the
			// selected company.
			OrderDialogHelper.createConfirmDialog(this, order, sessionContext.getOrderForm().getCompanySelected());
		}
	}

	/**
	 * If clicked OK, opens Profile activity before the order is made.
	 */
	private class ProfileBeforeOrderListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Profile is started with a plain startActivity, not for result, so this screen gets
			// no result back from it.
			ActivityHelper.startActivity(TaxiOrderConfirm.this, Profile.class, sessionContext);
		}
	}

	/**
	 * When finishing, finish the parent activity too,
	 * unless the parent is the main tab activity.
	 */
	@Override
	public void finish() {
		// A parent activity is closed with this one unless it is the main tab activity; with no
		// parent, only this activity finishes.
		if (getParent() != null && !(getParent() instanceof TaxiMainActivity)) {
			getParent().finish();
		}
		super.finish();
	}

}
