package hu.sellavel.common.android.services;

import android.content.Context;

import hu.sellavel.common.android.entities.security.IAuthResult;
import hu.sellavel.common.android.entities.security.IAuthenticatedUser;
import hu.sellavel.common.android.entities.security.IRegisterResult;
import hu.sellavel.common.android.version.VersionInfo;

import java.util.Date;

/**
 * Responsible for authentication against the remote login service.
 *
 */
public interface ISecurityService {

	/**
	 * Creates an account from the login name, plain password and profile fields. The outcome is
	 * reported through the returned result.
	 */
	public IRegisterResult register(Context ctx, String loginName, String pwd, String email, String firstName, String lastName);

	/**
	 * Saves the given email to the profile of a user who is already authenticated.
	 */
	public IRegisterResult saveProfile(Context ctx, IAuthenticatedUser user, String email);

	/**
	 * Authenticates the user based on the credentials.
	 * 
	 * @param ctx
	 * @param loginName Login name.
	 * @param pwd Plain password.
	 * @return User object.
	 */
	IAuthResult authenticate(Context ctx, String loginName, String pwd);

	/**
	 * Gets the version info from the service.
	 * 
	 * @param ctx
	 * @return
	 */
	VersionInfo getVersionInfo(Context ctx);

	/**
	 * Gets the current timestamp from the server.
	 * 
	 * @param ctx
	 * @return
	 */
	Date getTimestamp(Context ctx);

}
