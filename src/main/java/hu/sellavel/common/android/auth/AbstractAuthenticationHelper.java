package hu.sellavel.common.android.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ProgressBar;

import hu.sellavel.common.android.activity.AbstractErrorHandler;
import hu.sellavel.common.android.activity.ApplicationBase;
import hu.sellavel.common.android.activity.IAuthenticatedActivity;
import hu.sellavel.common.android.async.auth.AutoAuthenticationTask;
import hu.sellavel.common.android.entities.security.IAuthResult;
import hu.sellavel.common.android.services.ISecurityService;
import hu.sellavel.common.android.ui.ProgressHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for login flows. Subclasses supply the security service, error results, the error handler
 * and the login activity class.
 */
public abstract class AbstractAuthenticationHelper {

    private static final String TAG = AbstractAuthenticationHelper.class
            .getSimpleName();

    /**
     * Authenticates the specified user with the specified authentication type.
     *
     * @param ctx        previous activity
     * @param authType   type of authentication
     * @param userName   user login name
     * @param password   user password
     * @param rememberMe true if the entered password should be stored
     * @return the authentication result. If the login was okay the user is
     * available.
     */
    public IAuthResult authenticate(final IAuthenticatedActivity ctx,
                                    final AuthType authType, final String userName,
                                    final String password, final boolean rememberMe) {
        IAuthResult ret;
        // Creating the service is inside the try, so a failure there also becomes an error result.
        // createErrorResult must not return null, because the result is dereferenced below.
        try {
            ISecurityService securityService = createSecurityService();

            ret = securityService.authenticate(ctx.asContext(), userName, password);
        } catch (Exception e) {
            Log.e(TAG, "Login error", e);

            ret = createErrorResult(e);
        }

        // Credentials are stored only when the result carries a user, so a failed login leaves
        // earlier stored credentials untouched.
        if (ret.getUser() != null) {
            // storing
            Log.i(TAG, "Successfully logged in as: " + ret.getUser().getUserId());
            Log.d(TAG, "Trace logged in user: " + ret.getUser().trace());

            ctx.getApplicationBaseImpl().storeCredentials(userName, password, rememberMe);
        }
        return ret;
    }

    /**
     * Creates a new result object for errors.
     *
     * @param e the exception that occurred
     * @return the error result
     */
    protected abstract IAuthResult createErrorResult(Exception e);

    /**
     * Creates a new security service for authentication.
     *
     * @return the security service
     */
    protected abstract ISecurityService createSecurityService();

    /**
     * The auto-authentication task launched via AutoAuthenticationTask.
     *
     * @param ctx           the current activity
     * @param loginActClass the login activity class
     * @see AutoAuthenticationTask
     */
    protected void launchAutoAuthenticationTask(final IAuthenticatedActivity ctx,
                                                Class<? extends Activity> loginActClass) {
        // The task gets this helper and the login activity class. It is started and this method
        // returns without waiting for it.
        final AutoAuthenticationTask aat = new AutoAuthenticationTask(ctx,
                ctx.getSessionContext(), this, loginActClass);
        aat.start();

    }

    /**
     * Authenticate automatically.
     */
    public IAuthResult authenticateAuto(IAuthenticatedActivity ctx) {
        // Unlike authenticate, this is outside the try, so a failure creating the service reaches
        // the caller.
        ISecurityService securityService = createSecurityService();

        // Stays null when authentication throws, so callers must handle a null result.
        IAuthResult ret = null;
        try {
            ret = securityService.authenticate(ctx.asContext(),
                    ctx.getApplicationBaseImpl().getUserNameStored(), ctx
                            .getApplicationBaseImpl().getPasswordStored());
        } catch (Exception e) {
            Log.e(TAG, "Authentication failed", e);

            // The error is reported through the handler here instead of being turned into an error
            // result.
            createErrorHandler().handleAutoLoginError(ctx.asContext(), e);
        }

        if (ret != null && ret.getUser() != null) {
            Log.i(TAG, "Successfully logged in automatically as: "
                    + ret.getUser().getUserId());
            Log.d(TAG,
                    "Trace auto-logged-in user: " + ret.getUser().trace());
        }
        return ret;
    }

