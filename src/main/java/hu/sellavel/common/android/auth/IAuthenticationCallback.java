package hu.sellavel.common.android.auth;

import hu.sellavel.common.android.activity.IAuthenticatedActivity;

/**
 * Generic callback for handling successfully authentication.
 */
public interface IAuthenticationCallback {

    /**
     * Handles the success of reauthentication.
     *
     * @param authAct the authenticated activity
     * @return true if okay and should continue with the other callbacks.
     */
    boolean reauthenticateCallback(IAuthenticatedActivity authAct);

}
