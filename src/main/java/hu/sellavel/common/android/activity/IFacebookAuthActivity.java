/*
 * Adds the user-facing texts shown while a Facebook login is in progress.
 */
package hu.sellavel.common.android.activity;

public interface IFacebookAuthActivity extends IAuthenticatedActivity {

	String getFacebookUpdatingText();
	public String getSigningInTextFb( String email );

}
