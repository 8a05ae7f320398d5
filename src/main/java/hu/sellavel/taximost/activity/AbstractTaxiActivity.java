/*
 * Serves as the base activity for the app: it holds the session context, restored through
 * ActivityHelper when one was saved, and passes it to each screen it starts. It wires the options
 * menu through MenuHelper and checks connectivity and authentication before protected actions,
 * sending the user to the offline company list or the login screen. It implements the social-auth
 * callbacks by taking texts from I18n and errors from an ErrorHandler. Toasts and Play services
 * error dialogs are posted to the UI thread so background tasks can call them.
 */
package hu.sellavel.taximost.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;

import hu.sellavel.common.android.activity.AbstractErrorHandler;
import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.activity.ApplicationBase;
import hu.sellavel.common.android.activity.BaseActivity;
import hu.sellavel.common.android.activity.ISocialAuthActivity;
import hu.sellavel.common.android.async.auth.google.AbstractGoogleAuthenticatedRequestTask;
import hu.sellavel.common.android.auth.AbstractAuthenticationHelper;
import hu.sellavel.common.android.entities.security.IAuthResult;
import hu.sellavel.common.android.ui.ProgressHelper;
import hu.sellavel.common.android.util.TelephonyUtils;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.TaxiApplication;
import hu.sellavel.taximost.auth.AuthenticationHelper;
import hu.sellavel.taximost.ui.MenuHelper;
import hu.sellavel.taximost.ui.dialog.DialogHelper;
import hu.sellavel.taximost.util.I18n;

import org.apache.http.impl.client.DefaultHttpClient;

public abstract class AbstractTaxiActivity extends BaseActivity implements
		ISocialAuthActivity, ISessionContextContainer {

	/**
	 * Starts as an empty context so it is not null before loadSession; loadSession replaces it
	 * only when a saved session is found.
	 */
	protected SessionContext sessionContext = new SessionContext();
	private AuthenticationHelper authenticationHelper = new AuthenticationHelper();
	
	@Override
	protected String getFontName() {
		return getString(R.string.font);
	}

	/**
	 * A null result from ActivityHelper keeps the current context rather than clearing it.
	 */
	protected void loadSession() {
		SessionContext session = (SessionContext) ActivityHelper
				.loadSession(this);
		if (session != null) {
			this.sessionContext = session;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuHelper.createOptionsMenu(this, menu);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu is about to show, so the items follow the current login state.
		MenuHelper.refresh(sessionContext, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Items that MenuHelper does not handle fall through to the base class.
		if (!MenuHelper.onOptionsItemSelected(this, item)) {
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void logout() {
		// Authentication is cleared before LoginActivity starts, so the login screen receives a
		// session without it.
		this.sessionContext.clearCurrentAuthentication(this);
		ActivityHelper.startActivity(this, LoginActivity.class,
				getSessionContext(), true);

	}

	/**
	 * When offline, returns false without checking authentication: it shows the no-internet toast
	 * and opens the offline company list. When online, the result comes from the authentication
	 * helper, which uses LoginActivity as its login target.
	 */
	protected boolean checkInternetAndAuth() {
		boolean authenticated;
		if (!TelephonyUtils.isOnline(this)) {
			DialogHelper.showNoInternetToast(this);
			this.toOfflineMode();
			authenticated = false;
		} else {
			authenticated = this.authenticationHelper.checkAuthentication(this,
					LoginActivity.class);
		}
		return authenticated;
	}

	/**
	 * Whitespace counts as empty: null, "" and "  " all return true.
	 */
	protected boolean isEmpty(String val) {
		return val == null || val.trim().length() == 0;
	}

	@Override
	public SessionContext getSessionContext() {
		return sessionContext;
	}

	public ProgressDialog showProgressDialog(String message) {
		// Stored in the inherited progressDialog field as well as returned, so base-class code can
		// reach it; the dialog has an empty title and indeterminate progress.
		this.progressDialog = ProgressDialog.show(this, "", message, true);
		return this.progressDialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void register() {
		// Works like logout but opens the registration screen instead.
		this.sessionContext.clearCurrentAuthentication(this);
		ActivityHelper.startActivity(this, RegisterActivity.class,
				getSessionContext());
	}

	protected void setTitleBarColor() {
		MenuHelper.setTitleBarColor(this, 11, 11, 11);
	}

	@Override
	public void toOfflineMode() {
		ActivityHelper.startActivity(this, OfflineCompanies.class,
				sessionContext);
	}

	@Override
	public void noInternet() {
	}

	public TaxiApplication getTaxiApplication() {
		return (TaxiApplication) getApplication();
	}

	@Override
	public String getNoInternetText() {
		return I18n.getNoInternetText(this);
	}

	@Override
	public String getSigningInText() {
		return I18n.getSigningInText(this);
	}

	@Override
	public String getSigningInTextFb(String fbName) {
		return I18n.getSigningInTextFb(this, fbName);
	}

	@Override
	public String getSigningInGoogleText(String googleId) {
		return I18n.getSigningInTextGoogle(this, googleId);
	}

	@Override
	public String getFacebookUpdatingText() {
		return I18n.getFacebookUpdatingText(this);
	}

	@Override
	public String getEnableGoogleLoginText() {
		return I18n.getEnableGoogleLoginText(this);
	}

	@Override
	public String getBaseUri() {
		return I18n.getBaseUri(this);
	}

	@Override
	public String getInvalidGoogleLoginText() {
		return I18n.getInvalidGoogleLoginText(this);
	}

	@Override
	public AbstractGoogleAuthenticatedRequestTask createGoogleAuthenticatedRequestTask(
			DefaultHttpClient httpClient, String url) {
		throw new UnsupportedOperationException();
	}

	@Override
	public AbstractAuthenticationHelper getAuthenticationHelper() {
		return authenticationHelper;
	}
	
	@Override
	public ApplicationBase getApplicationBaseImpl() {
		return (ApplicationBase) getApplication();
	}
	
	@Override
	public AbstractErrorHandler createErrorHandler() {
		return new ErrorHandler();
	}
	
	@Override
	protected Class<? extends Activity> getLoginErrorTargetActivityClass() {
		return LoginActivity.class;
	}

	/**
	 * Stops any running progress animation, returns to the login screen, then lets the error
	 * handler choose the message from the result.
	 */
	@Override
	public void googleAuthFailed(IAuthResult res) {
		if (progressBar != null)
			ProgressHelper.stopAnimation(progressBar);		
		ActivityHelper
		.startActivity(this, LoginActivity.class, sessionContext, true);
		errorHandler.handleGoogleError(this, res);
	}
	
	@Override
	protected void showNoInternetToast() {
		// noop. checkInternetAndAuth shows the toast
	}
	
	@Override
	public void show(final String message) {
		// Toasts must be made on the UI thread; posting here lets worker threads call show.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				 Toast.makeText(AbstractTaxiActivity.this, message,
				 Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public void showErrorDialog(final int code) {
		// The dialog must be shown on the UI thread. Its request code comes back in
		// onActivityResult.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Dialog d = GooglePlayServicesUtil.getErrorDialog(code,
						AbstractTaxiActivity.this, REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
				 d.show();
			}
		});

	}
}
