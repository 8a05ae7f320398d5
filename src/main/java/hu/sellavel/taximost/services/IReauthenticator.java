/*
 * Contract for restoring a session from a context, combined with the authentication callback
 * contract.
 */
package hu.sellavel.taximost.services;

import android.content.Context;

import hu.sellavel.common.android.auth.IAuthenticationCallback;

public interface IReauthenticator extends IAuthenticationCallback {

	public ReauthResult reauthenticate(Context ctx);

}
