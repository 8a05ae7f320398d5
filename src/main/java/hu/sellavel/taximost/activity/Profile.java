/*
 * Shows and edits the signed-in user's profile. onResume loads it through SecurityService,
 * fillForm puts it into the fields, and the save button checks the input before starting
 * SaveProfileTask. doSave builds a profile from the fields and sends it. profileSaved stores the
 * returned user in the session, fills the form again and, when a short code came back, starts
 * phone validation. A text watcher on the phone field marks the phone as changed and unverified
 * once it stops matching the session's number; this hides the validation controls and decides
 * whether doSave restarts the activity.
 */
package hu.sellavel.taximost.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.activity.IPhoneValidator;
import hu.sellavel.common.android.ui.InputUtils;
import hu.sellavel.common.android.ui.ProgressHelper;
import hu.sellavel.common.android.util.TelephonyUtils;
import hu.sellavel.taximost.ClientConstants;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.async.SaveProfileTask;
import hu.sellavel.taximost.async.auth.ProfilePhoneValidationTask;
import hu.sellavel.taximost.async.auth.RequestPhoneValidationHelper;
import hu.sellavel.taximost.entities.security.ProfileRenderingObject;
import hu.sellavel.taximost.entities.security.RegisterResult;
import hu.sellavel.taximost.services.SecurityService;
import hu.sellavel.taximost.ui.dialog.DialogHelper;

public class Profile extends AbstractTaxiActivity implements IPhoneValidator {
	
	private static final String TAG = Profile.class.getSimpleName();

	private ImageView validImage;

	private LinearLayout validateButtonLayout;

	private ImageButton validateButton;

	private LinearLayout requestButtonLayout;

	private EditText fullName;

	private EditText email;

	private EditText phoneNumber;

	/**
	 * Set by phoneChanged when the field differs from the session's number; nothing in this class
	 * sets it back to false.
	 */
	private boolean phoneChanged;

	private ImageButton requestButton;

	private CheckBox notificationEmail;

	private ImageButton backButton;

	private CheckBox notificationSms;