    /**
     * Checks if the user is authenticated or not, if so does nothing; if not,
     * tries auto-logging in or redirects to the login screen.
     *
     * @return true if already authenticated
     */
    public boolean checkAuthentication(final IAuthenticatedActivity ctx,
                                       Class<? extends Activity> loginActClass) {
        // Stays false on both the auto-login and the fallback paths, even if authentication later
        // succeeds asynchronously.
        boolean authenticated = false;

        final ProgressBar progressBar = ctx.getProgressBar();

        if (!ctx.getSessionContext().isAuthenticated()) {
            Log.i(TAG, "Not authenticated, trying to authenticate...");

            ApplicationBase app = ctx.getApplicationBaseImpl();
            boolean autoLogin = app.isAutoLogin();

            // Needs both stored credentials and auto-login enabled. Otherwise the decision passes
            // to checkOtherAuthenticationTypes.
            if (app.isUserCredentialsStored() && autoLogin) {
                String loggingInAs = ctx.getSigningInText();

                // The activity may have no progress bar.
                if (progressBar != null) {
                    ProgressHelper.startAnimation(progressBar);
                }
                ctx.setProgressText(loggingInAs);

                launchAutoAuthenticationTask(ctx, loginActClass);
            } else {
                checkOtherAuthenticationTypes(app, ctx, progressBar);
            }
        } else {
            Log.i(TAG, "Already authenticated, skipping...");

            authenticated = true;
        }
        return authenticated;
    }

    /**
     * Handles a situation when internal authentication was skipped due to
     * missing user credentials. Typically used by OAuth handlers this
     * implementation does nothing.
     *
     * @param app        the current application
     * @param ctx        the current activity
     * @param progressBar the progress bar to display progress
     */
    protected void checkOtherAuthenticationTypes(ApplicationBase app,
                                                 IAuthenticatedActivity ctx, ProgressBar progressBar) {
        // nothing

    }

    /**
     * Returns the creator for error handling.
     *
     * @return the error handler
     */
    protected abstract AbstractErrorHandler createErrorHandler();

    /**
     * Returns a google account by name.
     *
     * @param ctx current context
     * @param accName the account name
     * @return the account object, or null if not found.
     */
    public Account getGoogleAccountByName(Context ctx, String accName) {
        final AccountManager manager = AccountManager.get(ctx);
        final Account[] accounts = manager.getAccounts();
        // No accounts, or a null array, gives null, the same as no match.
        if (accounts == null || accounts.length == 0) {
            return null;
        }

        for (Account acc : accounts) {
            if (!acc.type.startsWith("com.google")) {
                continue;
            }
            // Only Google-type accounts are compared, the name match is exact and case-sensitive,
            // and the first match wins. A null accName never matches.
            if (acc.name.equals(accName)) {
                Log.i(TAG,
                        String.format("Google account found: %s [%s]",
                                acc.name, acc.type));
                return acc;
            }
        }

        return null;
    }

    /**
     * Returns the google accounts.
     *
     * @param ctx current context
     * @return list of registered google accounts
     */
    public static Account[] getGoogleAccounts(Context ctx) {
        List<Account> ret = new ArrayList<>();

        final AccountManager manager = AccountManager.get(ctx);
        final Account[] accounts = manager.getAccounts();
        // Returns an empty array, never null, so callers can check the length directly.
        if (accounts == null || accounts.length == 0) {
            return new Account[0];
        }

        for (Account acc : accounts) {
            if (!acc.type.startsWith("com.google")) {
                continue;
            }
            Log.i(TAG,
                    String.format("Google account found: %s [%s]",
                            acc.name, acc.type));
            ret.add(acc);
        }
        // Keeps the order in which AccountManager listed the accounts.
        return ret.toArray(new Account[ret.size()]);
    }

    /**
     * Extracts the google user IDs for the given accounts.
     *
     * @param ctx current context
     * @return list of registered google user IDs
     */
    public static String[] getGoogleAccountNames(Context ctx) {
        List<String> ret = new ArrayList<>();

        final AccountManager manager = AccountManager.get(ctx);
        final Account[] accounts = manager.getAccounts();
        // Same filter as getGoogleAccounts, but only the names are returned. An empty array means
        // no Google account.
        if (accounts == null || accounts.length == 0) {
            return new String[0];
        }

        for (Account acc : accounts) {
            if (!acc.type.startsWith("com.google")) {
                continue;
            }

            Log.i(TAG,
                    String.format("Google account found: %s [%s]",
                            acc.name, acc.type));
            ret.add(acc.name);
        }
        return ret.toArray(new String[ret.size()]);
    }

    /**
     * Returns the login activity class.
     *
     * @return the login activity class
     */
    protected abstract Class<? extends Activity> getLoginActivityClass();

    /**
     * Disconnects from all services (override for OAuth implementation).
     *
     * @param ctx the current activity
     */
    public void disconnect(final IAuthenticatedActivity ctx) {
        // nothing

    }

}
