/*
 * Capabilities that session and error-handling code needs from an activity. Through asActivity and
 * asContext, those classes can use the activity without depending on a concrete activity class.
 */
package hu.sellavel.common.android.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.ProgressBar;

import hu.sellavel.common.android.auth.AbstractAuthenticationHelper;

public interface IAuthenticatedActivity {

	AbstractSessionContext getSessionContext();
	AbstractAuthenticationHelper getAuthenticationHelper();	
	ProgressBar getProgressBar();
	void setProgressText(String text);
	Activity asActivity();
	Context asContext();
	String getBaseUri();
	String getString(int id);
	void noInternet();
	String getNoInternetText();
	String getSigningInText();
	ApplicationBase getApplicationBaseImpl();
	
}
