/*
 * Login screen offering three modes: email and password against the web service, Facebook, and a
 * Google account on the device. The image buttons only set authType, and refreshAuthType turns
 * that mode into widget visibility. Each login button first clears the current authentication in
 * the shared SessionContext, then starts an async task: LoginTask, GooglePlayAuthTask, or a Graph
 * "me" request followed by RequestFacebookTokenTask. onActivityResult sends the Google recovery
 * code back into a retry and every other code to the Facebook session. onResume reloads the
 * session before anything reads it, and the ISocialAuthActivity texts come from I18n.
 */
package hu.sellavel.taximost.activity;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.android.gms.common.GooglePlayServicesUtil;

import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.activity.ApplicationBase;
import hu.sellavel.common.android.activity.IMenuActivity;
import hu.sellavel.common.android.activity.ISocialAuthActivity;
import hu.sellavel.common.android.async.auth.google.AbstractGoogleAuthenticatedRequestTask;
import hu.sellavel.common.android.auth.AbstractAuthenticationHelper;
import hu.sellavel.common.android.auth.AuthType;
import hu.sellavel.common.android.entities.security.IAuthResult;
import hu.sellavel.common.android.ui.InputUtils;
import hu.sellavel.common.android.ui.ProgressHelper;
import hu.sellavel.common.android.util.TelephonyUtils;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.TaxiApplication;
import hu.sellavel.taximost.async.auth.LoginTask;
import hu.sellavel.taximost.async.auth.facebook.RequestFacebookTokenTask;
import hu.sellavel.taximost.async.auth.google.GooglePlayAuthTask;
import hu.sellavel.taximost.auth.AuthenticationHelper;
import hu.sellavel.taximost.ui.MenuHelper;
import hu.sellavel.taximost.ui.SpinnerHelper;
import hu.sellavel.taximost.ui.dialog.DialogHelper;
import hu.sellavel.taximost.util.I18n;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class LoginActivity extends Activity implements IMenuActivity, ISocialAuthActivity, ISessionContextContainer {
	
	/**
	 * Used by the auth and Facebook paths; other log calls use the runtime class name, which
	 * differs in a subclass.
	 */
	private static final String TAG = LoginActivity.class.getSimpleName();
	
	/**
	 * Used only by googleAuthFailed, to report the failed result.
	 */
	private ErrorHandler errorHandler = new ErrorHandler();

	private EditText email;
	private EditText password;
	private CheckBox remember;
	private Button loginButton;
	private Button fbLoginButton;
	private Button forgottenPasswordButton;
	private Button registerButton;
	/**
	 * Assigned only in loadSession, called from onResume; click handlers, menus, logout and the
	 * next activities all read this instance.
	 */
	private SessionContext sessionContext;
	private ImageButton helpButton;
	private ImageButton fbButton;
	private ImageButton googleButton;
	private ImageButton webButton;
	/**
	 * Starts as WEB, so the first refreshAuthType shows the email and password form.
	 */
	private AuthType authType = AuthType.WEB;
	private TextView userNameLabel;
	private TextView passwordLabel;
	private TextView userNameReadonly;
	private TextView googleInfoLabel;
	/**
	 * Holds the dialog last returned by showProgressDialog; the Facebook failure path dismisses it
	 * when set.
	 */
	private ProgressDialog progressDialog;
	private Button googleLoginButton;
	private Spinner googleAccountSpinner;
	/**
	 * Read once in onCreate; refreshAuthType picks its Google widgets by this array's length.
	 */
	private String[] googleAccountNames;
	private ProgressBar progressBar;
	

    /**
     * Walks the view tree depth first and sets the font asset named by R.string.font on every
     * TextView leaf, which includes EditText and Button since they extend TextView. Each recursive
     * call has its own catch, so a failing view is logged and the loop goes on with its siblings.
     * A new Typeface is created for each view.
     */
    protected void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup)v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView ) {
                ((TextView)v).setTypeface(Typeface.createFromAsset(context.getAssets(), getString(R.string.font)));
                Log.d(this.getClass().getSimpleName(), "Text view font set to: " + getString(R.string.font));
            }
        } catch (Exception e) {
        	Log.e(this.getClass().getSimpleName(), "Failed to override fonts", e);
        }
    }
    
	/**
	 * A null load keeps the current sessionContext, so one loaded on an earlier resume survives;
	 * the cast expects the stored session to be a SessionContext.
	 */
	protected void loadSession() {
		final SessionContext loaded = (SessionContext) ActivityHelper.loadSession(this);
		if (loaded != null) {
			this.sessionContext = loaded;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuHelper.createOptionsMenu(this, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		MenuHelper.refresh(sessionContext, menu);
		return true;
	}

	// For main menu
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Falls back to the Activity default when MenuHelper does not handle the item.
		return (MenuHelper.onOptionsItemSelected(this, item) ? true
				: super.onOptionsItemSelected(item));
	}

	/**
	 * Offline, this shows a toast, moves to OfflineCompanies and returns false without checking
	 * authentication; online, the result is the helper's check, which is given Facebook's login
	 * activity class.
	 */
	protected boolean checkInternetAndAuth() {
		boolean result;
		if (!TelephonyUtils.isOnline(this)) {
			DialogHelper.showNoInternetToast(this);
			toOfflineMode();
			result = false;
		} else {
			result = authenticationHelper.checkAuthentication(this, com.facebook.LoginActivity.class);
		}
		return result;
	}
	
	/**
	 * Same offline handling as checkInternetAndAuth, but online it returns true without checking
	 * authentication.
	 */
	protected boolean checkInternet() {
		boolean result;
		if (!TelephonyUtils.isOnline(this)) {
			DialogHelper.showNoInternetToast(this);
			toOfflineMode();
			result = false;
		} else {
			result = true;
		}
		return result;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
		Log.v(this.getClass().getSimpleName(), "onCreate start");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// Fonts are set on the whole content view once, right after inflation, before the fields
		// are looked up.
		final View view = this.findViewById(android.R.id.content);
		this.overrideFonts(this, view);

		email = (EditText)findViewById(R.id.login_email);
		password = (EditText)findViewById(R.id.login_password);
		
		remember = (CheckBox)findViewById(R.id.login_remember);
		// Checked by default; the value goes to LoginTask and is stored as auto-login before
		// Facebook and Google logins.
		remember.setChecked(true);

		userNameLabel = (TextView)findViewById(R.id.login_username_label);
		googleInfoLabel = (TextView)findViewById(R.id.login_info_google);
		googleAccountSpinner = (Spinner)findViewById(R.id.login_google_spinner);
		// Accounts are read only here, so an account added while this activity lives shows up only
		// after it is recreated.
		googleAccountNames = AuthenticationHelper.getGoogleAccountNames(this);
		SpinnerHelper.addAdapter(this, googleAccountSpinner, googleAccountNames);
		passwordLabel = (TextView)findViewById(R.id.login_password_label);

		userNameReadonly = (TextView)findViewById(R.id.login_username_readonly);
		
		helpButton = (ImageButton)findViewById(R.id.login_help);
		helpButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityHelper.startActivity(LoginActivity.this, Tutorial.class, sessionContext);
			}
		});
		
		webButton = (ImageButton)findViewById(R.id.login_web);
		webButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The mode buttons only switch the form; no login starts until a login button is
				// pressed.
				authType = AuthType.WEB;
				refreshAuthType();
			}
		});
		
		fbButton = (ImageButton)findViewById(R.id.login_facebook);
		fbButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				authType = AuthType.FACEBOOK;
				refreshAuthType();
			}
		});
		
		googleButton = (ImageButton)findViewById(R.id.login_google);
		googleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				authType = AuthType.GOOGLE;
				refreshAuthType();
			}
		});

		loginButton = (Button)findViewById(R.id.do_login_web);
		loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming is used only for the emptiness check; doLogin sends the raw text, so an
				// email typed with surrounding spaces is sent with them.
				if (LoginActivity.this.email.getText().toString().trim().length() == 0) {
					Toast.makeText(LoginActivity.this, R.string.profile_error_email_empty, Toast.LENGTH_SHORT).show();
				} else if (LoginActivity.this.password.getText().toString().trim().length() == 0) {
					Toast.makeText(LoginActivity.this, R.string.profile_error_password_empty, Toast.LENGTH_SHORT).show();
				} else {
					doLogin();
				}
			}
		});


		fbLoginButton = (Button)findViewById(R.id.do_login_fb);
		fbLoginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startFacebookAuth();
					
			}
		});

		googleLoginButton = (Button)findViewById(R.id.do_login_google);
		googleLoginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Previous authentication is cleared and the remember choice stored before any
				// account is picked, even if no account is found.
				LoginActivity.this.sessionContext.clearCurrentAuthentication(LoginActivity.this);
				((TaxiApplication) LoginActivity.this.getApplication()).storeAutoLogin(remember.isChecked());

				Account acc;
				final Account[] accLst = AuthenticationHelper.getGoogleAccounts(LoginActivity.this);
				// With one account it is used directly and the spinner is ignored; with several,
				// the spinner's selected name is looked up; with none, only a toast appears.
				if (accLst.length > 0) {
					if (accLst.length == 1) {
						acc = accLst[0];
					} else {
						acc = authenticationHelper.getGoogleAccountByName(LoginActivity.this, (String)LoginActivity.this.googleAccountSpinner.getSelectedItem());
					}
					// Stored so handleAuthorizeResult can retry for the same account after the
					// user grants access.
					LoginActivity.this.getSessionContext().setRequestedGoogleName(acc.name);
					Log.i(TAG, String.format("Requesting Google auth: %s", acc.name));
					ProgressHelper.startAnimation(progressBar);
					// onActivityResult routes this request code to handleAuthorizeResult, whose
					// retry passes the same scope.
					new GooglePlayAuthTask(LoginActivity.this, acc.name, SCOPE, REQUEST_CODE_RECOVER_FROM_AUTH_ERROR, false).execute();
				} else {
	            	Toast.makeText(LoginActivity.this, LoginActivity.this.getString(R.string.login_no_google), Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Only its visibility is managed here; registerOnClick and register both send the typed
		// values to RegisterActivity.
		registerButton = (Button)findViewById(R.id.loginRegisterBtn);

		forgottenPasswordButton = (Button)findViewById(R.id.loginForgottenBtn);
		forgottenPasswordButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openForgottenPasswordPage();
			}
		});
		
		progressBar = (ProgressBar)findViewById(R.id.loginProgressBar);
		ProgressHelper.init(progressBar);
    }

	protected void openForgottenPasswordPage() {
		// Appends "/password/forgot" to the base_uri resource, so a base of X opens
		// X/password/forgot in the browser.
		final Intent browserIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse(String.format("%s/password/forgot", getString(R.string.base_uri))));
		startActivity(browserIntent);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only this code belongs to the Google flow. Every other code goes to the base class and then
		// to the active Facebook session, which needs the result to finish its login.
		if (requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR) {
			handleAuthorizeResult(resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	public void show(final String message) {
		// Posted to the UI thread so background tasks can call it; the spinner is stopped before
		// the toast shows.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
	        	if (progressBar != null) {
	        		ProgressHelper.stopAnimation(progressBar);
	        	}
				Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
			}
			
		});
	}

	@Override
	public void showErrorDialog(final int code) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
	        	if (progressBar != null) {
	        		ProgressHelper.stopAnimation(progressBar);
	        	}
				// This dialog's result comes back with
				// REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR, which onActivityResult passes to
				// the base class and the Facebook session.
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(code, 
						LoginActivity.this, REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
				dialog.show();
			}
			
		});
	}

	/**
	 * A null Intent counts as an unknown error even with RESULT_OK. RESULT_OK with data retries
	 * the Google task for the account name stored in the session, RESULT_CANCELED reports the
	 * rejection, and any other code asks the user to press the button again.
	 */
	private void handleAuthorizeResult(final int resultCode, final Intent data) {
		if (data == null) {
			show("Unknown error, click the button again");
			return;
		}
		if (resultCode == RESULT_OK) {
			Log.i(TAG, "Retrying");
			new GooglePlayAuthTask(this, getSessionContext().getRequestedGoogleName(), SCOPE, REQUEST_CODE_RECOVER_FROM_AUTH_ERROR, false).execute();
			return;
		}
		if (resultCode == RESULT_CANCELED) {
			show("User rejected authorization.");
			return;
		}
		show("Unknown error, click the button again");
	}

	/**
	 * The default branch serves WEB and any other AuthType. Each branch sets visibility explicitly
	 * because switching modes must hide the previous mode's widgets.
	 */
	private void refreshAuthType() {
		switch (this.authType) {
			case FACEBOOK:
				userNameLabel.setText(getString(R.string.login_username_fb));
				userNameReadonly.setVisibility(View.VISIBLE);
				email.setVisibility(View.GONE);
				password.setVisibility(View.GONE);
				passwordLabel.setVisibility(View.GONE);
				fbLoginButton.setVisibility(View.VISIBLE);
				loginButton.setVisibility(View.GONE);
				googleLoginButton.setVisibility(View.GONE);
				googleInfoLabel.setVisibility(View.GONE);
				googleAccountSpinner.setVisibility(View.GONE);
				registerButton.setVisibility(View.GONE);
				break;
			case GOOGLE:
				userNameLabel.setText(getString(R.string.login_username_google));
				email.setVisibility(View.GONE);
				password.setVisibility(View.GONE);
				passwordLabel.setVisibility(View.GONE);
				googleInfoLabel.setText(getString(R.string.login_info_google));
				googleInfoLabel.setVisibility(View.VISIBLE);
				googleLoginButton.setVisibility(View.VISIBLE);
				fbLoginButton.setVisibility(View.GONE);
				loginButton.setVisibility(View.GONE);
				registerButton.setVisibility(View.GONE);
				// Two or more names show the spinner; exactly one is shown read-only; none shows
				// the "no Google" text and hides the Google login button.
				if (this.googleAccountNames.length > 1) {
					userNameReadonly.setVisibility(View.GONE);
					googleAccountSpinner.setVisibility(View.VISIBLE);
				} else if (this.googleAccountNames.length == 1) {
					userNameReadonly.setText(this.googleAccountNames[0]);
					userNameReadonly.setVisibility(View.VISIBLE);
					googleAccountSpinner.setVisibility(View.GONE);
				} else {
					userNameReadonly.setText(getString(R.string.login_no_google));
					userNameReadonly.setVisibility(View.VISIBLE);
					googleLoginButton.setVisibility(View.GONE);
					googleAccountSpinner.setVisibility(View.GONE);
				}
				break;
			default:
				userNameLabel.setText(getString(R.string.login_username));
				email.setVisibility(View.VISIBLE);
				password.setVisibility(View.VISIBLE);
				passwordLabel.setVisibility(View.VISIBLE);
				googleInfoLabel.setVisibility(View.GONE);
				googleAccountSpinner.setVisibility(View.GONE);
				userNameReadonly.setVisibility(View.GONE);
				fbLoginButton.setVisibility(View.GONE);
				googleLoginButton.setVisibility(View.GONE);
				loginButton.setVisibility(View.VISIBLE);
				registerButton.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	protected void onResume() {
		Log.v(this.getClass().getSimpleName(), "onResume start");
		
		// The session is reloaded before checkInternet because toOfflineMode hands sessionContext
		// to the next activity.
		this.loadSession();
		refreshAuthType();
		this.checkInternet();
		
		// Stops any spinner still running from a task started before the screen was left.
		ProgressHelper.stopAnimation(progressBar);
		
		InputUtils.hideSoftInputOfEditText(this, this.email);

		super.onResume();
	}
    
	/**
	 * Shows the spinner and clears the old authentication before LoginTask starts; the task gets
	 * the same progress bar and the remember flag.
	 */
	private void doLogin() {
		ProgressHelper.startAnimation(progressBar);
		sessionContext.clearCurrentAuthentication(this);
		LoginTask loginTask = new LoginTask(this, sessionContext, email.getText().toString(), password.getText().toString(), remember.isChecked(), progressBar);
		loginTask.execute();
	}
	
	/**
	 * Only non-blank email and password are copied into the session for RegisterActivity; a blank
	 * field leaves any value the session already holds.
	 */
	public void registerOnClick(View v){
		this.sessionContext.clearCurrentAuthentication(this);
		if (email.getText().toString().trim().length() > 0) {
			this.getSessionContext().setRequestedEmail(email.getText().toString());
		}
		if (password.getText().toString().trim().length() > 0) {
			this.getSessionContext().setRequestedPassword(password.getText().toString());
		}
		ActivityHelper.startActivity(this, RegisterActivity.class, sessionContext);
	}

	/**
	 * Indeterminate dialog with an empty title; the field is overwritten and any earlier dialog is
	 * not dismissed here.
	 */
	public ProgressDialog showProgressDialog(String text) {
		progressDialog = ProgressDialog.show(this, "", text, true);
		return progressDialog;
	}

	public void register() {
		this.sessionContext.clearCurrentAuthentication(this);
		if (email.getText().toString().trim().length() > 0) {
			this.getSessionContext().setRequestedEmail(email.getText().toString());
		}
		if (password.getText().toString().trim().length() > 0) {
			this.getSessionContext().setRequestedPassword(password.getText().toString());
		}
		ActivityHelper.startActivity(this, RegisterActivity.class, this.getSessionContext());
	}

    protected void setTitleBarColor() {
    	MenuHelper.setTitleBarColor(this, 11, 11, 11);
    }

	/**
	 * Both connectivity checks call this when the device is offline.
	 */
	public void toOfflineMode() {
		ActivityHelper.startActivity(this, OfflineCompanies.class, sessionContext);
	}
    
    public TaxiApplication getTaxiApplication() {
    	return (TaxiApplication) this.getApplication();
    }
    
	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	@Override
	public SessionContext getSessionContext() {
		return this.sessionContext;
	}

	@Override
	public void logout() {
		// Authentication is cleared before the login screen is started again with the current
		// session.
		this.sessionContext.clearCurrentAuthentication(this);
		ActivityHelper.startActivity(this, LoginActivity.class, this.getSessionContext(), true);
	}

	@Override
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	@Override
	public void setProgressText(String text) {
		if (this.progressText != null) {
			this.progressText.setText(text);
		}
	}

	
	////////////////////////////////////////////////////
	// ISocialAuthActivity
	
	private AuthenticationHelper authenticationHelper = new AuthenticationHelper();
	protected TextView progressText;
	
	@Override
	public Activity asActivity() {
		return this;
	}

	@Override
	public Context asContext() {
		return this;
	}

	/**
	 * Always throws; this screen does not build Google-authenticated request tasks.
	 */
	@Deprecated
	@Override
	public AbstractGoogleAuthenticatedRequestTask createGoogleAuthenticatedRequestTask(DefaultHttpClient httpClient, String url) {
		throw new UnsupportedOperationException();
	}

	@Override
	public AbstractAuthenticationHelper getAuthenticationHelper() {
		return authenticationHelper;
	}

	/**
	 * This and the text getters below pass on the base URI and localized auth messages from I18n
	 * to the shared auth code.
	 */
	@Override
	public String getBaseUri() {
		return I18n.getBaseUri(this);
	}

	@Override
	public String getEnableGoogleLoginText() {
		return I18n.getEnableGoogleLoginText(this);
	}

	@Override
	public String getFacebookUpdatingText() {
		return I18n.getFacebookUpdatingText(this);
	}

	@Override
	public String getInvalidGoogleLoginText() {
		return I18n.getInvalidGoogleLoginText(this);
	}

	@Override
	public String getNoInternetText() {
		return I18n.getNoInternetText(this);
	}

	@Override
	public String getSigningInGoogleText(String googleId) {
		return I18n.getSigningInTextGoogle(this, googleId);
	}

	@Override
	public String getSigningInText() {
		return I18n.getSigningInText(this);
	}

	@Override
	public String getSigningInTextFb(String fullName) {
		return I18n.getSigningInTextFb(this, fullName);
	}

	@Override
	public void noInternet() {
		
	}

	@Override
	public ApplicationBase getApplicationBaseImpl() {
		return (ApplicationBase) this.getApplication();
	}

	/**
	 * Restarts the login screen, then posts the error report and the spinner stop to the UI thread
	 * so this can be called from any thread.
	 */
	@Override
	public void googleAuthFailed(final IAuthResult res) {
		ActivityHelper.startActivity(this, LoginActivity.class, this.sessionContext, true);
    		runOnUiThread(new Runnable() {

				@Override
				public void run() {
					errorHandler.handleGoogleError(LoginActivity.this, res);
					if (progressBar != null) {
						ProgressHelper.stopAnimation(progressBar);
					}
				}
    			
    		});
	}
	
	/**
	 * The email comes from the user's property map when it has the key, otherwise from the "email"
	 * property; if neither has it, null is stored. The email and full name are put into the
	 * session before RequestFacebookTokenTask starts with the user's id and name.
	 */
	protected void requestFbToken(final GraphUser user) {
		Log.i(TAG, "Requesting Facebook token for: " + user.getId());
		String email = null;
		JSONObject json = user.getInnerJSONObject();
		if (json != null) {
			Log.d(TAG, "Graph user: " + json.toString());
		}
		if (user.asMap() != null && user.asMap().containsKey("email")) {
			email = user.asMap().get("email").toString();
			Log.i(TAG, "Facebook email from map: " + email);
		}
		if (email == null) {
			Object prop = user.getProperty("email");
			if (prop != null) {
				email = prop.toString();
				Log.i(TAG, "Facebook email from property: " + email);
			}
		}
		getSessionContext().setFacebookEmail(email);
		getSessionContext().setFacebookFullName(user.getName());
		RequestFacebookTokenTask task = new RequestFacebookTokenTask(this, user.getId(), user.getName());
		task.execute();
	}
	
	/**
	 * Clears the old authentication and stores the remember choice before opening the Facebook
	 * session.
	 */
	protected void startFacebookAuth() {
		sessionContext.clearCurrentAuthentication(this);
		((TaxiApplication) getApplication()).storeAutoLogin(remember.isChecked());

		List<String> permissions = new ArrayList<String>();
		// The email permission is requested so requestFbToken can read the user's email.
		permissions.add("email");
		Session.openActiveSession(this, true, permissions, new Session.StatusCallback() {

			@Override
			public void call(final Session session, SessionState state, Exception exception) {
				// The callback may run for each session state change; only an opened session
				// issues the "me" request.
				if (session.isOpened()) {
					Request.newMeRequest(session, new Request.GraphUserCallback() {

						@Override
						public void onCompleted(final GraphUser user, Response response) {
							if (user != null) {
								Log.i(TAG, "Facebook auth succeeded: " + user.getName());
								Log.d(TAG, "Facebook property map: " + user.asMap().toString());
								// The dialog appears before the token request starts; the Graph
								// callback does not dismiss it on this path.
								showProgressDialog(LoginActivity.this.getString(R.string.login_progress_signing_in_facebook));
								requestFbToken(user);
				            } else {
				            	Log.e(TAG, "Facebook login error");
				            	// A dialog from an earlier attempt may still be showing, so it is
				            	// dismissed before the error toast.
				            	if (progressDialog != null) {
				            		progressDialog.dismiss();
				            	}
				            	Toast.makeText(LoginActivity.this, LoginActivity.this.getString(R.string.login_error_facebook), Toast.LENGTH_SHORT).show();
				            }
						}
					}).executeAsync();
				}
			}}
		);
	}

}
