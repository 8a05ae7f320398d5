/*
 * Collects a new user's name, email, phone and password, checks them, and starts a RegisterTask to
 * sign the user up. onCreate binds the views and wires the back, terms-link and save buttons, then
 * loads the session and prefills email, password and phone. The save handler re-enables itself on
 * every path and calls doRegister only when all checks pass. The entry views are exposed through
 * getters, and the auto-login checkbox also through a setter.
 */
package hu.sellavel.taximost.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.activity.IPhoneValidator;
import hu.sellavel.common.android.ui.ProgressHelper;
import hu.sellavel.common.android.util.TelephonyUtils;
import hu.sellavel.taximost.ClientConstants;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.async.auth.RegisterTask;

public class RegisterActivity extends AbstractTaxiActivity implements
		IPhoneValidator {
	
	private EditText fullName, email, phoneNumber, password, passwordConfirm;
	private TextView passwordConfirmLabel, agreeLink;
	private LinearLayout passwordConfirmPanel;
	private CheckBox autoLogin, agree;
	private ImageButton backButton;
	private Button saveButton;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Log.v(getClass().getSimpleName(), "onCreate start");
        super.onCreate(savedInstanceState);
        fullName = (EditText)findViewById(R.id.register_fullname);
        email = (EditText)findViewById(R.id.register_email);
        phoneNumber = (EditText)findViewById(R.id.register_phone);
        password = (EditText)findViewById(R.id.register_password);
        passwordConfirm = (EditText)findViewById(R.id.register_confirm);
        passwordConfirmLabel = (TextView)findViewById(R.id.register_confirm_label);
        passwordConfirmPanel = (LinearLayout)findViewById(R.id.register_confirm_panel);
        autoLogin = (CheckBox)findViewById(R.id.register_autologin);
        agree = (CheckBox) findViewById(R.id.register_agree);
        backButton = (ImageButton)findViewById(R.id.register_back);
        backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        agreeLink = (TextView) findViewById(R.id.register_agree_link);
        // Opens the terms screen with the current session so the user can read what the agree
        // checkbox accepts.
        agreeLink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityHelper.startActivity(RegisterActivity.this, Tos.class, sessionContext);
			}
		});
        saveButton = (Button)findViewById(R.id.register_save);
        saveButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
		    	// Save is hidden and the progress bar animated while checking; every branch below
		    	// restores both, so the button never stays hidden.
		    	saveButton.setVisibility(View.INVISIBLE);
		        ProgressHelper.startAnimation(progressBar);
				// Passwords are checked only when the mandatory fields pass, so a bad name, email
				// or phone skips the password check.
				boolean error = !ValidationUtils.validateMandatoryProfileFields(RegisterActivity.this, fullName, email, phoneNumber);
				if (!error) {
					error = !ValidationUtils.validatePasswords(RegisterActivity.this, password, passwordConfirm);
				}
				// The agree box is tested before the phone length and the error flag, so an
				// unticked box shows its toast even when earlier validation also failed.
				if (!agree.isChecked()) {
			        Toast toast = Toast.makeText(RegisterActivity.this, getString(R.string.register_please_agree), Toast.LENGTH_SHORT);
			        toast.show();
			        ProgressHelper.stopAnimation(progressBar);
			    	saveButton.setVisibility(View.VISIBLE);
				} else if (phoneNumber.getText().toString().trim().length() < ClientConstants.PHONE_NUMBER_MIN_LENGTH) {
			        Toast toast = Toast.makeText(RegisterActivity.this, getString(R.string.profile_error_phone_short), Toast.LENGTH_SHORT);
			        toast.show();
			        ProgressHelper.stopAnimation(progressBar);
			    	saveButton.setVisibility(View.VISIBLE);

				} else {
					if (!error) {
						doRegister();
					}
					// doRegister only shows a dialog and starts the task before returning, so the
					// inline progress is stopped at once and the dialog covers the rest.
					ProgressHelper.stopAnimation(progressBar);
			    	saveButton.setVisibility(View.VISIBLE);
				}
			}
        });
        // progressBar is an inherited field; it is assigned after the listeners are attached but
        // before any click can reach them.
        progressBar = (ProgressBar)findViewById(R.id.registerProgressBar);
        TelephonyUtils.traceAccounts(this);
        loadSession();
        // An email requested in the session wins; otherwise the device's primary address matching
        // the email pattern is used.
        if (getSessionContext().getRequestedEmail() != null) {
        	email.setText(getSessionContext().getRequestedEmail());
        } else {
        	email.setText(TelephonyUtils.getPrimaryEmailAddress(this, ValidationUtils.EMAIL_ADDRESS_PATTERN));
        }
        if (getSessionContext().getRequestedPassword() != null) {
        	password.setText(getSessionContext().getRequestedPassword());
        }
        String gsmNumber = TelephonyUtils.getGSMNumber(this);
        // A blank or missing SIM number falls back to the literal "36" prefix.
        if (gsmNumber != null && gsmNumber.trim().length() > 0) {
        	phoneNumber.setText(TelephonyUtils.stripPhoneNumber(gsmNumber));
        } else {
        	phoneNumber.setText("36");
        }
        // Places the cursor after the prefilled number so typing continues it.
        phoneNumber.setSelection(phoneNumber.getText().length());
        autoLogin.setChecked(true);
        ProgressHelper.init(progressBar);
    }
    
    @Override
	protected void onResume() {
    	Log.v(getClass().getSimpleName(), "onResume start");
	    // Checks connectivity on each resume and stops any animation left running from an earlier
	    // save.
	    checkInternet();
	    ProgressHelper.stopAnimation(progressBar);
	    super.onResume();
	}

	@Override
	protected int getViewId() {
		return R.layout.register;
	}

	public EditText getFullName() {
		return fullName;
	}

	public EditText getEmail() {
		return email;
	}

	public EditText getPhoneNumber() {
		return phoneNumber;
	}

	public EditText getPassword() {
		return password;
	}
	
	/**
	 * Failures while starting the task are only logged; the user sees no message.
	 */
	private void doRegister() {
		try {
			showProgressDialog(getString(R.string.register_inprogress));
			RegisterTask task = new RegisterTask(this, progressDialog);
			task.start();
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Failed to register", e);
		}
	}

	public CheckBox getAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(CheckBox autoLogin) {
		this.autoLogin = autoLogin;
	}
	
}
