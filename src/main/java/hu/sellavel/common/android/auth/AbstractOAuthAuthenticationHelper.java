package hu.sellavel.common.android.auth;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import hu.sellavel.common.android.activity.AbstractOAuthSessionContext;
import hu.sellavel.common.android.activity.ActivityHelper;
import hu.sellavel.common.android.activity.ApplicationBase;
import hu.sellavel.common.android.activity.IAuthenticatedActivity;
import hu.sellavel.common.android.activity.IFacebookAuthActivity;
import hu.sellavel.common.android.activity.IGoogleAuthActivity;
import hu.sellavel.common.android.activity.ISocialAuthActivity;
import hu.sellavel.common.android.activity.OAuthApplicationBase;
import hu.sellavel.common.android.async.auth.facebook.AbstractRequestFacebookTokenTask;
import hu.sellavel.common.android.ui.ProgressHelper;

/**
 * Handles Facebook/Google OAuth authentication.
 *
 */
public abstract class AbstractOAuthAuthenticationHelper extends AbstractAuthenticationHelper {

    private static final String TAG = AbstractOAuthAuthenticationHelper.class
            .getSimpleName();

    private static OAuthApplicationBase getApplicationContext(Context ctx) {
        return (OAuthApplicationBase) ctx.getApplicationContext();
    }

    /**
     * Checks if should auto-authenticate using the saved Facebook credentials.
     * For the moment, only tries if the user credentials are not stored.
     */
    @Override
    protected void checkOtherAuthenticationTypes(final ApplicationBase app, IAuthenticatedActivity ctx,
                                                 ProgressBar progressBar) {
        // These casts assume an OAuthApplicationBase, an ISocialAuthActivity and an
        // AbstractOAuthSessionContext. Anything else throws ClassCastException.
        OAuthApplicationBase oapp = (OAuthApplicationBase) app;

        boolean autoAuthFb = oapp.isFacebookCredentialsStored()
                && app.isAutoLogin();

        ISocialAuthActivity octx = (ISocialAuthActivity) ctx;
        if (app.isAutoLogin()) {
            Log.d(TAG, "Facebook auto-login");
        }
        if (oapp.isFacebookCredentialsStored()) {
            Log.d(TAG, "Using stored Facebook credentials");
        }

        AbstractOAuthSessionContext session = (AbstractOAuthSessionContext) ctx.getSessionContext();
        if (session.getRequestedFacebookUserId() != null) {
            Log.d(TAG, "Facebook auto-login");
        }

        // checks
        if (autoAuthFb
                || session.getRequestedFacebookUserId() != null) {
            // Facebook is tried first. Google is considered only when no Facebook ID is requested
            // and Facebook auto-login is off.
            if (progressBar != null) {
                ProgressHelper.startAnimation(progressBar);
            }
            // A requested ID takes precedence over the stored name.
            String fbUserId = session.getRequestedFacebookUserId();
            if (fbUserId == null) {
                fbUserId = oapp.getFacebookUserNameStored();
            }
            // The prefix is stripped, e.g. "facebook-123" becomes "123".
            if (fbUserId.startsWith("facebook-")) {
                fbUserId = fbUserId.replace("facebook-", "");
            }
            Log.d(TAG, "Requesting Facebook token for: " + fbUserId);

            AbstractRequestFacebookTokenTask task = createRequestFacebookTokenTask(
                    octx, fbUserId);
            // The requested ID is cleared right after the task starts, so each request is acted on
            // once.
            task.execute();

            // clearing requested ID
            session.setRequestedFacebookUserId(null);
        } else {
            // Google login if an account exists, one is stored or requested, and the activity supports it
            if (AbstractAuthenticationHelper.getGoogleAccountNames(ctx.asContext()).length > 0 && ((app
                    .isAutoLogin() && oapp
                    .getGoogleUserNameStored() != null)
                    || session.getRequestedGoogleName() != null)
                    && IGoogleAuthActivity.class.isAssignableFrom(ctx
                    .getClass())

                    ) {
                // Reached only when a Google account exists on the device, a name is requested or
                // auto-login has a stored name, and the activity implements IGoogleAuthActivity.
                if (progressBar != null) {
                    ProgressHelper.startAnimation(progressBar);
                }

                // The requested name takes precedence over the stored one.
                String googleId = session.getRequestedGoogleName();
                if (googleId == null) {
                    googleId = oapp.getGoogleUserNameStored();
                }
                String loggingInAs = octx.getSigningInGoogleText(googleId);
                ctx.setProgressText(loggingInAs);

                Log.d(TAG, "Requesting Google token for: " + googleId);

                // An unknown account only shows a toast. There is no redirect to login, and the
                // requested name is still cleared below.
                Account acc = getGoogleAccountByName(ctx.asContext(), googleId);
                if (acc == null) {
                    // not found google account
                    Toast.makeText(ctx.asContext(),
                            octx.getInvalidGoogleLoginText(),
                            Toast.LENGTH_SHORT).show();
                } else {

                    // Plain sign-in without reauthentication.
                    startGoogleAuthTask((IGoogleAuthActivity) ctx,
                            acc.name, false);
                }

                // clearing requested ID
                session.setRequestedGoogleName(null);
            } else {
                // redirecting to login page
                Log.d(TAG,
                        "Not connected to or no authentication requested, exiting to login");
                // Fallback when no social login applies.
                ActivityHelper.startActivity((Activity) ctx,
                        getLoginActivityClass(), session, true);
            }
        }

    }

    /**
     * Creates the task for requesting Facebook token.
     *
     * @param octx     the current activity
     * @param fbUserId the Facebook user ID
     * @return the task instance.
     */
    protected abstract AbstractRequestFacebookTokenTask createRequestFacebookTokenTask(
            IFacebookAuthActivity octx, String fbUserId);

    /**
     * Starts the authentication process for Google.
     *
     * @param ctx     current activity
     * @param email   the Google email to select
     * @param reauth  if should authorize by signing in again, this would request the
     *                one-time token
     */

    protected void startGoogleAuthTask(IGoogleAuthActivity ctx, String email,
                                       boolean reauth) {
        // No callback is needed for this entry point.
        startGoogleAuthTask(ctx, email, null, reauth);
    }

    /**
     * Starts the authentication process for Google.
     *
     * @param ctx            current activity
     * @param email          the Google email to select
     * @param callback       the callback after reauthentication, may be null
     * @param reauthenticate if should authorize by signing in again, this would request the
     *                       one-time token
     */

    protected abstract void startGoogleAuthTask(IGoogleAuthActivity ctx,
                                                String email, IAuthenticationCallback callback, boolean reauthenticate);

    @Override
    public void disconnect(final IAuthenticatedActivity ctx) {
        // The base implementation does nothing, so this adds no OAuth-specific disconnection yet.
        super.disconnect(ctx);
    }

}