	private ImageButton saveButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "onCreate start");
		super.onCreate(savedInstanceState);
		
        this.fullName = (EditText)findViewById(R.id.profile_fullname);
        this.email = (EditText)findViewById(R.id.profile_email);
        this.phoneNumber = (EditText)findViewById(R.id.profile_phone);
        
        // Each edit calls phoneChanged, including the setText calls in fillForm.
        this.phoneNumber.addTextChangedListener(new TextWatcher() {				
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				phoneChanged();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
        
        this.validateButtonLayout = (LinearLayout)findViewById(R.id.profile_validate_layout);
        this.requestButtonLayout = (LinearLayout)findViewById(R.id.profile_request_layout);
        this.validImage = (ImageView)findViewById(R.id.profile_valid);
        this.notificationEmail = (CheckBox)findViewById(R.id.profile_notification_email);
        this.notificationSms = (CheckBox)findViewById(R.id.profile_notification_sms);
        
        this.backButton = (ImageButton)findViewById(R.id.profile_back);
        backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityHelper.startActivity(Profile.this, TaxiMainActivity.class, sessionContext, true);
			}        	
        });
        
        // re-request phone validation code
        this.requestButton = (ImageButton)findViewById(R.id.profile_request);
        requestButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					RequestPhoneValidationHelper requestPhoneValidationHelper = new RequestPhoneValidationHelper();
					RegisterResult result = requestPhoneValidationHelper.sendRequest(Profile.this, getSessionContext());
					// Any failure of the request is only logged, so this catch shows the user no
					// message.
					requestPhoneValidationHelper.processResult(Profile.this, result, getSessionContext(), (ErrorHandler)errorHandler);
				} catch (Exception e) {
					Log.e(TAG, "Failed to validate phone", e);
				}
			}
		});
        
        // start phone validation by entering the received code
        this.validateButton = (ImageButton)findViewById(R.id.profile_validate);
        validateButton.setOnClickListener(new View.OnClickListener() {            	
        	@Override
			public void onClick(View v) {
				Dialog dlg = DialogHelper.createPhoneValidationDialog(Profile.this, getSessionContext(), null);
				try {
					dlg.show();
				} catch (Exception e) {
					// Inside the listener, this is the anonymous class, so the log tag is that
					// class's name.
					Log.e(this.getClass().getSimpleName(), "Failed to show dialog", e);
				}
			}
		});
        
        // save changes
        this.saveButton = (ImageButton)findViewById(R.id.profile_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// input validation
				boolean validFields = ValidationUtils.validateMandatoryProfileFields(Profile.this, fullName, email, phoneNumber);
				
				if (validFields) {
					// reject phone numbers shorter than the minimal length
					if (phoneNumber.getText().toString().trim().length() < ClientConstants.PHONE_NUMBER_MIN_LENGTH) {
						Toast.makeText(Profile.this, getString(R.string.profile_error_phone_short), Toast.LENGTH_SHORT).show();
					} else {
						saveProfile();
					}
				}
			}        	
        });
        
        progressBar = (ProgressBar)findViewById(R.id.profileProgressBar);
        ProgressHelper.init(progressBar);
	}
	
	protected void phoneChanged() {
		// The typed number goes through completePhoneNumber before the comparison, and a null
		// stored number always counts as a change.
		String phoneNumSpec = TelephonyUtils.completePhoneNumber(phoneNumber.getText().toString().trim());
		if (sessionContext.getCurrentAuthentication().getPhoneNumber() == null || !sessionContext.getCurrentAuthentication().getPhoneNumber().trim().equals(phoneNumSpec)) {
			// Changes the session's authentication object directly, so the phone counts as
			// unverified even before any save.
			sessionContext.getCurrentAuthentication().setPhoneVerified(false);
			phoneChanged = true;
			// The validation controls stay hidden until fillForm runs again with a loaded profile.
			validateButtonLayout.setVisibility(View.GONE);
			requestButtonLayout.setVisibility(View.GONE);
			validImage.setVisibility(View.GONE);
			Log.d(TAG, "Phone change detected: " + phoneNumSpec);
		}
	}

	public void fillForm(ProfileRenderingObject profile) {
		if (profile != null) {
			
        	Log.i(TAG, String.format("Loading profile: %s", profile.getUserId()));
		
			this.fullName.setText(profile.getFullName());
			// The email is left out only when both hold: the user id starts with "facebook" and
			// the email contains "facebook.com". Either one alone still fills the field.
			if (!profile.getUserId().startsWith("facebook") || !profile.getEmail().contains("facebook.com")) {
				this.email.setText(profile.getEmail());
				this.email.setSelection(email.getText().length());
			}
	        // A blank or missing number prefills the literal "36". Because setText fires the
	        // watcher, this counts as a change when the session holds no number.
	        if (profile.getPhoneNumber() != null && profile.getPhoneNumber().trim().length() > 0) {
	        	this.phoneNumber.setText(TelephonyUtils.stripPhoneNumber(profile.getPhoneNumber()));
	        } else {
	        	this.phoneNumber.setText("36");
	        }
	        this.phoneNumber.setSelection(phoneNumber.getText().length());
	        this.notificationEmail.setChecked(profile.isOrderEmailNotification());
	        this.notificationSms.setChecked(profile.isOrderSmsNotification());
	        Log.i(TAG, String.format("Email notification: %s, SMS notification: %s", String.valueOf(profile.isOrderEmailNotification()), String.valueOf(profile.isOrderSmsNotification())));
	        // A verified phone shows only the valid image; otherwise both validation buttons show
	        // and the image is hidden.
	        if (profile.isPhoneVerified()) {
	        	validateButtonLayout.setVisibility(View.GONE);
	        	requestButtonLayout.setVisibility(View.GONE);
	        	validImage.setVisibility(View.VISIBLE);
	        } else {
	        	validateButtonLayout.setVisibility(View.VISIBLE);
	        	requestButtonLayout.setVisibility(View.VISIBLE);
	        	validImage.setVisibility(View.GONE);
	        }
		}
	}
	
	@Override
	protected void onResume() {
        Log.v(TAG, "onResume start");
        
        // hide any soft keys that may be visible
        InputUtils.hideSoftInput(this);
        // move the focus to another component
        this.saveButton.requestFocus();
        
    	loadSession();
    	
    	// The profile is fetched only when checkInternetAndAuth passes. The call runs directly
    	// inside onResume, and any exception goes to errorHandler.
    	if (checkInternetAndAuth()) {
    	
	        SecurityService ss = new SecurityService();
	        try {
	        	ProfileRenderingObject profile = ss.getProfile(this, sessionContext.getCurrentAuthentication().getUserId(), sessionContext.getTicket());
	        	fillForm(profile);
	        } catch (Exception ex) {
	    		errorHandler.onError(this, sessionContext, ex, false);
	        }
    	}
        
        // The progress animation is stopped whether or not a profile was loaded.
        ProgressHelper.stopAnimation(progressBar);
		
		super.onResume();
	}

	@Override
	protected int getViewId() {
		return R.layout.profile;
	}
    
	private void saveProfile() {
		ProgressHelper.startAnimation(progressBar);
		SaveProfileTask saveTask = new SaveProfileTask(this);
		saveTask.execute();
	}

	public RegisterResult doSave() {
        try {
        	// Looper.prepare throws if the thread already has a Looper; the empty catch absorbs
        	// that, so doSave runs on threads with or without one.
        	Looper.prepare();
        } catch (Exception ex) {
        	// the looper may already be prepared for this thread
        }
		ProfileRenderingObject profile = new ProfileRenderingObject();
		profile.setFullName(fullName.getText().toString().trim());
		profile.setEmail(email.getText().toString().trim());
		// The saved number goes through the same completePhoneNumber step that phoneChanged uses
		// for its comparison.
		profile.setPhoneNumber(TelephonyUtils.completePhoneNumber(phoneNumber.getText().toString().trim()));
		profile.setOrderEmailNotification(notificationEmail.isChecked());
		profile.setOrderSmsNotification(notificationSms.isChecked());
		if (phoneChanged) {
			Log.d(TAG, "Saving profile (phone changed): " + profile.getPhoneNumber());
		} else {
			Log.d(TAG, "Saving profile");
		}
	    
	    SecurityService securityService = new SecurityService();
	    RegisterResult result = securityService.saveProfile(this, profile, getSessionContext().getTicket());
	    
		// After a successful save with an unchanged phone, Profile is started again so the saved
		// data is reloaded; with a changed phone no restart happens here. The result is returned
		// in every case.
		if (result.getError() == null && result.getUser() != null) {
			if (!phoneChanged) {
				Log.i(TAG, "Phone not changed");
				
				// restart the activity so the saved profile is reloaded
				ActivityHelper.startActivity(this, Profile.class, sessionContext, false);
			}
		} else {
			Log.e(TAG, "Profile save error");
		}
	    
		return result;
	}

	public void startValidationTaskAfterSave(RegisterResult result) {
		// Without a short code there is nothing to validate, and the case is only logged.
		if (result.getShortCode() != null) {
			Log.i(TAG, "Showing phone validation dialog with short code");
			try {
				ProgressDialog vDialog = showProgressDialog(getString(R.string.register_validation_inprogress));
				ProfilePhoneValidationTask task = new ProfilePhoneValidationTask(this, vDialog, result);
				task.start();
			} catch (Exception ex) {
				Log.e(TAG, "Failed to validate phone number", ex);
				errorHandler.onError(this, sessionContext, ex, false);
			}
		} else {
			Log.i(TAG, "Profile saved but short code was null");
		}
	}

	public EditText getPhoneNumber() {
		return phoneNumber;
	}

	public void profileSaved(RegisterResult result) {
		// The session is updated first and the form is then filled from the returned user, so the
		// validation controls follow the server's phone verification state before validation
		// starts.
		getSessionContext().setCurrentAuthentication(result.getUser());
        fillForm(result.getUser());
		startValidationTaskAfterSave(result);
	}
	
}
