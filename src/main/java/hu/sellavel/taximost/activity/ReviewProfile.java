/*
 * Lets a signed-in user confirm or complete their name, email and phone before entering the app.
 * onCreate prefills the fields from the session's current authentication, falling back to Facebook
 * data from the session, device accounts or the SIM number. Skip asks for confirmation and, on
 * yes, opens TaxiMainActivity through ConfirmDialogListener. Save validates the fields and the
 * phone length and, only if both pass, doReview starts a ReviewProfileTask under a progress
 * dialog.
 */
package hu.sellavel.taximost.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.activity.IPhoneValidator;
import hu.sellavel.common.android.ui.ProgressHelper;
import hu.sellavel.common.android.ui.dialog.ActivityDialogListener;
import hu.sellavel.common.android.util.TelephonyUtils;
import hu.sellavel.taximost.ClientConstants;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.async.auth.ReviewProfileTask;
import hu.sellavel.taximost.entities.security.ProfileRenderingObject;

public class ReviewProfile extends AbstractTaxiActivity implements IPhoneValidator {
	
	private EditText fullName;
	private EditText email;
	private TextView emailLabel;
	private LinearLayout emailLayout;
	private EditText phoneNumber;
	private ImageButton skipButton, saveButton;

	/**
	 * Positive-button handler of the skip dialog; its cancelled flag makes repeated clicks on the
	 * same listener open the main activity only once and log a warning after that.
	 */
	static class ConfirmDialogListener extends ActivityDialogListener {

		private static final String TAG = ConfirmDialogListener.class.getSimpleName();
		
		private boolean cancelled = false;
		private SessionContext session;

		public ConfirmDialogListener(Activity activity, SessionContext session) {
			super(activity);
			this.session = session;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (!cancelled) {
				Log.d(TAG, "Calling TaxiMainActivity from onClick");
				ActivityHelper.startActivity(activity, TaxiMainActivity.class, session, true);
				cancelled = true;
			} else {
				Log.w(TAG, "Review profile already cancelled");
			}
		}

	}

	/**
	 * A new listener is built for each dialog, so the once-only guard applies per dialog; the null
	 * negative listener just dismisses it.
	 */
	private static void createConfirmDialog(ReviewProfile reviewProfile) {
		new AlertDialog.Builder(reviewProfile)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(R.string.review_cancel_title)
		.setMessage(R.string.review_cancel_message)
		.setPositiveButton(R.string.yes
				, new ConfirmDialogListener(reviewProfile, reviewProfile.getSessionContext()))
		.setNegativeButton(R.string.no, null)
		.show();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	Log.v(getClass().getSimpleName(), "onCreate start");
        super.onCreate(savedInstanceState);
        fullName = (EditText)findViewById(R.id.review_fullname);
        email = (EditText)findViewById(R.id.review_email);
        emailLabel = (TextView)findViewById(R.id.review_email_label);
        emailLayout = (LinearLayout)findViewById(R.id.review_email_layout);
        phoneNumber = (EditText)findViewById(R.id.review_phone);
        skipButton = (ImageButton)findViewById(R.id.review_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				createConfirmDialog(ReviewProfile.this);
			}
		});
        saveButton = (ImageButton)findViewById(R.id.review_save);
        saveButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
		    	saveButton.setVisibility(View.INVISIBLE);
		        ProgressHelper.startAnimation(progressBar);
				boolean error = !ValidationUtils.validateMandatoryProfileFields(ReviewProfile.this, fullName, email, phoneNumber);
		        // The phone length is checked even when mandatory validation already failed, so
		        // both problems can be reported at once.
		        if (phoneNumber.getText().toString().trim().length() < ClientConstants.PHONE_NUMBER_MIN_LENGTH) {
			        Toast toast = Toast.makeText(ReviewProfile.this, getString(R.string.profile_error_phone_short), Toast.LENGTH_SHORT);
			        toast.show();
			        error = true;
		        }
				if (!error) {
					doReview();
				}
				ProgressHelper.stopAnimation(progressBar);
		    	saveButton.setVisibility(View.VISIBLE);
			}
        });
		// The session must be loaded before getSessionContext is read below.
		loadSession();
        progressBar = (ProgressBar)findViewById(R.id.reviewProgressBar);
        ProgressHelper.init(progressBar);
		// The cast assumes the current authentication is a ProfileRenderingObject; when it is null
		// no field is prefilled.
		ProfileRenderingObject pro = (ProfileRenderingObject) getSessionContext().getCurrentAuthentication();
		if (pro != null) {
			// A Facebook user whose stored email contains "facebook.com" gets the session's
			// Facebook email, or else the name of the first device account of any type.
			if (pro.getUserId().startsWith("facebook") && pro.getEmail().contains("facebook.com")) {
				if (getSessionContext().getFacebookEmail() != null) {
					email.setText(getSessionContext().getFacebookEmail());
					email.setSelection(email.getText().length());
				} else {
			        final Account[] accounts = AccountManager.get(this).getAccounts();
			        if (accounts != null && accounts.length > 0) {
			        	email.setText(accounts[0].name);
			        }
				}
			} else {
				email.setText(pro.getEmail());
				email.setSelection(email.getText().length());
			}
			// Google users keep the email value but do not see the email label or field.
			if (pro.getUserId().startsWith("google")) {
				emailLabel.setVisibility(View.GONE);
				emailLayout.setVisibility(View.GONE);
			}
			boolean deviceUserFullName = false;
			// A profile name counts as full only if it contains a space after trimming, e.g.
			// "First Last"; a single word falls back to the session's Facebook name, or the field
			// stays empty.
			if (pro.getFullName() != null && pro.getFullName().trim().contains(" ")) {
				deviceUserFullName = true;
			} else {
				deviceUserFullName = false;
			}
			if (deviceUserFullName) {
				fullName.setText(pro.getFullName());
				fullName.setSelection(fullName.getText().length());
			} else {
				// Facebook auth
				if (getSessionContext().getFacebookFullName() != null) {
					fullName.setText(getSessionContext().getFacebookFullName());
					fullName.setSelection(fullName.getText().length());
				}
			}
			String gsmNumber = null;
			// The profile's phone is preferred over the SIM number; if both are blank, "36" is
			// entered.
			if (pro.getPhoneNumber() != null) {
				gsmNumber = pro.getPhoneNumber();
			} else {
				gsmNumber = TelephonyUtils.getGSMNumber(this);
			}
	        if (gsmNumber != null && gsmNumber.trim().length() > 0) {
	        	phoneNumber.setText(TelephonyUtils.stripPhoneNumber(gsmNumber));
	        } else {
	        	phoneNumber.setText("36");
	        }
	        phoneNumber.setSelection(phoneNumber.getText().length());
		}
    }
    
    @Override
	protected void onResume() {
    	Log.v(getClass().getSimpleName(), "onResume start");
	    ProgressHelper.stopAnimation(progressBar);
	    // Account tracing is repeated on every resume, not only at creation.
	    TelephonyUtils.traceAccounts(this);
	    super.onResume();
	}

	@Override
	protected int getViewId() {
		return R.layout.review_profile;
	}

	public EditText getFullName() {
		return fullName;
	}

	/**
	 * Declared as TextView even though the field is an EditText.
	 */
	public TextView getEmail() {
		return email;
	}

	public EditText getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * Any exception while showing the dialog or starting the task is only logged, and the user
	 * sees no message.
	 */
	private void doReview() {
		try {
			showProgressDialog(getString(R.string.review_inprogress));
			ReviewProfileTask task = new ReviewProfileTask(this, progressDialog);
			task.start();
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Failed to review", e);
		}
	}
	
}
